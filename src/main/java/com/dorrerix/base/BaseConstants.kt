/*
 * Builds agreement page URLs from BaseValue's host, app name and channel; every getter rebuilds
 * the string, so later changes to BaseValue are picked up.
 */
package com.dorrerix.base

object BaseConstants {

    /**
     * 用户协议
     */
    val userAgreementUrl: String
        get() {
            // The package parameter appends _android to the app name.
            return "${BaseValue.baseHost}/base/agreement/user.html?appPackage=${BaseValue.appName}_android&appChannel=${BaseValue.channel}"
        }

    /**
     * 会员
     */
    val vipAgreementUrl: String
        get() {
            return "${BaseValue.baseHost}/base/agreement/vip.html?appPackage=${BaseValue.appName}_android&appChannel=${BaseValue.channel}"
        }
    /**
     * 隐私协议
     */

    val privacyAgreementUrl: String
        get() {
            return "${BaseValue.baseHost}/base/agreement/privacy.html?appPackage=${BaseValue.appName}_android&appChannel=${BaseValue.channel}"
        }
}
