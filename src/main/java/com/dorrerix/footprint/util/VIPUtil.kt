/*
 * Answers VIP questions from a list of VipInfo entries by testing validVip, businessVipType 0 or
 * 1, and vipType 7. validVIP reads the stored user through UserUtil and picks a callback by the
 * result of checkVIP. The other functions take the list directly. The seniorVIP-style functions
 * each return their own VIPTypeEnum when their condition holds; otherwise they return the type
 * passed in, unchanged.
 */
package com.dorrerix.footprint.util

import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.entity.VipInfo

object VIPUtil {

    /**
     * When no user is stored, noPermissionOperator runs. permissionOperator receives the user id
     * only when checkVIP passes.
     */
    fun validVIP(
        type: VIPTypeEnum,
        noPermissionOperator: () -> Unit = {},
        permissionOperator: (userId: String) -> Unit = {},
    ) {
        val userEntity = UserUtil.getUser()
        if (userEntity == null || !checkVIP(type, userEntity.vipInfoList)) {
            noPermissionOperator.invoke()
        } else {
            permissionOperator.invoke(userEntity.userId)
        }
    }

    fun isSeniorVIP(list: List<VipInfo>) =
        list.any { it.validVip && it.businessVipType == 0 }

    fun isSuperVIP(list: List<VipInfo>) =
        list.any { it.validVip && it.businessVipType == 1 }

    fun isVip(list: List<VipInfo>) =
        list.any { it.validVip }

    /**
     * SENIOR_VIP is met by any valid entry, not only businessVipType 0. SENIOR_LIFE_VIP accepts
     * either a valid type-1 entry or any vipType 7 entry. Every other level gives false.
     */
    fun checkVIP(needVIPLevel: VIPTypeEnum, list: List<VipInfo>): Boolean {
        return when (needVIPLevel) {
            VIPTypeEnum.SENIOR_VIP -> isVip(list)
            VIPTypeEnum.SUPER_VIP -> isSuperVIP(list)
            VIPTypeEnum.SENIOR_LIFE_VIP -> isSuperVIP(list) || isLifeVIP(list)
            else -> false
        }
    }

    /**
     * Unlike the other checks, this one ignores validVip.
     */
    fun isLifeVIP(list: List<VipInfo>): Boolean {
        return list.any { it.vipType == 7 }
    }

    /**
     * Takes the first entry whose businessVipType equals type.value, valid or not, and uses
     * todayTime() when no entry matches.
     */
    fun getExpireTimeByVIPType(list: List<VipInfo>, type: VIPTypeEnum): Long {
        return list.find { it.businessVipType == type.value }?.expireTime
            ?: todayTime()
    }

    /**
     * Returns NOT_VIP when any entry is valid, and the given type otherwise, including for an
     * empty list.
     */
    fun notVIP(list: List<VipInfo>, type: VIPTypeEnum): VIPTypeEnum {
        if (list.any { it.validVip }) {
            return VIPTypeEnum.NOT_VIP
        }
        return type
    }

    fun seniorVIP(list: List<VipInfo>, type: VIPTypeEnum): VIPTypeEnum {
        val hasSeniorVIP = list.any { it.validVip && it.businessVipType == 0 }
        val hasSuperVIP = list.any { it.validVip && it.businessVipType == 1 }
        if (hasSeniorVIP && !hasSuperVIP) {
            return VIPTypeEnum.SENIOR_VIP
        }
        return type
    }

    fun superVIP(list: List<VipInfo>, type: VIPTypeEnum): VIPTypeEnum {
        val hasSeniorVIP = list.any { it.validVip && it.businessVipType == 0 }
        val hasSuperVIP = list.any { it.validVip && it.businessVipType == 1 }
        if (!hasSeniorVIP && hasSuperVIP) {
            return VIPTypeEnum.SUPER_VIP
        }
        return type
    }

    fun seniorLifeVIP(list: List<VipInfo>, type: VIPTypeEnum): VIPTypeEnum {
        // validVip is not checked here. For example, an entry with businessVipType 0, vipType 7
        // and validVip false, with no valid type-1 entry, gives SENIOR_LIFE_VIP.
        val hasSeniorVIP = list.any { it.businessVipType == 0 && it.vipType == 7 }
        val hasSuperVIP = list.any { it.validVip && it.businessVipType == 1 }
        if (hasSeniorVIP && !hasSuperVIP) {
            return VIPTypeEnum.SENIOR_LIFE_VIP
        }
        return type
    }

    /**
     * Needs both a valid type-0 entry and a valid type-1 entry.
     */
    fun seniorAndSuperVIP(list: List<VipInfo>, type: VIPTypeEnum): VIPTypeEnum {
        val hasSeniorVIP = list.any { it.validVip && it.businessVipType == 0 }
        val hasSuperVIP = list.any { it.validVip && it.businessVipType == 1 }
        if (hasSeniorVIP && hasSuperVIP) {
            return VIPTypeEnum.SENIOR_SUPER_VIP
        }
        return type
    }

    fun seniorLifeAndSuperVIP(list: List<VipInfo>, type: VIPTypeEnum): VIPTypeEnum {
        // As in seniorLifeVIP, the life entry counts even when validVip is false.
        val hasSeniorVIP = list.any { it.businessVipType == 0 && it.vipType == 7 }
        val hasSuperVIP = list.any { it.validVip && it.businessVipType == 1 }
        if (hasSeniorVIP && hasSuperVIP) {
            return VIPTypeEnum.SENIOR_LIFE_SUPER_VIP
        }
        return type
    }

}
