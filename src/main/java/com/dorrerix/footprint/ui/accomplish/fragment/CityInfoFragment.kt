/*
 * Shows lit progress as two side-by-side lists: groups on the left (provinces for China,
 * continents for World) with lit counts, and each group's cities with their light status on the
 * right. The LightType comes from a serialized argument written by newInstance and read in
 * onCreate, so it is set before onViewCreated wires the adapters and loads data. onResume reloads
 * the lists from BaseValueStorage. A tap in either list smooth-scrolls with FixedDurationScroller.
 * A city tap also updates that group's lit count and selection and calls the refresh listener.
 */
package com.dorrerix.footprint.ui.accomplish.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorrerix.footprint.base.BaseFragment
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.FragmentCityInfoLayoutBinding
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.ui.accomplish.adapter.CityInfo
import com.dorrerix.footprint.ui.accomplish.adapter.LightCityCityAdapter
import com.dorrerix.footprint.ui.accomplish.adapter.LightCityCityEntity
import com.dorrerix.footprint.ui.accomplish.adapter.LightCityProvinceAdapter
import com.dorrerix.footprint.ui.accomplish.adapter.LightCityProvinceEntity
import com.dorrerix.footprint.ui.accomplish.adapter.LightStatusEnum

/**
 * 城市点亮信息Fragment
 */
class CityInfoFragment : BaseFragment<FragmentCityInfoLayoutBinding>() {
    companion object {
        private const val ARG_TYPE = "arg_type"

        /**
         * The type is kept in the arguments Bundle rather than a field, so the framework restores
         * it when the fragment is recreated.
         */
        fun newInstance(type: LightType): CityInfoFragment {
            val fragment = CityInfoFragment()
            val args = Bundle()
            args.putSerializable(ARG_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var type: LightType

    /**
     * Stays null until a host sets it; city taps then skip the notification.
     */
    private var refreshLightCountListener: (() -> Unit)? = null

    fun setRefreshLightCountListener(listener: () -> Unit) {
        refreshLightCountListener = listener
    }

    /**
     * Scrolling both lists to the same position relies on province index i and city group index i
     * naming the same group, which initData keeps.
     */
    private val lightCityProvinceAdapter: LightCityProvinceAdapter by lazy {
        LightCityProvinceAdapter { _, position ->
            getViewBinding().recycleProvince.scrollToTop(position)
            getViewBinding().recycleCity.scrollToTop(position)
        }
    }

    /**
     * Built lazily on first use in initView, so requireContext runs only once the fragment is
     * attached.
     */
    private val lightCityCityAdapter: LightCityCityAdapter by lazy {
        LightCityCityAdapter(requireContext()) { entity, position ->
            getViewBinding().recycleProvince.scrollToTop(position)
            lightCityProvinceAdapter.changeLightNum(entity, position)
            lightCityProvinceAdapter.selectPositionChange(position)
            refreshLightCountListener?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment not built through newInstance has no argument here, and the non-null cast
        // then throws.
        this.type = requireArguments().getSerializable(ARG_TYPE) as LightType
    }

    /**
     * Assumes a LinearLayoutManager, which initView sets, and the cast throws for any other
     * manager. The scroller snaps the target item to the top.
     */
    private fun RecyclerView.scrollToTop(position: Int) {
        val layoutManager = layoutManager as LinearLayoutManager
        val smoothScroller = FixedDurationScroller(context)
        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so changes made elsewhere show up. On first display this runs
        // right after the load in onViewCreated.
        initData()
    }

    private fun initView() {
        getViewBinding().apply {
            recycleProvince.adapter = lightCityProvinceAdapter
            recycleProvince.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

            recycleCity.adapter = lightCityCityAdapter
            recycleCity.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Rebuilds both lists from scratch each call and replaces the adapters' data.
     */
    fun initData() {
        val provinceList = mutableListOf<LightCityProvinceEntity>()
        val cityList = mutableListOf<LightCityCityEntity>()

        val manualCityList = BaseValueStorage.lightCityInfoList.filter { it.status == LightStatusEnum.ManualLight }
            .map { it.cityName }

        val autoCityList = BaseValueStorage.lightCityInfoList.filter { it.status == LightStatusEnum.AutoLight }
            .map { it.cityName }

        // Matching is by city name only, so two same-named cities in different groups are both
        // counted as lit.
        val lightCityList = manualCityList + autoCityList

        val allCityInfo = AccomplishCommon.getAllCityInfo(requireContext())
        when(type) {
            LightType.China -> {
                // groupBy keeps groups in the order they first appear in getAllCityInfo's result,
                // and the province list follows that order.
                val provinceCityGroup = allCityInfo
                    .filter { it.country == "中国" && it.province.isNullOrEmpty().not() }
                    .groupBy { it.province }
                provinceCityGroup.forEach { (groupName, cities) ->
                    if (groupName != null) {
                        // For example, a province with 10 cities, 3 of whose names are lit, gives
                        // LightCityProvinceEntity(name, 3, 10).
                        val lightNum = cities.count { lightCityList.contains(it.name) }
                        provinceList.add(LightCityProvinceEntity(groupName, lightNum, cities.size))
                        val groupCities = mutableListOf<CityInfo>()
                        cities.forEach {
                            // Manual is checked before auto, so a name in both lists shows as
                            // ManualLight.
                            groupCities.add(CityInfo(it.name, when {
                                manualCityList.contains(it.name) -> {
                                    LightStatusEnum.ManualLight
                                }
                                autoCityList.contains(it.name) -> {
                                    LightStatusEnum.AutoLight
                                }
                                else -> {
                                    LightStatusEnum.NotLight
                                }
                            }))
                        }
                        cityList.add(LightCityCityEntity(groupName, groupCities))
                    }
                }
            }
            LightType.World -> {
                // World leaves out Chinese cities and cities with an empty continent, and groups
                // the rest by continent.
                val provinceCityGroup = allCityInfo
                    .filter { it.country != "中国" && it.continent.isNotEmpty() }
                    .groupBy { it.continent }
                provinceCityGroup.forEach { (groupName, cities) ->
                    val lightNum = cities.count { lightCityList.contains(it.name) }
                    provinceList.add(LightCityProvinceEntity(groupName, lightNum, cities.size))
                    val groupCities = mutableListOf<CityInfo>()
                    cities.forEach {
                        groupCities.add(CityInfo(it.name, when {
                            manualCityList.contains(it.name) -> {
                                LightStatusEnum.ManualLight
                            }
                            autoCityList.contains(it.name) -> {
                                LightStatusEnum.AutoLight
                            }
                            else -> {
                                LightStatusEnum.NotLight
                            }
                        }))
                    }
                    cityList.add(LightCityCityEntity(groupName, groupCities))
                }
            }
        }
        // Both lists were filled in one pass per group, so their indices line up, which the tap
        // callbacks depend on.
        lightCityProvinceAdapter.initData(provinceList)
        lightCityCityAdapter.initData(cityList)
    }
}
