/*
 * Shows a bottom sheet where the user picks which sports track types are in use from a
 * three-column grid, and can switch the grid into an edit mode. Type data flows from
 * HomeViewModel.sportsTypes into the adapter. Each emission, and the finish button, hand the list
 * to complete, which stores it through the view model and broadcasts the in-use types on EventBus.
 * The fragment is registered on EventBus from onCreate to onDestroy. Change and delete events
 * reload the types after 100 ms, which runs the observer again.
 */
package com.dorrerix.footprint.ui.home.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.launchDelay
import com.calraro.storage.entity.SportsTypeEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.getScreenH
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogSportsTypeLayoutBinding
import com.dorrerix.footprint.event.SportTypesChangeEvent
import com.dorrerix.footprint.event.SportsDeleteEvent
import com.dorrerix.footprint.event.SportsInfoChangeEvent
import com.dorrerix.footprint.ui.home.adapter.DialogSportsItemDecoration
import com.dorrerix.footprint.ui.home.adapter.DialogSportsTypeAdapter
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.base.utils.toast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SportsTypeFragment : BottomSheetDialogFragment() {

    /**
     * Read from the dialog on every access, so it is null before the dialog exists or after it is
     * gone.
     */
    private val window: Window?
        get() = dialog?.window
    private val viewModel by activityViewModels<HomeViewModel>()

    lateinit var binding: DialogSportsTypeLayoutBinding
    /**
     * Built on first access, in initView, so the fragment must already have a context. The
     * callback gets the new selected count and rewrites the label as items are toggled.
     * loadAnimate replays the layout animation set on typeList.
     */
    private val typeAdapter: DialogSportsTypeAdapter by lazy {
        DialogSportsTypeAdapter(requireContext()) {
            binding.tvTypeNum.text = "已选择${it}种轨迹类型"
        }.apply {
            loadAnimate = {
                binding.typeList.scheduleLayoutAnimation()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // Peek height equals the screen height, so the sheet opens fully expanded. With
            // dragging off, a swipe cannot collapse it.
            behavior.peekHeight = requireContext().getScreenH()
            behavior.isDraggable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflater.inflate(R.layout.dialog_sports_type_layout, container)
        binding = DialogSportsTypeLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // getTheme is overridden below, so the theme passed to BottomSheetDialog in onCreateDialog
        // is SportsTypeDialogTheme whatever style is set here.
        setStyle(STYLE_NORMAL, R.style.dialog_diary)
        // On the first launch the user has to pick a type, so the dialog can't be cancelled
        isCancelable = !BaseValue.get<Boolean>("first_sports", true)
        // The flag is cleared after the first creation, so every later opening of the sheet is
        // cancelable.
        if (BaseValue.get<Boolean>("first_sports", true))
            BaseValue.save("first_sports", false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog window exists only from this point on. The attributes are edited and then
        // assigned back at the end so the new width and height take effect.
        val lp = window?.attributes!!
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        window?.setDimAmount(0.2f)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes = lp

        // Bottom padding is the system bar inset plus 30 dp, which keeps the content above the
        // navigation bar. Returning CONSUMED stops child views from also applying the insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.content
                .setPadding(
                    0,
                    0,
                    0,
                    insets.bottom + getRoundDp(30)
                )
            return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
        }

        initView(binding)

        // Every emission updates the count label and the adapter, then calls complete. So each
        // reload saves and broadcasts the selection again, unless no type is in use.
        viewModel.getSportTypes()
        viewModel.sportsTypes.observe(this) {
            binding.tvTypeNum.text = "已选择${it.filter { it.isUse }.size}种轨迹类型"
            typeAdapter.initData(it)
            complete(it)
        }
    }

    private fun initView(binding: DialogSportsTypeLayoutBinding) {
        val screenH = resources.displayMetrics.heightPixels
        // Forces the content to the full screen height in pixels.
        binding.content.setHeight(screenH)
        binding.typeList.apply {
            val manager = GridLayoutManager(context, 3)
            manager.orientation = RecyclerView.VERTICAL
            layoutManager = manager
            layoutAnimation =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_enter_bottom)
            addItemDecoration(
                DialogSportsItemDecoration(
                    resources.getDimension(R.dimen.dp10).toInt(),
                    resources.getDimension(R.dimen.dp15).toInt()
                )
            )
            adapter = typeAdapter
        }

        binding.dismiss.setOnClickListener {
            dismiss()
        }
        binding.edit.setSafeOnClickListener {
            // Each cell's look depends on isEdit, so all items are rebound after the toggle. In
            // edit mode the count label and the finish button are hidden.
            typeAdapter.isEdit = !typeAdapter.isEdit
            if (!typeAdapter.isEdit) {
                binding.edit.text = "编辑"
                binding.title.text = "选择你想要记录的类型"
                binding.tvTypeNum.visible()
                binding.tvFinish.visible()
            } else {
                binding.edit.text = "取消"
                binding.title.text = "编辑管理"
                binding.tvTypeNum.gone()
                binding.tvFinish.gone()
            }
            typeAdapter.notifyDataSetChanged()
        }
        binding.tvFinish.setSafeOnClickListener {
            // With nothing selected, the sheet stays open and only shows a toast.
            if (typeAdapter.selectedList.isNotEmpty()) {
                complete(typeAdapter.dataList)
                dismiss()
            } else {
                requireContext().toast("至少选择一种轨迹类型")
            }
        }
    }

    /**
     * The full list goes to the view model, but the event carries only the in-use types sorted by
     * type ascending. For example, in-use types 3 and 1 are sent as [1, 3]. An empty selection
     * saves and posts nothing.
     */
    private fun complete(allTypes: List<SportsTypeEntity>) {
        val list = allTypes.filter { it.isUse }.sortedBy { it.type }
        if (list.isEmpty()) {
            return
        }
        viewModel.selectTypeList(allTypes)
        EventBus.getDefault().post(SportTypesChangeEvent(list.toMutableList()))

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Each call creates a new instance under the tag "sport_types".
         */
        fun show(fragmentManager: FragmentManager) {
            SportsTypeFragment().show(fragmentManager, "sport_types")
        }
    }

    override fun getTheme(): Int = R.style.SportsTypeDialogTheme

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SportsInfoChangeEvent) {
        // The reload runs after a 100 ms delay, and the observer then refreshes the grid.
        lifecycleScope.launchDelay(100) {
            viewModel.getSportTypes()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SportsDeleteEvent) {
        // The entity is read at selectPosition before removeAt, because removing it first would
        // shift the index onto another item. It is then dropped from the adapter's list before the
        // delayed reload.
        viewModel.deleteInfoBySportsType(typeAdapter.dataList[typeAdapter.selectPosition])
        typeAdapter.dataList.removeAt(typeAdapter.selectPosition)
        lifecycleScope.launchDelay(100) {
            viewModel.getSportTypes()
        }
    }
}
