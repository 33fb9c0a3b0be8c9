/*
 * Lists the regions lit for one OpenType, with one row per group from getLightInfoByType and
 * distance and trip count joined in from the group visit cache. The type is read from the fragment
 * arguments in onCreate, so the fragment must be built through newInstance, because
 * requireArguments throws when no arguments are set. initData rebuilds the whole list and
 * reapplies the current sortType. It runs when the view is created and again on every
 * LightCityInfoChangeEvent. The sort panel is a toggled view: each choice updates the label, hides
 * the panel and re-sorts the adapter, and tapping a row opens the city info screen.
 */
package com.dorrerix.footprint.ui.accomplish.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.base.BaseFragment
import com.dorrerix.footprint.databinding.FragmentOverviewLayoutBinding
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.ui.accomplish.CityInfoActivityRouter
import com.dorrerix.footprint.ui.accomplish.ComeSource
import com.dorrerix.footprint.ui.accomplish.OpenType
import com.dorrerix.footprint.ui.accomplish.adapter.CityOverviewEntity
import com.dorrerix.footprint.ui.accomplish.adapter.CityOverviewListAdapter
import com.dorrerix.footprint.ui.accomplish.adapter.SortType
import com.dorrerix.footprint.ui.accomplish.event.LightCityInfoChangeEvent
import com.dorrerix.router.getRouterSource
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 国家/省份/城市概览：每组点亮的地区一行，可按里程、点亮时间、行程次数排序
 */
class OverviewFragment : BaseFragment<FragmentOverviewLayoutBinding>() {

    companion object {
        private const val ARG_TYPE = "arg_type"

        fun newInstance(type: OpenType): OverviewFragment {
            return OverviewFragment().apply {
                arguments = Bundle().apply {
                    // onCreate reads this back with the same key and casts it to OpenType.
                    putSerializable(ARG_TYPE, type)
                }
            }
        }
    }

    /**
     * Set in onCreate, which runs before onViewCreated, so initView, initData and the row click
     * lambda can all read it.
     */
    lateinit var type: OpenType

    /**
     * Kept in a field so that a refresh through initData restores the order the user last picked;
     * Mile is the default.
     */
    private var sortType = SortType.Mile

    /**
     * Lazy, so requireContext is called only at first use in initView, once the fragment is
     * attached.
     */
    private val cityOverviewAdapter: CityOverviewListAdapter by lazy {
        CityOverviewListAdapter(requireContext()) { entity ->
            CityInfoActivityRouter.launch(getRouterSource(), type, ComeSource.Overview, entity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = requireArguments().getSerializable(ARG_TYPE) as OpenType
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        // initView attaches the adapter before initData fills it.
        initView()
        initData()
    }

    private fun initView() {
        viewBinding.apply {
            oRecycleList.adapter = cityOverviewAdapter
            oRecycleList.layoutManager = LinearLayoutManager(requireContext())
            tvSort.text = sortType.str
            llSport.setSafeOnClickListener {
                // Flips the panel: it is shown when it is anything other than VISIBLE and hidden
                // when it is VISIBLE.
                consSortDialog.setVisible(consSortDialog.visibility != View.VISIBLE)
            }
            tvMile.setSafeOnClickListener { sort(SortType.Mile) }
            tvLightTime.setSafeOnClickListener { sort(SortType.LightTime) }
            tvTripCount.setSafeOnClickListener { sort(SortType.TripCount) }
        }
    }

    private fun sort(sortType: SortType) {
        // The parameter shadows the field, so this is stored explicitly for later initData runs to
        // reuse.
        this.sortType = sortType
        viewBinding.tvSort.text = sortType.str
        viewBinding.consSortDialog.gone()
        cityOverviewAdapter.sortData(sortType)
    }

    fun initData() {
        val groupVisitInfo = AccomplishCommon.getAccCacheOfGroupVisitByType(type)
        val cityOverviewList: MutableList<CityOverviewEntity> = mutableListOf()
        // 每组取最早点亮（非 0）的城市，其点亮时间即该地区的点亮时间
        AccomplishCommon.getLightInfoByType(requireContext(), type).forEach { (key, lightList) ->
            val info = lightList.filter { it.lightTime != 0L }.minByOrNull { it.lightTime }
                ?: lightList.minByOrNull { it.lightTime } ?: return@forEach
            // An unknown region name becomes an empty id, which matches only a group whose
            // geoAreaId is also empty; otherwise the row gets 0 km and 0 trips.
            val regionId = AccomplishCommon.getRegionByName(requireContext(), type, info.cityName) ?: ""
            val overView = groupVisitInfo.groupByIdList.firstOrNull { it.geoAreaId == regionId }
            // Distance is whole kilometres with the fraction dropped, so 2500 metres gives 2.
            cityOverviewList.add(
                CityOverviewEntity(
                    regionId,
                    info.cityName,
                    key,
                    info.lightTime,
                    if (null != overView) (overView.totalMeters / 1000).toInt() else 0,
                    overView?.totalCount ?: 0
                )
            )
        }
        cityOverviewAdapter.initData(cityOverviewList)
        // Sorting runs after the new list is set, so fresh data follows the chosen sortType.
        cityOverviewAdapter.sortData(sortType)
    }

    /**
     * Delivered on the main thread because initData touches the adapter and the context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LightCityInfoChangeEvent) {
        initData()
    }
}
