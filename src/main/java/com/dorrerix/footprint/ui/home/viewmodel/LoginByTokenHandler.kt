/*
 * Handles a successful token login. It saves the token and user, passes the user id to crash
 * reporting, and posts an event about the token refresh. It then initialises VIP info, posts an
 * event that login succeeded, and starts a cloud data sync.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.dorrerix.base.BaseValue
import com.dorrerix.crash.DorrerixCrash
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.entity.UserResponse
import com.dorrerix.footprint.event.VIPPageTokenRefreshEvent
import com.dorrerix.footprint.event.WxLoginSuccessEvent
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil

import org.greenrobot.eventbus.EventBus

/**
 * 通过token登陆的结果回调
 */
internal class LoginByTokenHandler(
	private val initVIPInfo: (Boolean) -> Unit
) : (UserResponse) -> Unit {
	override fun invoke(it: UserResponse) {
		BaseValue.saveToken(it.token)
		UserUtil.saveUser(it.user)
		DorrerixCrash.setUserId(it.user.userId)
		EventBus.getDefault().post(VIPPageTokenRefreshEvent())
		val isAvatarFileExist = FileUtil.getAvatarFile(FootPrintApplication.instance).exists()
		// Passes true when no avatar file exists on the device yet.
		initVIPInfo(!isAvatarFileExist)
		EventBus.getDefault().post(WxLoginSuccessEvent())
		CloudStorageManager.syncCloudData(false, true)
	}
}
