package com.dorrerix.footprint.event

/**
 * 用户信息变更事件，有可能是用户头像的更新
 */
class UserInfoChangeEvent{}
