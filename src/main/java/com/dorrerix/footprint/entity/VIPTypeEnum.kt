/*
 * Lists the membership states, and from a list of VipInfo it builds a text describing the state
 * and its expiry dates. The state starts at NOT_VIP and passes through a fixed chain of VIPUtil
 * calls. Each call receives the result of the previous one, so later calls can override earlier
 * ones.
 */
package com.dorrerix.footprint.entity

import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.formatDate

/**
 * Only SENIOR_VIP (0) and SUPER_VIP (1) set value. Every other constant keeps the default of -1.
 */
enum class VIPTypeEnum(val value: Int = -1) {
  // 未开通VIP
  NOT_VIP(),

  // 高级VIP
  SENIOR_VIP(0),

  // 高级终身VIP
  SENIOR_LIFE_VIP(),

  // 超级VIP
  SUPER_VIP(1),

  // 超级VIP + 高级VIP
  SENIOR_SUPER_VIP(),

  // 超级VIP + 高级终身VIP
  SENIOR_LIFE_SUPER_VIP();

  companion object {
    /**
     * 获取VIP类型描述
     * @return String
     */
    fun getVIPDescribe(vipInfoList: List<VipInfo>): String {
      // The order of these calls matters, because each one takes the current type and returns the
      // type used by the next.
      var vipTypeEnum: VIPTypeEnum = NOT_VIP
      vipTypeEnum = VIPUtil.notVIP(vipInfoList, vipTypeEnum)
      vipTypeEnum = VIPUtil.seniorVIP(vipInfoList, vipTypeEnum)
      vipTypeEnum = VIPUtil.superVIP(vipInfoList, vipTypeEnum)
      vipTypeEnum = VIPUtil.seniorLifeVIP(vipInfoList, vipTypeEnum)
      vipTypeEnum = VIPUtil.seniorAndSuperVIP(vipInfoList, vipTypeEnum)
      vipTypeEnum = VIPUtil.seniorLifeAndSuperVIP(vipInfoList, vipTypeEnum)
      // Both expiry strings are computed for every call, even when the chosen branch uses only one
      // of them or neither.
      val seniorVIPExpireTimeStr: String = formatDate(VIPUtil.getExpireTimeByVIPType(vipInfoList,
          SENIOR_VIP), "yyyy-MM-dd")
      val superVIPExpireTimeStr: String = formatDate(VIPUtil.getExpireTimeByVIPType(vipInfoList,
          SUPER_VIP), "yyyy-MM-dd")
      // The when has no else branch, so adding a constant will not compile until a branch is added
      // here.
      return when (vipTypeEnum) {
        SENIOR_VIP -> "已开通高级会员 $seniorVIPExpireTimeStr" + "到期"
        SUPER_VIP -> "已开通超级会员 $superVIPExpireTimeStr" + "到期"
        SENIOR_SUPER_VIP -> "超级会员：$superVIPExpireTimeStr" + "到期\n" + "高级会员：${seniorVIPExpireTimeStr}到期"
        SENIOR_LIFE_VIP -> "已开通高级终身会员"
        SENIOR_LIFE_SUPER_VIP -> "超级会员：$superVIPExpireTimeStr" + "到期\n" + "高级会员：终身会员"
        NOT_VIP -> "开通会员，尊享会员权益"
      }
    }
  }
}
