package com.calraro.storage.entity

/**
 * What a cloud storage record carries in its list of infos (a Sport, for one).
 */
interface BaseCloudData
