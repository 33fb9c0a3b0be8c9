/*
 * Shows the More screen edge to edge, with the root view padded by the system bar insets, a title
 * bar whose back action closes it, and rows that open the common-issues web page, the feedback web
 * page after a log upload call, and the About screen. onCreate sets up bars and insets before
 * initView wires the clicks.
 */
package com.dorrerix.footprint.ui.more

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivityMoreBinding
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.footprint.ui.about.AboutActivityRouter
import com.dorrerix.router.getRouterSource

/**
 * 更多
 */
class MoreActivity : BaseActivity<ActivityMoreBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 状态栏使用浅色字体（with 与 init 需成对调用）
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        // 设置window标记
        // setDecorFitsSystemWindows(window, false) 设置窗口是否适应系统窗口
        // A.适应系统窗口 -> 窗口的内容会自动留出空间给系统栏
        // B.不适应系统窗口 -> 窗口的内容会延伸到系统栏下面
        // addFlags     设置窗口的flag
        // 简而言之: setDecorFitsSystemWindows(false) + addFlags = 实现沉浸式效果
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // With decor fitting turned off, this flag lets the window draw the bar backgrounds
        // itself, so the transparent navigation bar color set next takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 确保导航栏透明
        window.navigationBarColor = Color.TRANSPARENT

        // Since content now lies under the bars, the root is padded by the system bar insets on
        // each insets pass, e.g. top 24 and bottom 48 pixels give padding (0, 24, 0, 48).
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 根布局上下留出系统栏的间距
            viewBinding.root.setPadding(0, systemBars.top, 0, systemBars.bottom)

            // Consuming the insets stops them reaching child views, so no child adds the same
            // padding again.
            WindowInsetsCompat.CONSUMED
        }

        initView()
    }


    /**
     * 初始化View
     */
    private fun initView() {
        viewBinding.run {
            setFitsSystemWindows()

            topBar.initTitle("更多") {
                finish()
            }

            consOftenIssue.setSafeOnClickListener {
                WebViewActivityRouter.launch(getRouterSource(), H5Constants.H5_OFTEN_ISSUE)
            }

            consFeedBack.setSafeOnClickListener {
                UserUtil.uploadDorrerixLog()
                WebViewActivityRouter.launch(getRouterSource(), H5Constants.H5_FEED_BACK)
            }

            consAbout.setSafeOnClickListener {
                AboutActivityRouter.launch(consAbout.getRouterSource())
            }
        }
    }

    override fun day() {
    }

    override fun night() {
    }
}
