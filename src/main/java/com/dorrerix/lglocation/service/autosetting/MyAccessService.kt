package com.dorrerix.lglocation.service.autosetting

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.lglocation.util.goAppManagerPage
import com.dorrerix.lglocation.util.goDetailSetting
import com.dorrerix.lglocation.util.goSetting
import com.dorrerix.lglocation.util.goToAutoStartSetting
import com.dorrerix.log.DorrerixLog

/**
 * 自动化权限设置：AutoSettingManager.start 打开设置页后，按保存的权限配置逐步点击、勾选、滚动、返回。
 * 一步找不到目标就等下一次窗口变化再试；全部做完后结束工作。
 */
class MyAccessService : AccessibilityService() {

    private var steps: List<Option> = emptyList()
    private var stepIndex = 0

    override fun onServiceConnected() {
        super.onServiceConnected()
        DorrerixLog.log("MyAccessService:onServiceConnected------无障碍服务已连接", true)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (!AutoSettingManager.isWork) {
            steps = emptyList()
            stepIndex = 0
            return
        }
        if (steps.isEmpty()) {
            steps = loadSteps()
            stepIndex = 0
            if (steps.isEmpty()) {
                finishWork()
                return
            }
        }
        val root = rootInActiveWindow ?: return
        while (stepIndex < steps.size && runStep(root, steps[stepIndex])) {
            stepIndex++
        }
        if (stepIndex >= steps.size) {
            finishWork()
        }
    }

    override fun onInterrupt() {
    }

    private fun loadSteps(): List<Option> {
        val json = BaseValue.get(AutoSettingManager.PERMISSION_CONFIG_KEY, "")
        if (json.isEmpty()) return emptyList()
        val config = try {
            MoshiUtil.create().adapter(PermissionConfig::class.java).fromJson(json)
        } catch (e: Exception) {
            null
        } ?: return emptyList()
        if (config.enable != 1) return emptyList()
        return config.permissionTypeList.flatMap { it.optionList }
    }

    private fun finishWork() {
        AutoSettingManager.isFinishSetting = true
        AutoSettingManager.stop()
        steps = emptyList()
        stepIndex = 0
    }

    /**
     * @return true when the step is done and the next one may run
     */
    private fun runStep(root: AccessibilityNodeInfo, option: Option): Boolean {
        return when (OptionEnum.formatEnum(option.type)) {
            OptionEnum.Click -> findNode(root, option.name)?.let { clickNode(it) } ?: false
            OptionEnum.SelectCheckBox -> findNode(root, option.name)?.let { select(it, option.isSelect) } ?: false
            OptionEnum.ScrollQuerySelectCheckBox ->
                scrollFind(root, option.name)?.let { select(it, option.isSelect) } ?: false
            OptionEnum.ScrollQuerySelect -> scrollFind(root, option.name)?.let { clickNode(it) } ?: false
            OptionEnum.ScrollQuery -> scrollFind(root, option.name) != null
            OptionEnum.GoSettingPage -> true.also { goSetting() }
            OptionEnum.GoDetailPage -> true.also { goDetailSetting() }
            OptionEnum.GoAutoStartPage -> true.also {
                goToAutoStartSetting()
                AutoSettingManager.isSetSucOfAutoStart = true
            }
            OptionEnum.GoAppManagerPage -> true.also { goAppManagerPage() }
            OptionEnum.Back, OptionEnum.BackDetailPage -> performGlobalAction(GLOBAL_ACTION_BACK)
            OptionEnum.Unknown -> true
        }
    }

    private fun findNode(root: AccessibilityNodeInfo, name: String): AccessibilityNodeInfo? {
        if (name.isEmpty()) return null
        return root.findAccessibilityNodeInfosByText(name).firstOrNull()
    }

    /** 向下滚动可滚动的列表直到找到目标（最多 10 屏） */
    private fun scrollFind(root: AccessibilityNodeInfo, name: String): AccessibilityNodeInfo? {
        repeat(10) {
            findNode(root, name)?.let { return it }
            val scrollable = findScrollable(root) ?: return null
            if (!scrollable.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) return null
            root.refresh()
        }
        return findNode(root, name)
    }

    private fun findScrollable(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        if (node.isScrollable) return node
        for (i in 0 until node.childCount) {
            node.getChild(i)?.let { child -> findScrollable(child)?.let { return it } }
        }
        return null
    }

    private fun clickNode(node: AccessibilityNodeInfo): Boolean {
        var current: AccessibilityNodeInfo? = node
        while (current != null && !current.isClickable) current = current.parent
        return current?.performAction(AccessibilityNodeInfo.ACTION_CLICK) ?: false
    }

    /** 找到同一行里的开关，状态与要求不同则点一下 */
    private fun select(node: AccessibilityNodeInfo, isSelect: Boolean): Boolean {
        var row: AccessibilityNodeInfo? = node
        while (row != null) {
            findCheckable(row)?.let { box ->
                return if (box.isChecked == isSelect) true else clickNode(box)
            }
            row = row.parent
        }
        return false
    }

    private fun findCheckable(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        if (node.isCheckable) return node
        for (i in 0 until node.childCount) {
            node.getChild(i)?.let { child -> findCheckable(child)?.let { return it } }
        }
        return null
    }
}
