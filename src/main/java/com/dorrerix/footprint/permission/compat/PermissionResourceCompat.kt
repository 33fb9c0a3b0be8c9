/*
 * Builds, for each permission topic and each supported device maker, an ordered list that pairs an
 * illustration id with an instruction string. Each topic is a sealed subclass. Its companion
 * object picks a maker variant with a when chain over the SystemUtil checks, reads a title and
 * subtitle from string resources, and offers a resources shortcut. Each variant is a data class
 * whose default constructor argument builds its list through the file-level string helper against
 * appContext, so appContext must be usable when a getter runs. Nothing is cached: every read of
 * compat or resources constructs a fresh variant and resolves its strings again.
 */
package com.dorrerix.footprint.permission.compat

import android.content.Context
import androidx.annotation.StringRes
import com.calraro.extension.string
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication.Companion.appContext
import com.dorrerix.lglocation.util.SystemUtil.isHonor
import com.dorrerix.lglocation.util.SystemUtil.isHuawei
import com.dorrerix.lglocation.util.SystemUtil.isOppo
import com.dorrerix.lglocation.util.SystemUtil.isSamsung
import com.dorrerix.lglocation.util.SystemUtil.isVivo
import com.dorrerix.lglocation.util.SystemUtil.isXiaomi

/**
 * Root of the hierarchy. Each nested sealed class is one topic and its data classes are that
 * topic's maker variants, so the compiler checks a when over one topic's subclasses for
 * exhaustiveness.
 */
sealed class PermissionResourceCompat {

    /**
     * In each Pair, first is a drawable resource id and second is text already resolved to a
     * String. The list keeps the order in which the variant writes its entries, so index 0 is the
     * first step.
     */
    abstract val resources: List<Pair<Int, String>>

    //定位权限
    sealed class LocationPermissionCompat : PermissionResourceCompat() {
        // The lookups sit in the companion, so callers reach them as
        // LocationPermissionCompat.compat, .title and so on without an instance. No result is
        // stored, and each access runs the device checks again.
        companion object {
            /**
             * Branches are tried top to bottom and the first true check wins. If several checks
             * were true at once, the earliest branch would decide. A device that matches none of
             * them gets SpecialCompat.
             */
            val compat: LocationPermissionCompat
                get() {
                    return when {
                        // Huawei and Honor devices share one variant in this chain.
                        isHuawei() || isHonor() -> HuaweiCompat()

                        isXiaomi() -> XiaomiCompat()

                        isVivo() -> VivoCompat()

                        isOppo() -> OppoCompat()

                        isSamsung() -> SamsungCompat()

                        else -> SpecialCompat()
                    }
                }

            /**
             * This is a getter, so the string is read from appContext on every access rather than
             * fixed when the class loads.
             */
            val title: String
                get() = string(appContext, R.string.permission_location_title)

            val subTitle: String
                get() = string(appContext, R.string.permission_location_subtitle)

            /**
             * Builds a variant only to return its list, and uses its own when chain rather than
             * going through compat. A change to the compat chain above does not carry over here,
             * so both chains must be edited together to stay aligned.
             */
            val resources: List<Pair<Int, String>>
                get() = when {
                    isHuawei() -> HuaweiCompat().resources

                    isXiaomi() -> XiaomiCompat().resources

                    isVivo() -> VivoCompat().resources

                    isOppo() -> OppoCompat().resources

                    isSamsung() -> SamsungCompat().resources

                    else -> SpecialCompat().resources
                }
        }

