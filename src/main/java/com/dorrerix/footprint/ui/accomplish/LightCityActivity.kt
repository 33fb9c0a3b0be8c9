/*
 * Shows a two-tab screen of lit places, China and world, with each page a CityInfoFragment in a
 * ViewPager2 and a header line giving the count for the selected tab. Tabs and pager are kept in
 * step both ways: selecting a tab moves the pager and refreshes the count, and a swipe selects the
 * matching tab, which refreshes it in turn. Fragments call back into the activity to refresh the
 * count, and the header is recomputed on resume so changes made elsewhere appear.
 */
package com.dorrerix.footprint.ui.accomplish

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.inSpans
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.calraro.storage.cloudstorage.StorageManager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivityLightCityBinding
import com.dorrerix.footprint.ui.accomplish.fragment.CityInfoFragment
import com.dorrerix.footprint.ui.accomplish.fragment.LightType

class LightCityActivity : BaseActivity<ActivityLightCityBinding>() {

    /**
     * List order fixes page and tab positions; each page lambda builds a new fragment whenever the
     * adapter asks, wired to refresh the count with its own type.
     */
    private val tabList by lazy {
        listOf<TabEntity>(
            TabEntity("中国", page = {
                CityInfoFragment.newInstance(LightType.China).also {
                    it.setRefreshLightCountListener {
                        refreshLightCount(LightType.China)
                    }
                }
            }),
            TabEntity("世界", page = {
                CityInfoFragment.newInstance(LightType.World).also {
                    it.setRefreshLightCountListener {
                        refreshLightCount(LightType.World)
                    }
                }
            })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragments restored by the pager skip createFragment, so their listener is set here.
        supportFragmentManager.fragments.filterIsInstance<CityInfoFragment>().forEach {
            it.setRefreshLightCountListener {
                // Restored fragments refresh with the type of the currently selected tab rather
                // than with their own.
                refreshLightCount(LightType.formatValue(viewBinding.tabLayout.selectedTabPosition))
            }
        }
        val immersionBar = ImmersionBar.with(this)
        // Light status bar text over the screen's own top bar.
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        // 启用 Edge-to-Edge API
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 设置导航栏样式
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            navigationBarColor = Color.TRANSPARENT
        }

        // Only the top system inset is applied, as padding on topBar; returning CONSUMED stops the
        // insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { view, insets ->
            // 获取系统窗口插入（状态栏、导航栏等）
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 将状态栏高度应用为顶部栏的上边距
            viewBinding.topBar.setPadding(0, systemBars.top, 0, 0)

            WindowInsetsCompat.CONSUMED
        }
        initView()
    }

    /**
     * Recomputes the header when returning to the screen, for whichever tab is selected.
     */
    override fun onResume() {
        super.onResume()
        val position = viewBinding.tabLayout.selectedTabPosition
        refreshLightCount(LightType.formatValue(position))
    }

    /**
     * Builds the header sentence: a fixed prefix, the count styled with the accent color, the dp20
     * size and the akrobat_extrabold font, then a unit that reads cities for China and countries
     * for World.
     */
    fun refreshLightCount(type: LightType) {
        viewBinding.tvCityNum.text = SpannableStringBuilder().run {
            append("共去过")
            inSpans(
                ForegroundColorSpan(ContextCompat.getColor(this@LightCityActivity, R.color.colorAccent)),
                AbsoluteSizeSpan(resources.getDimension(R.dimen.dp20).toInt()),
                TypefaceSpan(
                    Typeface.create(
                        ResourcesCompat.getFont(
                            StorageManager.context,
                            R.font.akrobat_extrabold
                        ), Typeface.NORMAL
                    )
                )
            ) {
                append(
                    when (type) {
                        LightType.China -> AccomplishCommon.getLightCityCount(
                            isChina = true,
                            context = this@LightCityActivity
                        )
                        LightType.World -> AccomplishCommon.getLightCityCount(
                            isChina = false,
                            context = this@LightCityActivity
                        )
                    }.toString()
                )
            }
            when (type) {
                LightType.China ->
                    append("个城市")

                LightType.World ->
                    append("个国家")
            }
            // Returns an immutable copy of the built text.
            SpannedString(this)
        }

    }

    private fun initView() {
        // Tabs are added before the selection listener, so the first tab's automatic selection
        // triggers no refresh; this call covers that first state.
        refreshLightCount(LightType.China)
        viewBinding.apply {
            topBar.initTitle("点亮城市总览") {
                finish()
            }

            viewPager.apply {
                isUserInputEnabled = true
                // Keeps the neighbor page built, so with two tabs both fragments stay alive.
                offscreenPageLimit = 1
                adapter = ViewPagerAdapter()

                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    // A swipe selects the matching tab; its listener then refreshes the count, and
                    // selecting an already selected tab does nothing.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val tab = tabLayout.getTabAt(position)
                        tab?.select()
                    }
                })
            }
            //加载顶部tab
            tabLayout.apply {
                tabList.forEach {
                    val tab: TabLayout.Tab = newTab()
                    tab.text = it.text
                    addTab(tab)
                }
                //选中tab时切换页面并刷新点亮数量
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Jumps to the page without the scroll animation.
                        viewPager.setCurrentItem(tab.position, false)
                        refreshLightCount(LightType.formatValue(tab.position))
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {}
                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })
            }
        }
    }

    override fun day() {
    }

    override fun night() {
    }

    /**
     * Page count and pages come from tabList, so a new TabEntity adds a page; createFragment runs
     * the page lambda each time the pager needs that position.
     */
    inner class ViewPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int {
            return tabList.size
        }

        override fun createFragment(position: Int): Fragment {
            return tabList[position].page.invoke()
        }
    }
}
