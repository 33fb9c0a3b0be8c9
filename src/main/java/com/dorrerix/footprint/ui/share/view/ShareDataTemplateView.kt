/*
 * A ConstraintLayout that renders one of seven share-overlay layouts, each combining date,
 * mileage, sport info, a chart and a grid of data items filled by a single
 * ShareDataTemplateAdapter. The constructor inflates the layout and wires taps, and `init` stores
 * a ShareDataConfigEntity and restores a saved per-sport item selection. After that,
 * `changeTemplate` shows and fills one layout, and `updateItem` reapplies a single item after the
 * user toggles or moves it, then persists the result. Which items show, and where, is read from
 * the shared TemplateDataConfigResource instances (`isSelect`, `position`), which this view, the
 * adapter and storage all read and mutate. Call `init` before `changeTemplate`; otherwise the
 * empty default entity is rendered.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ViewShareDataTemplagteLayoutBinding
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.share.DataTemplateStorageConfig
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.ui.share.TemplateDataConfigResource
import com.dorrerix.footprint.ui.share.TemplateDataResource
import com.dorrerix.footprint.ui.share.adapter.ShareDataTemplateAdapter
import com.dorrerix.footprint.util.applyModeToAllChildren
import com.dorrerix.footprint.view.ChartStyle
import com.dorrerix.lglocation.view.model.SportInfo

class ShareDataTemplateView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    // 配置项
    private val shareDataTemplateAdapter by lazy {
        // The adapter's tap callback reads `listener` at tap time, so a listener set after
        // construction still receives grid taps; with no listener the tap is dropped. Being lazy,
        // the adapter is first built by the first template init or by `changeMapMode`, whichever
        // runs first.
        ShareDataTemplateAdapter(context) {
            listener?.onTemplateConfigItemClicked(it)
        }
    }

    /**
     * Assigned in the init block before `initView` runs, so every member that reaches it after
     * construction sees a bound layout.
     */
    private lateinit var viewBinding: ViewShareDataTemplagteLayoutBinding

    /**
     * Callback for the host, fired both by grid items and by the standalone date and mile views,
     * so one handler covers every configurable item.
     */
    interface Listener {
        // 点击模板配置项
        fun onTemplateConfigItemClicked(resource: TemplateDataConfigResource)
    }

    /**
     * Nullable; any tap while it is null is ignored by the `?.` calls.
     */
    var listener: Listener? = null

    /**
     * Set by `changeTemplate`; `updateItem` does nothing while it is null, so item updates before
     * the first template switch are ignored.
     */
    var curTemplate: TemplateDataResource? = null

    /**
     * Holds the caller's entity by reference once `init` runs, so `updateSportInfo` writes its new
     * SportInfo into the caller's object as well.
     */
    private var shareDataConfig = ShareDataConfigEntity()

    /**
     * The inflate call attaches the layout to this view (attachToRoot = true) and returns this
     * view, which the binding then binds. The binding must exist before `initView` touches its
     * children.
     */
    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_share_data_templagte_layout, this, true)
        viewBinding = ViewShareDataTemplagteLayoutBinding.bind(view)
        initView()
    }


    /**
     * Stores the data and restores saved item state, but shows nothing by itself; a following
     * `changeTemplate` call renders with the new data.
     */
    fun init(shareDataConfig: ShareDataConfigEntity) {
        this.shareDataConfig = shareDataConfig
        initData()
    }


    /**
     * Styles the altitude and speed charts with the current config, then restores saved selections
     * into the shared item instances. Restoration runs only for a sport-type share whose sport
     * name equals the name stored in BaseValueStorage, so one sport's layout is not applied to
     * another.
     */
    private fun initData() {

        // Charts 5 and 6 get their style here, once per `init`, because the style call needs the
        // config. initTemplate5 and initTemplate6 only set data and visibility.
        viewBinding.chartViewTemplate5.changeStyle(
            ChartStyle.Altitude,
            true,
            shareDataConfig
        )

        viewBinding.chartViewTemplate6.changeStyle(
            ChartStyle.Speed,
            true,
            shareDataConfig
        )

        // 仅当保存的配置属于当前运动时才恢复
        val sportConfigEntity: DataTemplateStorageConfig? =
            if (ShareSettingType.isSport(shareDataConfig.type) && BaseValueStorage.dataTemplateSportConfig != null
                && BaseValueStorage.dataTemplateSportConfig!!.sportName == shareDataConfig.sportInfo.name
            ) {
                // The stored config applies to this sport, so it is used for restoration below.
                BaseValueStorage.dataTemplateSportConfig
            } else {
                // A null result skips the whole restore, and the shared items keep their current
                // state.
                null
            }

        // The three lists are parallel, index by index; if any length differs, nothing is
        // restored. Example: idList [a, b], selectList [true, false], positionList [0, 2] gives a
        // = selected at 0 and b = unselected at 2. Ids that `getResourceById` does not resolve are
        // skipped.
        sportConfigEntity?.let { config ->
            if (config.idList.size == config.selectList.size && config.idList.size == config.positionList.size){
                config.idList.forEachIndexed { index, id->
                    TemplateDataConfigResource.getResourceById(id)?.let { item ->
                        item.isSelect = config.selectList[index]
                        item.position = config.positionList[index]
                    }
                }

                // For a sport share, a saved plain Duration selection is swapped to SportDuration,
                // and SportDuration takes Duration's slot. Example: Duration selected at position
                // 3 becomes SportDuration selected at 3.
                if (TemplateDataConfigResource.Duration.isSelect && !TemplateDataConfigResource.SportDuration.isSelect
                    && ShareSettingType.isSport(shareDataConfig.type)
                ){
                    TemplateDataConfigResource.Duration.isSelect = false
                    TemplateDataConfigResource.SportDuration.isSelect = true
                    TemplateDataConfigResource.SportDuration.position = TemplateDataConfigResource.Duration.position
                }

                if (!TemplateDataConfigResource.Duration.isSelect && TemplateDataConfigResource.SportDuration.isSelect
                    && !ShareSettingType.isSport(shareDataConfig.type)
                ){
                    TemplateDataConfigResource.Duration.isSelect = true
                    TemplateDataConfigResource.SportDuration.isSelect = false
                    TemplateDataConfigResource.Duration.position = TemplateDataConfigResource.SportDuration.position
                }
            }
        }
    }

    /**
     * Wires taps on the standalone date and mile views to the same listener callback the grid
     * uses, so the host handles both alike. It also puts chart 4 into share mode once.
     */
    fun initView() {
        viewBinding.apply {

            template1Date.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Date)
            }

            template2Mile.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Mile)
            }

            template2Date.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Date)
            }

            template3Date.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Date)
            }

            template4Date.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Date)
            }

            template5Date.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Date)
            }

            template6Date.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Date)
            }

            template7Date.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Date)
            }

            template7Mile.setSafeOnClickListener {
                listener?.onTemplateConfigItemClicked(TemplateDataConfigResource.Mile)
            }

            // Done once here rather than in initTemplate4, so switching back to template 4 does
            // not repeat it.
            chartViewTemplate4.shareMode()
        }
    }

    // 切换模板
    fun changeTemplate(
        isNull: Boolean,
        template: TemplateDataResource
    ) {
        // `curTemplate` is assigned before the isNull check, so it holds the template even when
        // nothing is shown. All seven containers are hidden first, so at most one is visible
        // afterwards.
        curTemplate = template
        viewBinding.apply {
            consDataTemplate1.gone()
            consDataTemplate2.gone()
            consDataTemplate3.gone()
            consDataTemplate4.gone()
            consDataTemplate5.gone()
            consDataTemplate6.gone()
            consDataTemplate7.gone()

            // `apply` is inline, so this return leaves `changeTemplate` itself and skips theming
            // and filling.
            if (isNull) return

            // Runs before the template is filled; it themes every template's views and asks the
            // adapter to rebind its items.
            changeMapMode()
            // 默认模板1
            if (template == TemplateDataResource.DefaultTemplate1) {
                consDataTemplate1.visible()
                initTemplate1()
            } else if (template == TemplateDataResource.DefaultTemplate2) {
                consDataTemplate2.visible()
                initTemplate2()
                // After template 2 is built, Mile is run through `updateItem` so the mile view and
                // grid agree on Mile's position and visibility. That call also persists the state.
                updateItem(TemplateDataConfigResource.Mile)
            } else if (template == TemplateDataResource.DefaultTemplate3) {
                consDataTemplate3.visible()
                initTemplate3()
            } else if (template == TemplateDataResource.DefaultTemplate4) {
                consDataTemplate4.visible()
                initTemplate4()
            } else if (template == TemplateDataResource.DefaultTemplate5) {
                consDataTemplate5.visible()
                initTemplate5()
            } else if (template == TemplateDataResource.DefaultTemplate6) {
                consDataTemplate6.visible()
                initTemplate6()
            } else if (template == TemplateDataResource.DefaultTemplate7) {
                consDataTemplate7.visible()
                initTemplate7()
            }
        }
    }

    // 初始化模板1
    private fun initTemplate1()  {
        // Each grid template reattaches the one shared adapter to its own RecyclerView, so only
        // the grid of the shown template is kept current by `setData` and `updateInfo`.
        viewBinding.apply {
            recycleDataTemplate1.adapter = shareDataTemplateAdapter
            // Two columns, with scrolling disabled on both axes, so the grid lays out as a fixed
            // block; items beyond its bounds cannot be scrolled into view.
            val layoutManager = object : GridLayoutManager(recycleDataTemplate1.context, 2) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            layoutManager.orientation = RecyclerView.VERTICAL
            recycleDataTemplate1.layoutManager = layoutManager
            // Tells the adapter which template it is filling, together with the current data.
            shareDataTemplateAdapter.setData(shareDataConfig, TemplateDataResource.DefaultTemplate1)

            // 时间
            template1Date.setVisible(TemplateDataConfigResource.Date.isSelect)
            // The date view loses its padding, is moved to Date's stored position, and is then
            // filled. Position is passed to `setDataInfo` as well, so its content can follow the
            // placement.
            template1Date.cancelPadding()
            template1Date.changePosition(TemplateDataConfigResource.Date.position)
            template1Date.setDataInfo(TemplateDataConfigResource.Date.position, shareDataConfig.date)

            // 运动信息
            template1SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            // Sport info shows only for a sport-type share with SportType selected; for other
            // shares it stays hidden whatever the selection.
            template1SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && TemplateDataConfigResource.SportType.isSelect)
        }
    }


    // 初始化模板2
    private fun initTemplate2()  {
        viewBinding.apply {
            recycleDataTemplate2.adapter = shareDataTemplateAdapter
            // Three columns, non-scrolling.
            val layoutManager = object : GridLayoutManager(recycleDataTemplate2.context, 3) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            layoutManager.orientation = RecyclerView.VERTICAL
            recycleDataTemplate2.layoutManager = layoutManager
            shareDataTemplateAdapter.setData(shareDataConfig, TemplateDataResource.DefaultTemplate2)

            // 里程
            template2Mile.cancelPadding()
            // The mile view's layout params are replaced: it is centred horizontally and its
            // bottom is anchored to the grid's top. New params carry no margins from the XML.
            template2Mile.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                bottomToTop = recycleDataTemplate2.id
            }
            // Initial visibility comes from Mile's selection; the `updateItem(Mile)` call made
            // after this init then sets it from the adapter's `updateMile` result.
            template2Mile.setVisible(TemplateDataConfigResource.Mile.isSelect)
            template2Mile.changePosition(TemplateDataConfigResource.Mile.position)
            template2Mile.setDataInfo(
                TemplateDataConfigResource.Mile.position,
                shareDataConfig.mile
            )

            // 日期
            template2Date.setVisible(TemplateDataConfigResource.Date.isSelect)
            template2Date.cancelPadding()
            template2Date.changePosition(TemplateDataConfigResource.Date.position)
            template2Date.setDataInfo(
                TemplateDataConfigResource.Date.position,
                shareDataConfig.date
            )

            // 运动信息
            template2SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            template2SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && TemplateDataConfigResource.SportType.isSelect)
        }
    }

    // 初始化模板3
    private fun initTemplate3()  {
        viewBinding.apply {
            recycleDataTemplate3.adapter = shareDataTemplateAdapter
            // A single column, so grid items stack one per row.
            val layoutManager = object : GridLayoutManager(recycleDataTemplate3.context, 1) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            layoutManager.orientation = RecyclerView.VERTICAL
            recycleDataTemplate3.layoutManager = layoutManager
            shareDataTemplateAdapter.setData(shareDataConfig, TemplateDataResource.DefaultTemplate3)

            // 日期
            template3Date.setVisible(TemplateDataConfigResource.Date.isSelect)
            template3Date.cancelPadding()
            template3Date.changePosition(TemplateDataConfigResource.Date.position)
            template3Date.setDataInfo(TemplateDataConfigResource.Date.position, shareDataConfig.date)

            // 运动信息
            template3SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            template3SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && TemplateDataConfigResource.SportType.isSelect)
        }
    }


    // 初始化模板4
    private fun initTemplate4()  {
        viewBinding.apply {
            recycleDataTemplate4.adapter = shareDataTemplateAdapter
            val layoutManager = object : GridLayoutManager(recycleDataTemplate4.context, 3) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            layoutManager.orientation = RecyclerView.VERTICAL
            recycleDataTemplate4.layoutManager = layoutManager
            shareDataTemplateAdapter.setData(shareDataConfig, TemplateDataResource.DefaultTemplate4)

            // 日期
            template4Date.setVisible(TemplateDataConfigResource.Date.isSelect)
            template4Date.cancelPadding()
            template4Date.changePosition(TemplateDataConfigResource.Date.position)
            template4Date.setDataInfo(TemplateDataConfigResource.Date.position, shareDataConfig.date)

            // 里程图表
            chartViewTemplate4.setVisible(TemplateDataConfigResource.Chart.isSelect)
            // Chart 4 takes its data as the two halves of `milePair`; `setVisible` leaves it laid
            // out or not, but the data is set either way.
            chartViewTemplate4.setChartData(shareDataConfig.milePair.first, shareDataConfig.milePair.second)
        }
    }

    // 初始化模板5
    private fun initTemplate5()  {
        viewBinding.apply {
            recycleDataTemplate5.adapter = shareDataTemplateAdapter
            val layoutManager = object : GridLayoutManager(recycleDataTemplate5.context, 3) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            layoutManager.orientation = RecyclerView.VERTICAL
            recycleDataTemplate5.layoutManager = layoutManager
            shareDataTemplateAdapter.setData(shareDataConfig, TemplateDataResource.DefaultTemplate5)

            // 日期
            template5Date.setVisible(TemplateDataConfigResource.Date.isSelect)
            template5Date.cancelPadding()
            template5Date.changePosition(TemplateDataConfigResource.Date.position)
            template5Date.setDataInfo(TemplateDataConfigResource.Date.position, shareDataConfig.date)

            // 高度图表
            chartViewTemplate5.setVisible(TemplateDataConfigResource.Chart.isSelect)
            // Chart 5 gets the altitude entries; its style was set in initData.
            chartViewTemplate5.setChartData(shareDataConfig.altEntryList)

            // 运动信息
            template5SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            template5SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && TemplateDataConfigResource.SportType.isSelect)
        }
    }


    // 初始化模板6
    private fun initTemplate6()  {
        viewBinding.apply {
            recycleDataTemplate6.adapter = shareDataTemplateAdapter
            val layoutManager = object : GridLayoutManager(recycleDataTemplate6.context, 3) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            layoutManager.orientation = RecyclerView.VERTICAL
            recycleDataTemplate6.layoutManager = layoutManager
            shareDataTemplateAdapter.setData(shareDataConfig, TemplateDataResource.DefaultTemplate6)

            // 日期
            template6Date.setVisible(TemplateDataConfigResource.Date.isSelect)
            template6Date.cancelPadding()
            template6Date.changePosition(TemplateDataConfigResource.Date.position)
            template6Date.setDataInfo(TemplateDataConfigResource.Date.position, shareDataConfig.date)

            // 速度图表
            chartViewTemplate6.setVisible(TemplateDataConfigResource.Chart.isSelect)
            // Chart 6 gets the speed entries; its style was set in initData.
            chartViewTemplate6.setChartData(shareDataConfig.speedEntryList)

            // 运动信息
            template6SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            template6SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && TemplateDataConfigResource.SportType.isSelect)
        }
    }

    // 初始化模板7
    private fun initTemplate7() {
        // Template 7 has no grid; only the date and mile views are filled, so grid items have no
        // effect here.
        viewBinding.apply {
            // 日期
            template7Date.setVisible(TemplateDataConfigResource.Date.isSelect)
            template7Date.cancelPadding()
            template7Date.changePosition(TemplateDataConfigResource.Date.position)
            template7Date.setDataInfo(TemplateDataConfigResource.Date.position, shareDataConfig.date)

            // 里程
            template7Mile.cancelPadding()
            // Mile is centred horizontally and pinned to the top of its parent. Its top margin is
            // applied after this assignment, because the new params start with zero margins.
            template7Mile.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
            }
            template7Mile.setVisible(TemplateDataConfigResource.Mile.isSelect)
            template7Mile.setMargins(0, resources.getDimensionPixelOffset(R.dimen.dp37),0,0)
            template7Mile.changePosition(TemplateDataConfigResource.Mile.position)
            template7Mile.setDataInfo(TemplateDataConfigResource.Mile.position, shareDataConfig.mile)
        }
    }

    /**
     * Writes the new SportInfo into the shared entity and refills all five sport-info views, shown
     * or not, so a later template switch also sees it. Visibility is left unchanged; templates 4
     * and 7 have no sport-info view.
     */
    fun updateSportInfo(sportInfo: SportInfo) {
        shareDataConfig.sportInfo = sportInfo
        viewBinding.apply {
            template1SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            template2SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            template3SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            template5SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
            template6SportInfo.setDataInfo(shareDataConfig.date, shareDataConfig.sportInfo)
        }
    }

    /**
     * Reapplies one item's selection and position to the current template. Standalone views are
     * handled here (date, mile, sport info, chart), and every other item goes to the adapter's
     * `updateInfo`. Whatever branch runs, the current state is then persisted for this template;
     * nothing happens when no template is set.
     */
    fun updateItem(resource: TemplateDataConfigResource) {
        val template = curTemplate ?: return
        val position = resource.position

        if (template == TemplateDataResource.DefaultTemplate1) {
            if (resource == TemplateDataConfigResource.Date) {
                viewBinding.template1Date.setVisible(resource.isSelect)
                viewBinding.template1Date.changePosition(position)
                viewBinding.template1Date.setDataInfo(position, shareDataConfig.date)
            } else if (resource == TemplateDataConfigResource.SportType) {
                viewBinding.template1SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && resource.isSelect)
            } else {
                shareDataTemplateAdapter.updateInfo(resource)
            }
        } else if (template == TemplateDataResource.DefaultTemplate2) {
            if (resource == TemplateDataConfigResource.Mile) {
                viewBinding.template2Mile.setVisible(resource.isSelect)
                viewBinding.template2Mile.changePosition(position)
                viewBinding.template2Mile.setDataInfo(position, shareDataConfig.mile)
                // When Mile is selected, its position is also handed to the adapter's
                // `changePosition`.
                if (resource.isSelect) shareDataTemplateAdapter.changePosition(position)

            } else if (resource == TemplateDataConfigResource.Date) {
                viewBinding.template2Date.setVisible(resource.isSelect)
                viewBinding.template2Date.changePosition(position)
                viewBinding.template2Date.setDataInfo(position, shareDataConfig.date)
            } else if (resource == TemplateDataConfigResource.SportType) {
                viewBinding.template2SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && resource.isSelect)
            } else {
                // In template 2 the mile view follows the last grid item selected: the mile view
                // moves to that item's position, and `Mile.position` is overwritten to match.
                // Example: selecting an item at position 2 sets `Mile.position` to 2.
                if (resource.isSelect){
                    viewBinding.template2Mile.changePosition(position)
                    viewBinding.template2Mile.setDataInfo(position, shareDataConfig.mile)
                    TemplateDataConfigResource.Mile.position = resource.position
                }
                shareDataTemplateAdapter.updateInfo(resource)
            }

            // 是否显示里程
            viewBinding.template2Mile.setVisible(shareDataTemplateAdapter.updateMile(TemplateDataConfigResource.Mile))

        } else if (template == TemplateDataResource.DefaultTemplate3) {
            if (resource == TemplateDataConfigResource.Date) {
                viewBinding.template3Date.setVisible(resource.isSelect)
                viewBinding.template3Date.changePosition(position)
                viewBinding.template3Date.setDataInfo(position, shareDataConfig.date)
            } else if (resource == TemplateDataConfigResource.SportType) {
                viewBinding.template3SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && resource.isSelect)
            } else {
                shareDataTemplateAdapter.updateInfo(resource)
            }
        } else if (template == TemplateDataResource.DefaultTemplate4) {
            if (resource == TemplateDataConfigResource.Date) {
                viewBinding.template4Date.setVisible(resource.isSelect)
                viewBinding.template4Date.changePosition(position)
                viewBinding.template4Date.setDataInfo(position, shareDataConfig.date)
            } else if (resource == TemplateDataConfigResource.Chart) {
                viewBinding.chartViewTemplate4.setVisible(resource.isSelect)
            } else {
                shareDataTemplateAdapter.updateInfo(resource)
            }
        } else if (template == TemplateDataResource.DefaultTemplate5) {
            if (resource == TemplateDataConfigResource.Date) {
                viewBinding.template5Date.setVisible(resource.isSelect)
                viewBinding.template5Date.changePosition(position)
                viewBinding.template5Date.setDataInfo(position, shareDataConfig.date)
            } else if (resource == TemplateDataConfigResource.Chart) {
                viewBinding.chartViewTemplate5.setVisible(resource.isSelect)
            } else if (resource == TemplateDataConfigResource.SportType) {
                viewBinding.template5SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && resource.isSelect)
            } else {
                shareDataTemplateAdapter.updateInfo(resource)
            }
        } else if (template == TemplateDataResource.DefaultTemplate6) {
            if (resource == TemplateDataConfigResource.Date) {
                viewBinding.template6Date.setVisible(resource.isSelect)
                viewBinding.template6Date.changePosition(position)
                viewBinding.template6Date.setDataInfo(position, shareDataConfig.date)
            } else if (resource == TemplateDataConfigResource.Chart) {
                viewBinding.chartViewTemplate6.setVisible(resource.isSelect)
            } else if (resource == TemplateDataConfigResource.SportType) {
                viewBinding.template6SportInfo.setVisible(ShareSettingType.isSport(shareDataConfig.type) && resource.isSelect)
            } else {
                shareDataTemplateAdapter.updateInfo(resource)
            }
        } else if (template == TemplateDataResource.DefaultTemplate7) {
            if (resource == TemplateDataConfigResource.Date) {
                viewBinding.template7Date.setVisible(resource.isSelect)
                viewBinding.template7Date.changePosition(position)
                viewBinding.template7Date.setDataInfo(position, shareDataConfig.date)
            } else if (resource == TemplateDataConfigResource.Mile) {
                // In template 7 only Date and Mile are handled; other items change no view, though
                // the state below is still stored.
                viewBinding.template7Mile.setVisible(resource.isSelect)
                viewBinding.template7Mile.changePosition(position)
                viewBinding.template7Mile.setDataInfo(resource.position, shareDataConfig.mile)
            }
        }
        // Persists the shared item state under the current template, with the current data, after
        // every update.
        TemplateDataConfigResource.storageDataConfig(template, shareDataConfig)
    }



    // 改变地图样式
    fun changeMapMode() {
        viewBinding.apply {
            template1Date.changeMapMode(MapStyleResource.shareMapIsDark)
            template1SportInfo.changeMapMode(MapStyleResource.shareMapIsDark)

            template2Mile.changeMapMode(MapStyleResource.shareMapIsDark)
            template2Date.changeMapMode(MapStyleResource.shareMapIsDark)
            template2SportInfo.changeMapMode(MapStyleResource.shareMapIsDark)

            template3Date.changeMapMode(MapStyleResource.shareMapIsDark)
            template3SportInfo.changeMapMode(MapStyleResource.shareMapIsDark)

            template4Date.changeMapMode(MapStyleResource.shareMapIsDark)

            template5Date.changeMapMode(MapStyleResource.shareMapIsDark)
            template5SportInfo.changeMapMode(MapStyleResource.shareMapIsDark)

            template6Date.changeMapMode(MapStyleResource.shareMapIsDark)
            template6SportInfo.changeMapMode(MapStyleResource.shareMapIsDark)

            template7Date.changeMapMode(MapStyleResource.shareMapIsDark)
            template7Mile.changeMapMode(MapStyleResource.shareMapIsDark)



            chartViewTemplate4.updateTheme(MapStyleResource.shareMapIsDark)
            chartViewTemplate5.changeMapMode(MapStyleResource.shareMapIsDark)
            chartViewTemplate6.changeMapMode(MapStyleResource.shareMapIsDark)

            root.applyModeToAllChildren(MapStyleResource.shareMapIsDark)
        }
        // Forces the grid to rebind so its items pick up the new mode; without it, items already
        // bound keep the old look.
        shareDataTemplateAdapter.notifyDataSetChanged()
    }

    // 改变底部间距位置
    fun setMargin(marBottom: Int) {
        // Applies the bottom gap to the lowest element of each template: the grid for templates 1
        // and 2, and the date view for templates 3 to 7. Zero is passed for the other three sides.
        // Template 7's mile view sets its own top margin and is not touched here.
        viewBinding.apply {
            recycleDataTemplate1.setMargins(0, 0, 0, marBottom)
            recycleDataTemplate2.setMargins(0, 0, 0, marBottom)
            template3Date.setMargins(0, 0, 0, marBottom)
            template4Date.setMargins(0, 0, 0, marBottom)
            template5Date.setMargins(0, 0, 0, marBottom)
            template6Date.setMargins(0, 0, 0, marBottom)
            template7Date.setMargins(0, 0, 0, marBottom)
        }
    }

}
