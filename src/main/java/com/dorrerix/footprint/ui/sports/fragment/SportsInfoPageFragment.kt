/*
 * A fragment that shows a paged, vertical list of sports records for one sports type and one time
 * value, both read from its arguments. In onViewCreated it sets the layout manager first, then, in
 * a coroutine tied to the view lifecycle, builds the adapter, gives it the type and feeds each
 * page flow emission from the view model into it. The nested comparator tells the adapter which
 * rows match across updates.
 */
package com.dorrerix.footprint.ui.sports.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.calraro.storage.entity.SportsInfoWrapper
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.footprint.base.BaseFragment
import com.dorrerix.footprint.databinding.FragmentSportsInfoPageLayoutBinding
import com.dorrerix.footprint.ui.sports.adapter.SportsInfoAdapter
import com.dorrerix.footprint.ui.sports.viewmodel.SportsInfoListViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class SportsInfoPageFragment : BaseFragment<FragmentSportsInfoPageLayoutBinding>() {

    /**
     * A missing bundle or key both yield 0; lazy means the arguments are read only on first
     * access.
     */
    val time by lazy {
        arguments?.getInt(TIME, 0) ?: 0
    }

    /**
     * Built once from the argument keys; absent values fall back to 0, "all" or an empty title.
     */
    val sportType by lazy {
        val typeValue = arguments?.getInt(TYPE, 0) ?: 0
        val icon = arguments?.getString(ICON, "all") ?: "all"
        val color = arguments?.getInt(COLOR, 0) ?: 0
        val title = arguments?.getString(TITLE, "") ?: ""
        Timber.tag("PagerType").d("获取的运动类型:${typeValue}")
        SportsTypeEntity(SportsType.formatValue(typeValue), title = title , icon = icon, color = color)
    }

    private val listViewModel by viewModels<SportsInfoListViewModel>()

    private lateinit var adapter: SportsInfoAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewLifecycleOwner.lifecycleScope.launch {
            // The lateinit adapter is assigned only here, so reading it before this coroutine runs
            // would throw.
            adapter = SportsInfoAdapter(requireContext(), SportsInfoWithTypeComparator())
            adapter.sportType = sportType
            viewBinding.dataList.adapter = adapter
            // Collecting suspends this coroutine for as long as the flow emits and stops when the
            // view lifecycle scope is cancelled.
            listViewModel.getSportsInfoPager(sportType, time).collect {
                adapter.submitData(it)
            }
        }
    }

    private fun initView() {
        viewBinding.dataList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    companion object {
        const val TYPE = "arg_type"
        const val TIME = "arg_time"
        const val ICON = "arg_icon"
        const val COLOR = "arg_color"
        const val TITLE = "arg_title"
    }

    inner class SportsInfoWithTypeComparator: DiffUtil.ItemCallback<SportsInfoWrapper>() {
        override fun areItemsTheSame(
            oldItem: SportsInfoWrapper,
            newItem: SportsInfoWrapper
        ): Boolean {
            // Rows match only when type and id both match, so records of different types sharing
            // an id stay separate.
            return oldItem.type == newItem.type && oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: SportsInfoWrapper,
            newItem: SportsInfoWrapper
        ): Boolean {
            // Any inequality reported by equals makes the matched row rebind.
            return oldItem == newItem
        }
    }

}
