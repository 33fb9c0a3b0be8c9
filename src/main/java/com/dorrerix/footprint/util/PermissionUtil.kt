/*
 * Holds the BaseValue keys that mark the vendor-specific location prompts as already shown, the
 * prefix used by Location.messageAuto, and two styled tips for location dialogs.
 */
package com.dorrerix.footprint.util

import android.graphics.Color
import android.text.SpannedString
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.scale

object PermissionUtil {

    const val ENTRY_XIAOMI = "entry_xiaomi"
    const val ENTRY_HUAWEI = "entry_huawei"
    const val ENTRY_VIVO = "entry_vivo"
    const val MESSAGE = "需要开启以下权限才能正常使用:"
}

/**
 * The whole text is bold at 1.1x size, with only the quoted option in red.
 */
val backgroundLocationDialogTips: SpannedString = buildSpannedString {
    bold {
        scale(1.1f) {
            append("请将位置权限设置为")
            color(Color.RED) {
                append("\"始终允许\"")
            }
            append(",否则你将无法持续记录自己的足迹。")
        }
    }
}

val preciseLocationDialogTips: SpannedString = buildSpannedString {
    bold {
        scale(1.1f) {
            append("请打开")
            color(Color.RED) {
                append("\"精确位置\"")
            }
            append("权限，否则将无法记录您的准确位置。")
        }
    }
}
