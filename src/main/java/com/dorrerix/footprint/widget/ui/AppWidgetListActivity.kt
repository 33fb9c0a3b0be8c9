/*
 * Shows a vertical list of home-screen widgets the user can add, drawn edge to edge under
 * transparent system bars. onCreate sets up the window and insets first, then calls initView,
 * initClick and initData in that order. initView may change the title before initClick hands it to
 * the title bar. The list holds a single entry for the daily statistics widget.
 * AppWidgetListAdapter does the actual adding.
 */
package com.dorrerix.footprint.widget.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivityAppWidgetListBinding
import com.dorrerix.footprint.util.SystemUtil
import com.dorrerix.footprint.widget.basicinfo.manager.BasicInfoWidgetManager
import com.dorrerix.footprint.widget.ui.adapter.AppWidgetListAdapter
import com.dorrerix.footprint.widget.ui.entity.AppWidgetEntity

/**
 * 小组件列表
 */
class AppWidgetListActivity : BaseActivity<ActivityAppWidgetListBinding>() {

    /**
     * The default title. On vivo devices initView replaces it before initClick reads it.
     */
    private var title = "设置小组件"

    // 适配器
    private val mAdapter: AppWidgetListAdapter by lazy {
        // Created on first use. It gets this activity's lifecycleScope and supportFragmentManager
        // so that item clicks can launch coroutines tied to this screen and show dialogs on it.
        AppWidgetListAdapter(this, lifecycleScope, supportFragmentManager)
    }

    /**
     * Left empty: this screen does nothing on day or night switches.
     */
    override fun day() {
    }

    override fun night() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //保持状态栏颜色
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        // 当 EdgeToEdge 应用后
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
        // Lets the window draw system bar backgrounds, so the transparent navigation bar colour
        // set next takes effect.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        // 给根容器添加 insets 处理
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { view, insets ->
            val systemBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
            // Pads only the top and bottom by the system bar sizes. For example, an 80 px status
            // bar gives 80 px of top padding, which keeps the title below it.
            viewBinding.root.setPadding(0, systemBars.top, 0, systemBars.bottom)
            // Consuming the insets stops child views from receiving them and padding a second
            // time.
            androidx.core.view.WindowInsetsCompat.CONSUMED
        }

        // The order matters because initView may change the title and initClick must run after it.
        initView()
        initClick()
        initData()
    }

    private fun initView() {
        // VIVO显示描述，并使用另一标题
        if (SystemUtil.isVivo()) {
            viewBinding.llDescribe.visible()
            title = "小组件"
        }
        val manager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        viewBinding.rvAppWidget.layoutManager = manager
        viewBinding.rvAppWidget.adapter = mAdapter
    }

    private fun initClick() {
        // Reads the title as initView left it. The back action closes this screen.
        viewBinding.clTitle.initTitle(title) {
            finish()
        }
    }

    private fun initData() {
        val data = arrayListOf<AppWidgetEntity>()
        data.add(
            AppWidgetEntity(
                R.drawable.setting_widget_basicinfo,
                "每日数据统计",
                "在桌面上 可以随时关注自己的数据信息",
                BasicInfoWidgetManager.cls
            )
        )
        // Replaces whatever the adapter held with this one-item list.
        mAdapter.initData(data)
    }

}
