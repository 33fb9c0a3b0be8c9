/*
 * Requests runtime permissions through PermissionX with shared dialog wording. The reason dialog
 * appears before the system prompt, and permissions denied for good lead to a dialog that sends
 * the user to the app settings. The caller's success lambda is the only outcome reported.
 */
package com.dorrerix.base.utils

import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

object PermissionXUtil {


    fun request(
        activity: FragmentActivity,
        reason: String,
        permissions: List<String>,
        success: () -> Unit
    ) {
        val reasonTitle = reason + "需要开启以下权限才能正常使用"
        PermissionX
            .init(activity)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    reasonTitle,
                    "确定",
                    "取消"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    reasonTitle + ",您需要去应用程序设置当中手动开启",
                    "去设置",
                    "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted)
                    // Runs only when every requested permission is granted. A partial grant or a
                    // full denial calls nothing.
                    success()
            }
    }


}
