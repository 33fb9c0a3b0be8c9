/*
 * Checks which VIP levels VIPUtil.validVIP grants for the VipInfo records saved on the current
 * user. Each step saves a new UserEntity with UserUtil.saveUser, and granted() then asks for one
 * level and reports which callback ran. init() runs BaseValue.init before each test, ahead of any
 * save.
 */
package com.dorrerix.footprint.util

import android.app.Application
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.entity.UserEntity
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.entity.VipInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VIPUtilTest {

    @Before
    fun init() {
        BaseValue.init(RuntimeEnvironment.getApplication(), "footprint", "", appIconRes = 0)
    }

    /**
     * The result starts as "denied", so a call that runs neither callback also reads as denied.
     * The first lambda is the denial and the second the grant.
     */
    private fun granted(level: VIPTypeEnum): String {
        var result = "denied"
        VIPUtil.validVIP(level, { result = "denied" }, { result = "granted" })
        return result
    }

    @Test
    fun eachLevelIsGrantedOnlyByTheVipInfoThatTheUserHolds() {
        // A new install holds no paid VIP.
        UserUtil.saveUser(UserEntity(userId = "u1"))
        assertEquals("denied", granted(VIPTypeEnum.SENIOR_VIP))
        assertEquals("denied", granted(VIPTypeEnum.SUPER_VIP))

        // A valid senior record opens senior features only.
        UserUtil.saveUser(UserEntity(userId = "u1", vipInfoList = listOf(VipInfo(validVip = true, businessVipType = 0))))
        assertEquals("granted", granted(VIPTypeEnum.SENIOR_VIP))
        assertEquals("denied", granted(VIPTypeEnum.SUPER_VIP))
        // A record with businessVipType 0 grants SENIOR_VIP but neither SUPER_VIP nor
        // SENIOR_LIFE_VIP.
        assertEquals("denied", granted(VIPTypeEnum.SENIOR_LIFE_VIP))

        // A valid super record opens everything.
        UserUtil.saveUser(UserEntity(userId = "u1", vipInfoList = listOf(VipInfo(validVip = true, businessVipType = 1))))
        assertEquals("granted", granted(VIPTypeEnum.SUPER_VIP))
        assertEquals("granted", granted(VIPTypeEnum.SENIOR_LIFE_VIP))

        // An expired record opens nothing, except that a lifetime one still counts as lifetime.
        UserUtil.saveUser(UserEntity(userId = "u1", vipInfoList = listOf(VipInfo(validVip = false, vipType = 7))))
        assertEquals("denied", granted(VIPTypeEnum.SENIOR_VIP))
        // An invalid record with vipType 7 denies SENIOR_VIP yet still grants SENIOR_LIFE_VIP.
        assertEquals("granted", granted(VIPTypeEnum.SENIOR_LIFE_VIP))
    }
}
