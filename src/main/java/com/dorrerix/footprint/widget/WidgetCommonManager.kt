/*
 * Looks up the widget ids that AppWidgetManager holds for a provider class and judges from them
 * whether that widget is placed. checkWidgetIsInstall applies this check to the basic-info
 * provider.
 */
package com.dorrerix.footprint.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import com.dorrerix.footprint.widget.basicinfo.manager.BasicInfoWidgetManager

object WidgetCommonManager {

    /**
     * 小组件IdList
     */
    fun getIdList(context: Context, cls: Class<*>): IntArray {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(
            ComponentName(
                context,
                cls
            )
        )
    }

    /**
     * 是否安装 小组件
     */
    fun isInstalled(context: Context, cls: Class<*>): Boolean {
        val idList = getIdList(context, cls)
        if (idList.isEmpty()) {
            return false
        }
        // A lone id of 0 counts as not installed, so [0] gives false while [0, 5] or [7] give
        // true.
        return !(idList.size == 1 && idList[0] == 0)
    }

    fun checkWidgetIsInstall(context: Context): Boolean {
        return isInstalled(context, BasicInfoWidgetManager.cls)
    }
}