        // Three steps, with each drawable paired to the tip string of the same number. Passing
        // another list to the constructor replaces these defaults entirely. Because it is a data
        // class, two default instances compare equal when their resolved strings match.
        data class HuaweiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.huawei_location_01 to string(
                    appContext,
                    R.string.permission_location_tips_huawei01),
                R.drawable.huawei_location_02 to string(
                    appContext,
                    R.string.permission_location_tips_huawei02),
                R.drawable.huawei_location_03 to string(
                    appContext,
                    R.string.permission_location_tips_huawei03))
        ) : LocationPermissionCompat()

        // Two steps. For example, on a device where only isXiaomi() is true, compat returns this
        // variant and resources.size is 2, with indices 0 and 1.
        data class XiaomiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.xiaomi_location_01 to string(
                    appContext,
                    R.string.permission_location_tips_xiaomi01),
                R.drawable.xiaomi_location_02 to string(
                    appContext,
                    R.string.permission_location_tips_xiaomi02)
            )
        ) : LocationPermissionCompat()

        // Two steps, each pairing a vivo_location drawable with its numbered tip.
        data class VivoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.vivo_location_01 to string(appContext,
                    R.string.permission_location_tips_vivo01),
                R.drawable.vivo_location_02 to string(appContext,
                    R.string.permission_location_tips_vivo02))
        ) : LocationPermissionCompat()

        // Two steps, each pairing an oppo_location drawable with its numbered tip.
        data class OppoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.oppo_location_01 to string(appContext,
                    R.string.permission_location_tips_oppo01),
                R.drawable.oppo_location_02 to string(appContext,
                    R.string.permission_location_tips_oppo02))
        ) : LocationPermissionCompat()

        // Two steps, each pairing a samsung_location drawable with its numbered tip.
        data class SamsungCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.samsung_location_01 to string(appContext,
                    R.string.permission_location_tips_samsung01),
                R.drawable.samsung_location_02 to string(appContext,
                    R.string.permission_location_tips_samsung02))
        ) : LocationPermissionCompat()

        // Uses 0 where the other variants put a drawable id. Android never assigns 0 as a resource
        // id, so any code that shows these pairs must treat the first value as possibly absent.
        // The two entries are text-only.
        data class SpecialCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                0 to string(appContext, R.string.permission_location_tips_android01),
                0 to string(appContext, R.string.permission_location_tips_android02))
        ) : LocationPermissionCompat()
    }

    /**
     * A second location guide with the same selection shape as LocationPermissionCompat. Its
     * variants draw on the location2 drawables and strings, and most of them have four steps
     * instead of two or three.
     */
    sealed class LocationPermissionCompat2 : PermissionResourceCompat() {
        companion object {
            /**
             * The chain order matches the first location topic: Huawei or Honor first, then
             * Xiaomi, Vivo, Oppo and Samsung, with SpecialCompat for any other device.
             */
            val compat: LocationPermissionCompat2
                get() {
                    return when {
                        isHuawei() || isHonor() -> HuaweiCompat()

                        isXiaomi() -> XiaomiCompat()

                        isVivo() -> VivoCompat()

                        isOppo() -> OppoCompat()

                        isSamsung() -> SamsungCompat()

                        else -> SpecialCompat()
                    }
                }

            /**
             * Shares its title and subtitle string resources with LocationPermissionCompat, so
             * editing those strings changes both guides.
             */
            val title: String
                get() = string(appContext, R.string.permission_location_title)

            val subTitle: String
                get() = string(appContext, R.string.permission_location_subtitle)

            /**
             * Like the other shortcuts, this resolves through its own when chain and builds a
             * throwaway variant, so it must be kept in step with compat by hand.
             */
            val resources: List<Pair<Int, String>>
                get() = when {
                    isHuawei() -> HuaweiCompat().resources

                    isXiaomi() -> XiaomiCompat().resources

                    isVivo() -> VivoCompat().resources

                    isOppo() -> OppoCompat().resources

                    isSamsung() -> SamsungCompat().resources

                    else -> XiaomiCompat().resources
                }
        }

        /**
         * Four steps. The last one uses the shared common_location_precise drawable, which every
         * non-special variant of this topic places fourth, each with its own maker's fourth tip
         * string.
         */
        data class HuaweiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.huawei_location2_01 to string(
                    appContext,
                    R.string.permission_location2_tips_huawei01),
                R.drawable.huawei_location2_02 to string(
                    appContext,
                    R.string.permission_location2_tips_huawei02),
                R.drawable.huawei_location2_03 to string(
                    appContext,
                    R.string.permission_location2_tips_huawei03),
                R.drawable.common_location_precise to string(
                    appContext,
                    R.string.permission_location2_tips_huawei04)
            )
        ) : LocationPermissionCompat2()

        /**
         * Four steps in the same layout as HuaweiCompat: three maker-specific drawables, then
         * common_location_precise.
         */
        data class XiaomiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.xiaomi_location2_01 to string(
                    appContext,
                    R.string.permission_location2_tips_xiaomi01),
                R.drawable.xiaomi_location2_02 to string(
                    appContext,
                    R.string.permission_location2_tips_xiaomi02),
                R.drawable.xiaomi_location2_03 to string(
                    appContext,
                    R.string.permission_location2_tips_xiaomi03),
                R.drawable.common_location_precise to string(
                    appContext,
                    R.string.permission_location2_tips_xiaomi04)
            )
        ) : LocationPermissionCompat2()

        /**
         * Four steps: vivo_location2 drawables 01 to 03, then the shared precise-location
         * drawable.
         */
        data class VivoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.vivo_location2_01 to string(appContext,
                    R.string.permission_location2_tips_vivo01),
                R.drawable.vivo_location2_02 to string(appContext,
                    R.string.permission_location2_tips_vivo02),
                R.drawable.vivo_location2_03 to string(appContext,
                    R.string.permission_location2_tips_vivo03),
                R.drawable.common_location_precise to string(appContext,
                    R.string.permission_location2_tips_vivo04)
            )
        ) : LocationPermissionCompat2()

        /**
         * Four steps: oppo_location2 drawables 01 to 03, then the shared precise-location
         * drawable.
         */
        data class OppoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.oppo_location2_01 to string(appContext,
                    R.string.permission_location2_tips_oppo01),
                R.drawable.oppo_location2_02 to string(appContext,
                    R.string.permission_location2_tips_oppo02),
                R.drawable.oppo_location2_03 to string(appContext,
                    R.string.permission_location2_tips_oppo03),
                R.drawable.common_location_precise to string(appContext,
                    R.string.permission_location2_tips_oppo04)
            )
        ) : LocationPermissionCompat2()

        /**
         * Four steps: samsung_location2 drawables 01 to 03, then the shared precise-location
         * drawable.
         */
        data class SamsungCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.samsung_location2_01 to string(appContext,
                    R.string.permission_location2_tips_samsung01),
                R.drawable.samsung_location2_02 to string(appContext,
                    R.string.permission_location2_tips_samsung02),
                R.drawable.samsung_location2_03 to string(appContext,
                    R.string.permission_location2_tips_samsung03),
                R.drawable.common_location_precise to string(appContext,
                    R.string.permission_location2_tips_samsung04)
            )
        ) : LocationPermissionCompat2()

        /**
         * Three text-only entries that use 0 for the drawable id, unlike SpecialCompat in the
         * first location topic, which has two.
         */
        data class SpecialCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                0 to string(appContext, R.string.permission_location2_tips_android01),
                0 to string(appContext, R.string.permission_location2_tips_android02),
                0 to string(appContext, R.string.permission_location2_tips_android03)
            )
        ) : LocationPermissionCompat2()
    }

    //自启动权限
    sealed class AutoStartPermissionCompat : PermissionResourceCompat() {
        /**
         * Same companion pattern as the location topics, with title and subtitle taken from the
         * auto_start string resources.
         */
        companion object {
            /**
             * The first true check wins. Huawei and Honor map to HuaweiCompat, and unmatched
             * devices get SpecialCompat with its single text-only entry.
             */
            val compat: AutoStartPermissionCompat
                get() {
                    return when {
                        isHuawei() || isHonor() -> HuaweiCompat()

                        isXiaomi() -> XiaomiCompat()

                        isVivo() -> VivoCompat()

                        isOppo() -> OppoCompat()

                        isSamsung() -> SamsungCompat()

                        else -> SpecialCompat()
                    }
                }

            val title: String
                get() = string(appContext, R.string.permission_auto_start_title)

            val subTitle: String
                get() = string(appContext, R.string.permission_auto_start_subtitle)

            /**
             * A separate when chain from compat, which builds a variant and returns only its list.
             */
            val resources: List<Pair<Int, String>>
                get() = when {
                    isHuawei() -> HuaweiCompat().resources

                    isXiaomi() -> XiaomiCompat().resources

                    isVivo() -> VivoCompat().resources

                    isOppo() -> OppoCompat().resources

                    isSamsung() -> SamsungCompat().resources

                    else -> SpecialCompat().resources
                }
        }

        /**
         * Two steps. The step count per maker in this topic is Huawei 2, Xiaomi 1, Vivo 1, Oppo 2,
         * Samsung 3 and Special 1, so callers cannot assume a fixed list size.
         */
        data class HuaweiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_huawei_auto_start01 to string(
                    appContext,
                    R.string.permission_auto_start_tips_huawei01),
                R.drawable.permission_huawei_auto_start02 to string(
                    appContext,
                    R.string.permission_auto_start_tips_huawei02)
            )
        ) : AutoStartPermissionCompat()

        /**
         * A single step, so resources.size is 1 and only index 0 exists.
         */
        data class XiaomiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_xiaomi_auto_start01 to string(
                    appContext,
                    R.string.permission_auto_start_tips_xiaomi01)
            )
        ) : AutoStartPermissionCompat()

        /**
         * A single step, pairing one vivo auto-start drawable with its tip.
         */
        data class VivoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_vivo_auto_start01 to string(
                    appContext,
                    R.string.permission_auto_start_tips_vivo01)
            )
        ) : AutoStartPermissionCompat()

        /**
         * Two steps, pairing oppo auto-start drawables 01 and 02 with their tips.
         */
        data class OppoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_oppo_auto_start01 to string(
                    appContext,
                    R.string.permission_auto_start_tips_oppo01),
                R.drawable.permission_oppo_auto_start02 to string(
                    appContext,
                    R.string.permission_auto_start_tips_oppo02)
            )
        ) : AutoStartPermissionCompat()

        /**
         * Three steps, the longest list in this topic.
         */
        data class SamsungCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_samsung_auto_start01 to string(
                    appContext,
                    R.string.permission_auto_start_tips_samsung01),
                R.drawable.permission_samsung_auto_start02 to string(
                    appContext,
                    R.string.permission_auto_start_tips_samsung02),
                R.drawable.permission_samsung_auto_start03 to string(
                    appContext,
                    R.string.permission_auto_start_tips_samsung03)
            )
        ) : AutoStartPermissionCompat()

        /**
         * A single text-only entry that uses 0 as its drawable id.
         */
        data class SpecialCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                0 to string(appContext, R.string.permission_auto_start_tips_android01))
        ) : AutoStartPermissionCompat()
    }

    //无障碍权限
    sealed class AccessibilityPermissionCompat : PermissionResourceCompat() {
        /**
         * Same companion pattern, backed by the accessibility title and subtitle strings.
         */
        companion object {
            /**
             * Huawei and Honor share HuaweiCompat, and devices that match no check get
             * SpecialCompat.
             */
            val compat: AccessibilityPermissionCompat
                get() {
                    return when {
                        isHuawei() || isHonor() -> HuaweiCompat()

                        isXiaomi() -> XiaomiCompat()

                        isVivo() -> VivoCompat()

                        isOppo() -> OppoCompat()

                        isSamsung() -> SamsungCompat()

                        else -> SpecialCompat()
                    }
                }

            val title: String
                get() = string(appContext, R.string.permission_accessibility_title)

            val subTitle: String
                get() = string(appContext, R.string.permission_accessibility_subtitle)

            /**
             * A separate when chain that returns only the list of the variant it builds.
             */
            val resources: List<Pair<Int, String>>
                get() = when {
                    isHuawei() -> HuaweiCompat().resources

                    isXiaomi() -> XiaomiCompat().resources

                    isVivo() -> VivoCompat().resources

                    isOppo() -> OppoCompat().resources

                    isSamsung() -> SamsungCompat().resources

                    else -> SpecialCompat().resources
                }
        }

        /**
         * Two steps. The sizes in this topic are Huawei 2, Xiaomi 3, Vivo 2, Oppo 3, Samsung 3 and
         * Special 1.
         */
        data class HuaweiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_huawei_accessibility01 to string(
                    appContext,
                    R.string.permission_accessibility_tips_huawei01),
                R.drawable.permission_huawei_accessibility02 to string(
                    appContext,
                    R.string.permission_accessibility_tips_huawei02)
            )
        ) : AccessibilityPermissionCompat()

        /**
         * Three steps, pairing xiaomi accessibility drawables 01 to 03 with their tips.
         */
        data class XiaomiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_xiaomi_accessibility01 to string(
                    appContext,
                    R.string.permission_accessibility_tips_xiaomi01),
                R.drawable.permission_xiaomi_accessibility02 to string(
                    appContext,
                    R.string.permission_accessibility_tips_xiaomi02),
                R.drawable.permission_xiaomi_accessibility03 to string(
                    appContext,
                    R.string.permission_accessibility_tips_xiaomi03)
            )
        ) : AccessibilityPermissionCompat()

        /**
         * Two steps, pairing vivo accessibility drawables 01 and 02 with their tips.
         */
        data class VivoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_vivo_accessibility01 to string(
                    appContext,
                    R.string.permission_accessibility_tips_vivo01),
                R.drawable.permission_vivo_accessibility02 to string(
                    appContext,
                    R.string.permission_accessibility_tips_vivo02)
            )
        ) : AccessibilityPermissionCompat()

        /**
         * Three steps, pairing oppo accessibility drawables 01 to 03 with their tips.
         */
        data class OppoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_oppo_accessibility01 to string(
                    appContext,
                    R.string.permission_accessibility_tips_oppo01),
                R.drawable.permission_oppo_accessibility02 to string(
                    appContext,
                    R.string.permission_accessibility_tips_oppo02),
                R.drawable.permission_oppo_accessibility03 to string(
                    appContext,
                    R.string.permission_accessibility_tips_oppo03)
            )
        ) : AccessibilityPermissionCompat()

        /**
         * Three steps, pairing samsung accessibility drawables 01 to 03 with their tips.
         */
        data class SamsungCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_samsung_accessibility01 to string(
                    appContext,
                    R.string.permission_accessibility_tips_samsung01),
                R.drawable.permission_samsung_accessibility02 to string(
                    appContext,
                    R.string.permission_accessibility_tips_samsung02),
                R.drawable.permission_samsung_accessibility03 to string(
                    appContext,
                    R.string.permission_accessibility_tips_samsung03)
            )
        ) : AccessibilityPermissionCompat()

        /**
         * A single text-only entry that uses 0 as its drawable id.
         */
        data class SpecialCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                0 to string(appContext, R.string.permission_accessibility_tips_android01))
        ) : AccessibilityPermissionCompat()
    }

    //后台管理白名单
    sealed class IgnoreSaveBatteryCompat : PermissionResourceCompat() {
        /**
         * This topic defines only three variants, Xiaomi, Oppo and Vivo, so its when chains cannot
         * name any other maker's class.
         */
        companion object {
            /**
             * Checks Xiaomi, then Vivo, then Oppo. Any other device, Huawei, Honor and Samsung
             * included, receives VivoCompat.
             */
            val compat: IgnoreSaveBatteryCompat
                get() {
                    return when {
                        isXiaomi() -> XiaomiCompat()

                        isVivo() -> VivoCompat()

                        isOppo() -> OppoCompat()

                        else -> VivoCompat()
                    }
                }

            val title: String
                get() = string(appContext, R.string.permission_ignore_savebattery_title)

            /**
             * Unlike every other topic, subTitle here is a stored value fixed when the companion
             * initialises, not a getter that reads a string resource.
             */
            val subTitle: String = ""

            val resources: List<Pair<Int, String>>
                get() = when {
                    isHuawei() -> {
                        XiaomiCompat().resources
                    }
                    else -> {
                        XiaomiCompat().resources
                    }
                }
        }

        /**
         * One step, so resources.size is 1.
         */
        data class XiaomiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_xiaomi_ignore_savebattery01 to string(
                    appContext,
                    R.string.permission_ignore_savebattery_tips_xiaomi01)
            )
        ) : IgnoreSaveBatteryCompat()

        /**
         * Two steps, pairing oppo ignore_savebattery drawables 01 and 02 with their tips.
         */
        data class OppoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_oppo_ignore_savebattery01 to string(
                    appContext,
                    R.string.permission_ignore_savebattery_tips_oppo01),
                R.drawable.permission_oppo_ignore_savebattery02 to string(
                    appContext,
                    R.string.permission_ignore_savebattery_tips_oppo02)
            )
        ) : IgnoreSaveBatteryCompat()

        /**
         * Two steps, pairing vivo ignore_savebattery drawables 01 and 02 with their tips.
         */
        data class VivoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_vivo_ignore_savebattery01 to string(
                    appContext,
                    R.string.permission_ignore_savebattery_tips_vivo01),
                R.drawable.permission_vivo_ignore_savebattery02 to string(
                    appContext,
                    R.string.permission_ignore_savebattery_tips_vivo02)
            )
        ) : IgnoreSaveBatteryCompat()
    }

    //系统休眠
    sealed class SystemSleepCompat : PermissionResourceCompat() {
        /**
         * Three variants only: HuaweiCompat, ViVoCompat and OppoCompat. The system_sleep strings
         * supply the title and subtitle.
         */
        companion object {
            /**
             * Checks Huawei, then Oppo, then Vivo, and falls back to HuaweiCompat. Honor is not
             * tested in this chain, so a device that matches only isHonor() takes the fallback.
             */
            val compat: SystemSleepCompat
                get() {
                    return when {
                        isHuawei() -> HuaweiCompat()

                        isOppo() -> OppoCompat()

                        isVivo() -> ViVoCompat()

                        else -> HuaweiCompat()
                    }
                }

            val title: String
                get() = string(appContext, R.string.permission_system_sleep_title)

            val subTitle: String
                get() = string(appContext, R.string.permission_system_sleep_subtitle)

            /**
             * Tests Vivo before Oppo, the reverse of compat's order. A device for which both
             * checks were true would get ViVoCompat here but OppoCompat from compat.
             */
            val resources: List<Pair<Int, String>>
                get() = when {
                    isHuawei() -> HuaweiCompat().resources

                    isVivo() -> ViVoCompat().resources

                    isOppo() -> OppoCompat().resources

                    else -> HuaweiCompat().resources
                }
        }

        /**
         * Three steps. The trailing comma after the last pair is legal Kotlin and adds no entry.
         */
        data class HuaweiCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_huawei_system_sleep01 to string(
                    appContext,
                    R.string.permission_system_sleep_tips_huawei01),
                R.drawable.permission_huawei_system_sleep02 to string(
                    appContext,
                    R.string.permission_system_sleep_tips_huawei02),
                R.drawable.permission_huawei_system_sleep03 to string(
                    appContext,
                    R.string.permission_system_sleep_tips_huawei03),
            )
        ) : SystemSleepCompat()

        /**
         * Two steps. The class is referred to by its exact name, ViVoCompat, in both when chains
         * above.
         */
        data class ViVoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_vivo_system_sleep01 to string(
                    appContext,
                    R.string.permission_system_sleep_tips_vivo01),
                R.drawable.permission_vivo_system_sleep02 to string(
                    appContext,
                    R.string.permission_system_sleep_tips_vivo02)
            )
        ) : SystemSleepCompat()

        /**
         * Three steps, pairing oppo system_sleep drawables 01 to 03 with their tips. As in
         * HuaweiCompat, the trailing comma adds no entry.
         */
        data class OppoCompat(
            override val resources: List<Pair<Int, String>> = listOf(
                R.drawable.permission_oppo_system_sleep01 to string(
                    appContext,
                    R.string.permission_system_sleep_tips_oppo01),
                R.drawable.permission_oppo_system_sleep02 to string(
                    appContext,
                    R.string.permission_system_sleep_tips_oppo02),
                R.drawable.permission_oppo_system_sleep03 to string(
                    appContext,
                    R.string.permission_system_sleep_tips_oppo03),
            )
        ) : SystemSleepCompat()
    }
}

/**
 * The (context, id) call form these guides use for Context.string.
 */
internal fun string(context: Context, @StringRes resId: Int): String = context.string(resId)
