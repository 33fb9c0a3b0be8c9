/*
 * Guides the user to grant auto-start permission. It shows a list of tips from
 * PermissionResourceAdapter, a button that opens a settings screen chosen by device vendor, and a
 * finish button. Tapping the settings button first queues a block for the next resume, then
 * navigates away. When the user returns, the button image changes and the finish button appears.
 * Finishing stores a flag in BaseValueStorage, posts AutoStartPermissionFinishEvent on EventBus
 * and removes this fragment. Pressing back also removes the fragment, but sets no flag and posts
 * no event.
 */
package com.dorrerix.footprint.ui.permission

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import coil.load
import com.calraro.extension.launchDelay
import com.calraro.extension.runOnNextResume
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseFragment
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.navigateToApplicationSetting
import com.dorrerix.footprint.base.navigateToHomeScreen
import com.dorrerix.footprint.base.navigateToSystemSetting
import com.dorrerix.footprint.databinding.FragmentAutoStartBinding
import com.dorrerix.footprint.event.AutoStartPermissionFinishEvent
import com.dorrerix.footprint.util.SystemUtil
import com.dorrerix.footprint.util.toast
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * 自启动权限引导页面
 */
class AutoStartPermissionFragment : BaseFragment<FragmentAutoStartBinding>() {

    /**
     * The adapter is built from the auto-start compat, so the list header shows the auto-start
     * title and subtitle.
     */
    private val adapter = PermissionResourceAdapter(
        PermissionResourceCompat.AutoStartPermissionCompat.getCompat()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition is set in onCreate so it is in place before the fragment's view is
        // added.
        enterTransition = TransitionInflater.from(requireActivity())
            .inflateTransition(R.transition.stack_fragment_pop)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root is padded by the system bar insets at the top and bottom. Returning CONSUMED
        // stops child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            // 获取导航栏和顶部刘海屏进行适配
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.root.setPadding(0, insets.top, 0, insets.bottom)
            WindowInsetsCompat.CONSUMED
        }
        // Because the callback is tied to this fragment's lifecycle, it handles back presses only
        // while the fragment is active. It removes the fragment without saving the flag or posting
        // the event.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            Timber.tag("AutoStartPermissionFragment").d("onBackPressedDispatcher")
            parentFragmentManager.beginTransaction()
                .remove(this@AutoStartPermissionFragment)
                .commit()
        }
        initView()
    }

    private fun initView() {
        viewBinding.resourceList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        viewBinding.resourceList.adapter = adapter

        viewBinding.autoStartGoSetting.setOnClickListener {
            // The block that swaps the image and shows the finish button is registered before
            // goSetting leaves the screen, so it can take effect when the user comes back.
            runOnNextResume {
                viewBinding.autoStartGoSetting.load(R.drawable.permission_auto_start_go_setting)
                viewBinding.settingFinish.visible()
            }
            goSetting()
        }

        viewBinding.settingFinish.setOnClickListener {
            // 保存信息标识，发送事件，然后 finish
            BaseValueStorage.hasSettingAutoStartPermission = true
            EventBus.getDefault().post(AutoStartPermissionFinishEvent())
            parentFragmentManager.commit {
                // 移除
                remove(this@AutoStartPermissionFragment)
            }
        }
    }

    /**
     * 跳转到设置为自启动的页面
     */
    private fun goSetting() {
        // The branches are checked in order and the first match wins. Devices matching none of
        // them get the app's own settings page.
        when {
            SystemUtil.isSamsung() -> {
                toast("请在手机桌面找到“智能管理器”")
                // On this vendor the user is pointed to the home screen, 800 ms after the toast
                // appears.
                lifecycleScope.launchDelay(800L) {
                    // 跳转至桌面
                    requireContext().navigateToHomeScreen()
                }
            }
            SystemUtil.isVivo() || SystemUtil.isHuawei() -> {
                requireContext().navigateToSystemSetting()
            }
            else -> {
                requireContext().navigateToApplicationSetting()
            }
        }
    }
}
