/*
 * Builds the visit-record list for one OpenType, grouped into month sections, with each record
 * paired with an overview of its city. The type is stored in the fragment arguments by newInstance
 * and read back in onCreate, before the view exists. onViewCreated then attaches the adapter and
 * builds the list from three AccomplishCommon sources: cached visit records, grouped visit totals
 * and light info. A LightCityInfoChangeEvent delivered on the main thread rebuilds the whole list.
 * Tapping an entry opens the city info screen for the same type.
 */
package com.dorrerix.footprint.ui.accomplish.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorrerix.footprint.base.BaseFragment
import com.dorrerix.footprint.databinding.FragmentVisitRecordLayoutBinding
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.ui.accomplish.CityInfoActivityRouter
import com.dorrerix.footprint.ui.accomplish.ComeSource
import com.dorrerix.footprint.ui.accomplish.OpenType
import com.dorrerix.footprint.ui.accomplish.adapter.CityOverviewEntity
import com.dorrerix.footprint.ui.accomplish.adapter.VisitRecordEntity
import com.dorrerix.footprint.ui.accomplish.adapter.VisitRecordListAdapter
import com.dorrerix.footprint.ui.accomplish.event.LightCityInfoChangeEvent
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.router.getRouterSource
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 到访记录
 */
class VisitRecordFragment : BaseFragment<FragmentVisitRecordLayoutBinding>() {

    companion object {
        private const val ARG_TYPE = "arg_type"

        fun newInstance(type: OpenType): VisitRecordFragment {
            return VisitRecordFragment().apply {
                arguments = Bundle().apply {
                    // The type is stored as a Serializable, so onCreate has to cast it back to
                    // OpenType.
                    putSerializable(ARG_TYPE, type)
                }
            }
        }
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var type: OpenType

    private val visitRecordAdapter: VisitRecordListAdapter by lazy {
        VisitRecordListAdapter(
            clickTrip = { entity ->
                entity?.let {
                    CityInfoActivityRouter.launch(
                        getRouterSource(),
                        type,
                        ComeSource.VisitRecord,
                        it
                    )
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated, so initData and the click callback can rely on type
        // being set.
        type = requireArguments().getSerializable(ARG_TYPE) as OpenType

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        initView()
        initData()
    }

    private fun initView() {
        viewBinding.apply {
            vRecycleList.adapter = visitRecordAdapter
            vRecycleList.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    fun initData() {
        val visitRecordList = AccomplishCommon.getAccCacheOfVisitRecordDtoList(type)
        val groupVisitInfo = AccomplishCommon.getAccCacheOfGroupVisitByType(type)
        val lightInfoList = AccomplishCommon.getLightInfoByType(requireContext(), type)
        // 点亮信息整理：每组取最早点亮的城市生成概览
        val cityOverviewList: MutableList<CityOverviewEntity> = mutableListOf()

        lightInfoList.forEach { (key, lightList) ->
            val info =
                lightList.filter { it.lightTime != 0L }.minByOrNull { it.lightTime }
                    ?: lightList.minByOrNull { it.lightTime }
            if (null != info) {
                val regionId = AccomplishCommon.getRegionByName(
                    requireContext(),
                    type,
                    info.cityName
                ) ?: ""
                val overView = groupVisitInfo.groupByIdList.firstOrNull { it.geoAreaId == regionId }
                // Division then toInt truncates, so 2500 meters becomes 2 km.
                val totalKm = if (null != overView) (overView.totalMeters / 1000).toInt() else 0
                val totalCount = overView?.totalCount ?: 0
                val firstBeginUtcMills = overView?.firstBeginUtcMills ?: 0L
                cityOverviewList.add(
                    CityOverviewEntity(
                        regionId,
                        info.cityName,
                        key,
                        firstBeginUtcMills,
                        totalKm,
                        totalCount
                    )
                )
            }
        }

        val result = mutableListOf<VisitRecordEntity>()
        // groupBy keeps keys in first-seen order, so the month sections follow the order of
        // visitRecordList.
        visitRecordList.groupBy { formatDate(it.beginUtcMills, "yyyy年MM月") }
            .forEach { (title, records) ->
                val items = records.map { record ->
                    Pair(
                        formatDate(record.beginUtcMills, "MM月dd日") + " " + AccomplishCommon.getNameById(
                            requireContext(),
                            type,
                            record.geoAreaId
                        ) + "·第" + record.visitIndex + "次到访",
                        cityOverviewList.firstOrNull { i -> i.id == record.geoAreaId })
                }
                result.add(VisitRecordEntity(title, items))
            }
        // Hands the adapter the complete rebuilt list, not an incremental change.
        visitRecordAdapter.initData(result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LightCityInfoChangeEvent) {
        // Re-reads all three sources and rebuilds every section.
        initData()
    }
}
