/*
 * Chooses the auto-start permission guide for the current phone vendor and supplies its ordered
 * (drawable id, tip text) steps. The companion of AutoStartPermissionCompat checks vendors through
 * SystemUtil and builds the matching subclass. Each subclass's default resources list is built
 * when the instance is constructed. Every string is read through
 * FootPrintApplication.getInstance(), so these calls need the application instance to exist
 * already.
 */
package com.dorrerix.footprint.ui.permission

import com.calraro.extension.string
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.util.SystemUtil

/**
 * Sealed, so a when over the subclasses declared here can be exhaustive without an else branch.
 */
sealed class PermissionResourceCompat {

    /**
     * Each entry pairs a drawable resource id (first) with its tip text (second), in the order the
     * steps are listed.
     */
    abstract val resources: List<Pair<Int, String>>

    sealed class AutoStartPermissionCompat : PermissionResourceCompat() {

        companion object {
            /**
             * The text is read from the application instance on every call and is not cached.
             */
            fun getTitle(): String {
                return FootPrintApplication.getInstance().string(R.string.permission_auto_start_title)
            }

            fun getSubTitle(): String {
                return FootPrintApplication.getInstance().string(R.string.permission_auto_start_subtitle)
            }

            /**
             * Checks vendors in a fixed order and stops at the first match: Huawei, Xiaomi, Vivo,
             * Oppo, Samsung, then SpecialCompat for everything else. For example, on a Vivo device
             * the Huawei and Xiaomi checks fail and the Vivo check matches, so a VivoCompat with
             * four steps is returned.
             */
            fun getCompat(): AutoStartPermissionCompat {
                return if (SystemUtil.isHuawei()) {
                    HuaweiCompat()
                } else if (SystemUtil.isXiaomi()) {
                    XiaomiCompat()
                } else if (SystemUtil.isVivo()) {
                    VivoCompat()
                } else if (SystemUtil.isOppo()) {
                    OppoCompat()
                } else if (SystemUtil.isSamsung()) {
                    SamsungCompat()
                } else {
                    // Fallback for any device that matches none of the five vendor checks.
                    SpecialCompat()
                }
            }

            /**
             * Repeats the vendor order of getCompat and returns only the default list of a newly
             * built instance. If a vendor is added, it must be added to both methods in the same
             * position, or the two can disagree. Step counts are Huawei 2, Xiaomi 1, Vivo 4, Oppo
             * 2, Samsung 3, fallback 1.
             */
            fun getResources(): List<Pair<Int, String>> {
                return if (SystemUtil.isHuawei()) {
                    HuaweiCompat().resources
                } else if (SystemUtil.isXiaomi()) {
                    XiaomiCompat().resources
                } else if (SystemUtil.isVivo()) {
                    VivoCompat().resources
                } else if (SystemUtil.isOppo()) {
                    OppoCompat().resources
                } else if (SystemUtil.isSamsung()) {
                    SamsungCompat().resources
                } else {
                    // The fallback's single pair has 0 as its first element instead of an
                    // R.drawable id, so code that loads the image gets no drawable id for this
                    // step.
                    SpecialCompat().resources
                }
            }
        }

        /**
         * 华为
         */
        data class HuaweiCompat(override val resources: List<Pair<Int, String>> = listOf(
            Pair(R.drawable.permission_huawei_auto_start01, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_huawei01)),
            Pair(R.drawable.permission_huawei_auto_start02, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_huawei02)))) : AutoStartPermissionCompat()

        /**
         * 小米
         */
        data class XiaomiCompat(override val resources: List<Pair<Int, String>> = listOf(
            Pair(R.drawable.permission_xiaomi_auto_start01, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_xiaomi01)))) : AutoStartPermissionCompat()

        /**
         * Vivo
         */
        data class VivoCompat(override val resources: List<Pair<Int, String>> = listOf(
            Pair(R.drawable.permission_vivo_auto_start01, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_vivo01)),
            Pair(R.drawable.permission_vivo_auto_start02, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_vivo02)),
            Pair(R.drawable.permission_vivo_auto_start03, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_vivo03)),
            Pair(R.drawable.permission_vivo_auto_start04, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_vivo04)))) : AutoStartPermissionCompat()

        /**
         * Oppo
         */
        data class OppoCompat(override val resources: List<Pair<Int, String>> = listOf(
            Pair(R.drawable.permission_oppo_auto_start01, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_oppo01)),
            Pair(R.drawable.permission_oppo_auto_start02, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_oppo02)))) : AutoStartPermissionCompat()

        /**
         * Samsung
         */
        data class SamsungCompat(override val resources: List<Pair<Int, String>> = listOf(
            Pair(R.drawable.permission_samsung_auto_start01, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_samsung01)),
            Pair(R.drawable.permission_samsung_auto_start02, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_samsung02)),
            Pair(R.drawable.permission_samsung_auto_start03, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_samsung03)))) : AutoStartPermissionCompat()


        /**
         * 特殊机型
         */
        data class SpecialCompat(override val resources: List<Pair<Int, String>> = listOf(
            Pair(0, FootPrintApplication.getInstance().string(R.string.permission_auto_start_tips_android01)))
        ) : AutoStartPermissionCompat()

    }
}
