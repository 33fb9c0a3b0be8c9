/*
 * A bottom-sheet dialog for choosing a query date across two tabs, which hands the choice back to
 * the activity-scoped HomeViewModel. When the view is created, it styles the window and seeds the
 * dialog-scoped QueryViewModel with the activity's current query date. It then wires the tabs and
 * the confirm and reset buttons. Confirm copies QueryViewModel.queryDate into HomeViewModel only
 * when it is non-null, then dismisses. The reset button's visibility starts from the current date
 * and afterwards follows ChangeResetVisible effects from QueryViewModel.
 */
package com.dorrerix.footprint.ui.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.calraro.extension.collectWithLifeCycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogQueryDateLayoutBinding
import com.dorrerix.footprint.ui.home.adapter.QueryDateViewAdapter
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.home.viewmodel.QueryViewModel
import timber.log.Timber

class QueryDateDialog : BottomSheetDialogFragment() {

    private val window: Window? get() = dialog?.window

    /**
     * Built lazily on its first use in initView, after the view exists, with this fragment as the
     * host of its pages.
     */
    private val adapter : QueryDateViewAdapter by lazy {
        QueryDateViewAdapter(this)
    }

    /**
     * Shared with the hosting activity, so a confirmed date reaches the home screen.
     * QueryViewModel, by contrast, is scoped to this dialog and is discarded with it.
     */
    private val mainViewModel by activityViewModels<HomeViewModel>()

    private val viewModel by viewModels<QueryViewModel>()

    private lateinit var binding: DialogQueryDateLayoutBinding

    companion object {
        fun show(fragmentManager: FragmentManager) {
            val dialog = QueryDateDialog()
            dialog.show(fragmentManager, "query_date")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflater.inflate(R.layout.dialog_query_date_layout, container)
        binding = DialogQueryDateLayoutBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the dialog or its window is null. The attributes are edited on this
        // object and only take effect when reassigned below.
        val attributes = window?.attributes as WindowManager.LayoutParams
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        window?.setDimAmount(0.3f)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes = attributes

        // The cast throws if the state holds any other type. Seeding happens before initView, so
        // confirm sees a starting value.
        viewModel.queryDate = mainViewModel.queryDateState.value as HomeViewModel.QueryDate
        initView(binding)

        viewModel.viewEffect.collectWithLifeCycle(viewLifecycleOwner) {
            when (it) {
                is QueryViewModel.ViewEffect.ChangeResetVisible -> {
                    binding.reset.visibility = if (it.visible) View.VISIBLE else View.GONE
                }
                else -> {}
            }
        }
    }

    private fun initView(binding: DialogQueryDateLayoutBinding) {
        // Position 0 is labelled custom and every other position yearly. attach must follow
        // setting the adapter, because TabLayoutMediator throws if the ViewPager2 has no adapter.
        val mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, true, true) { tab, position ->
            tab.text = if (position == 0) "自定义" else "年度"
        }

        binding.viewPager.adapter = adapter
        mediator.attach()

        binding.confirm.setOnClickListener {
            Timber.tag("updateQueryDate").d("viewModel.queryDate ${viewModel.queryDate}")
            // A null queryDate leaves HomeViewModel unchanged, but the dialog still dismisses.
            viewModel.queryDate?.let {
                mainViewModel.updateQueryDate(it, false)
            }
            this@QueryDateDialog.dismiss()
        }

        // Hidden while the current date is the original one. Later ChangeResetVisible effects
        // override this.
        binding.reset.visibility = if ((mainViewModel.queryDateState.value as HomeViewModel.QueryDate).isOriginal) View.GONE else View.VISIBLE
        // The click touches no view itself. Any visibility change arrives through the ViewEffect
        // collector in onViewCreated.
        binding.reset.setOnClickListener {
            viewModel.resetVisible(false)
        }
    }

    override fun getTheme(): Int {
        return R.style.QueryDateDialogTheme
    }
}
