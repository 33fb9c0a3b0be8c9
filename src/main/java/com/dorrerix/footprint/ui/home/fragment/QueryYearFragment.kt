/*
 * Shows a year picker and turns the picked year into a date range on the QueryViewModel it shares
 * with its parent fragment. Picker changes and onResume both go through setYear, which writes only
 * while the fragment is resumed. A ChangeResetVisible effect with visible false returns the picker
 * to finalYear from HomeViewModel's queryDateState.
 */
package com.dorrerix.footprint.ui.home.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.calraro.extension.collectWithLifeCycle
import com.calraro.extension.currentDay
import com.calraro.extension.currentMonth
import com.calraro.extension.currentYear
import com.calraro.extension.getYearList
import com.dorrerix.footprint.base.BaseFragment
import com.dorrerix.footprint.databinding.FragmentYearQueryBinding
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.home.viewmodel.QueryViewModel

import timber.log.Timber

class QueryYearFragment : BaseFragment<FragmentYearQueryBinding>() {
    private val mainViewModel: HomeViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment, so this page and its sibling pages share one queryDate and
     * one effect stream.
     */
    private val viewModel: QueryViewModel by viewModels(
        { requireParentFragment() }
    )

    private var yearList = getYearList()
    private var year = currentYear()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTime()

        viewModel.viewEffect.collectWithLifeCycle(viewLifecycleOwner) {
            when (it) {
                is QueryViewModel.ViewEffect.ChangeResetVisible -> {
                    // Only hiding the reset control triggers a reset; the visible-true effect that
                    // every pick sends is ignored here.
                    if (it.visible.not()) {
                        reset()
                    }
                }
            }
        }
    }

    private fun initTime() {
        // The picker opens on the year of the stored range's end, within years built from
        // beginYear.
        yearList = getYearList(mainViewModel.queryDateState.value.beginYear)
        year = mainViewModel.queryDateState.value.range.second.year

        with(viewBinding.yearPicker) {
            displayedValues = yearList.map { it.toString() }.toTypedArray()
            maxValue = yearList.size - 1
            minValue = 0
            // The picker works on indices, so newVal is mapped back through yearList, and each
            // pick shows the reset control.
            setOnValueChangedListener { _, _, newVal ->
                year = yearList[newVal]
                setYear(year)
                viewModel.resetVisible(true)
            }
            value = yearList.indexOf(year)
        }

        setYear(year)
    }

    private fun reset() {
        // Goes back to finalYear but reuses the yearList built in initTime.
        year = mainViewModel.queryDateState.value.finalYear

        with(viewBinding.yearPicker) {
            displayedValues = yearList.map { it.toString() }.toTypedArray()
            maxValue = yearList.size - 1
            minValue = 0
            setOnValueChangedListener { _, _, newVal ->
                year = yearList[newVal]
                setYear(year)
                viewModel.resetVisible(true)
            }
            value = yearList.indexOf(year)
        }

        setYear(year)
    }

    private fun setYear(year: Int) {
        Timber.tag("isResumed").d("02 isResumed" + isResumed + " " + year)
        // A page that is not resumed, such as one off screen in the pager, must not overwrite
        // queryDate; onResume reapplies the stored year later.
        if (isResumed.not()) return

        // In the final year the range ends today and starts at beginMonth/beginDay if the data
        // began that same year, otherwise at month 0 day 1. Example: beginYear 2020, finalYear
        // 2024, year 2024 gives (2024,0,1) to (2024,currentMonth,currentDay). A null queryDate
        // stays null.
        if (year == mainViewModel.queryDateState.value.finalYear) {
            viewModel.queryDate = (
                viewModel.queryDate?.copy(
                    range = Pair(
                        HomeViewModel.QueryRange(
                            year,
                            if (year == mainViewModel.queryDateState.value.beginYear) mainViewModel.queryDateState.value.beginMonth else 0,
                            if (year == mainViewModel.queryDateState.value.beginYear) mainViewModel.queryDateState.value.beginDay else 1,
                        ),
                        HomeViewModel.QueryRange(
                            year,
                            currentMonth(),
                            currentDay(),
                        )
                    )
                )
            )
        } else if (year == mainViewModel.queryDateState.value.beginYear) {
            // In the first year the range runs from beginMonth/beginDay to month 11 day 31, the
            // last day with months counted from 0.
            viewModel.queryDate = (
                viewModel.queryDate?.copy(
                    range = Pair(
                        HomeViewModel.QueryRange(
                            year, mainViewModel.queryDateState.value.beginMonth, mainViewModel.queryDateState.value.beginDay
                        ),
                        HomeViewModel.QueryRange(
                            year,
                            11,
                            31,
                        )
                    )
                )
            )
        } else {
            // Years between the first and final year cover the whole year.
            viewModel.queryDate = (
                viewModel.queryDate?.copy(
                    range = Pair(
                        HomeViewModel.QueryRange(
                            year,
                            0,
                            1,
                        ),
                        HomeViewModel.QueryRange(
                            year,
                            11,
                            31,
                        )
                    )
                )
            )
        }
    }

    override fun onResume() {
        // Applies a year that was picked or reset while setYear was skipping.
        super.onResume()
        setYear(year)
    }
}
