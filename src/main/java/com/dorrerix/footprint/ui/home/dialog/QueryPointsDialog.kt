/*
 * Bottom-sheet dialog for choosing the time range and altitude range used to query stored location
 * points. The time range can come from a year chip, a trip chip, or explicit begin and end times
 * chosen in QueryDateDialog. It starts from the activity-scoped HomeViewModel: it copies the last
 * year and trip selection and snapshots queryDateState. It then listens to timeDataState for
 * picker results. Trips are reloaded on every resume, and all button and adapter callbacks are
 * separate listener classes that receive this dialog or its binding.
 */
package com.dorrerix.footprint.ui.home.dialog

import android.graphics.Rect
import android.icu.util.Calendar
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calraro.extension.collectWithLifeCycle
import com.calraro.extension.dayOfMonth
import com.calraro.extension.hourOfDay
import com.calraro.extension.minuteOfHour
import com.calraro.extension.month
import com.calraro.extension.year
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.repository.impl.TripImpl
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.databinding.DialogQueryPointBinding
import com.dorrerix.footprint.ui.home.adapter.DialogTimeYearAdapter
import com.dorrerix.footprint.ui.home.adapter.DialogTripListAdapter
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.lglocation.util.launchCoroutine

/**
 * 查询位置数据弹窗
 */
class QueryPointsDialog : BottomSheetDialogFragment() {

    internal lateinit var binding: DialogQueryPointBinding

    /**
     * Null until the dialog exists, so every use below goes through a safe call.
     */
    private val window get() = dialog?.window

    internal val mainViewModel by activityViewModels<HomeViewModel>()

    /**
     * Built once per dialog instance from the application singleton; onResume reads trips through
     * it.
     */
    private val tripRepository = TripImpl(FootPrintApplication.instance)

    /**
     * Copied from the view model in onViewCreated. A value of -1 means no year chip is selected;
     * initData sets it when a picker result arrives.
     */
    var lastSelectYear = 0
    var lastSelectTrip: TripEntity? = null

    /**
     * Stays null until timeDataState emits while shouldUpdateTime is true; then it holds the
     * picked begin and end.
     */
    internal var rangePair: Pair<HomeViewModel.QueryRange, HomeViewModel.QueryRange>? = null

    /** 来源 选择时间按钮 */
    private var shouldUpdateTime = false

    /** 初始的起始-终点时间 */
    internal val initStartToEndTimeRange by lazy {
        // Lazy, so it captures queryDateState as it is at first access, which is the year adapter
        // setup in initData, and never changes afterwards.
        val begin = mainViewModel.queryDateState.value.beginDate.timeStamp()
        val end = mainViewModel.queryDateState.value.endDate.timeStamp()
        Pair(begin, end)
    }

    /** 需要采用的时间段 */
    internal var queryDate = HomeViewModel.QueryDate()

    /** 对外输出的时间 */
    internal var timeRange = Pair(0L, System.currentTimeMillis())

    /**
     * Replaced on every onResume, then reversed in place before it reaches the trip adapter.
     */
    private var trips: MutableList<TripEntity> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflater.inflate(R.layout.dialog_home_setting, container)
        binding = DialogQueryPointBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the dialog window to exist by now, because a null here fails the cast instead of
        // being skipped.
        val params = window?.attributes as WindowManager.LayoutParams
        params.apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        window?.setDimAmount(0F)
        window?.setGravity(Gravity.BOTTOM)
        // Reassigning the attributes is what applies the height and width changes made to params
        // above.
        window?.attributes = params

        // Both selections are copied before the init calls below, which read them.
        lastSelectTrip = mainViewModel.lastSelectTrip
        lastSelectYear = mainViewModel.lastSelectYear

        // 监听键盘状态
        setupKeyboardVisibilityListener()

        // Adapters are attached first so initData can feed the year adapter. initData runs before
        // initView so queryDate is set before any altitude text change is checked.
        initAdapter()
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs only while a context is available. It reads every trip, reverses their order, and
        // shows or hides the trip row and list together.
        context?.launchCoroutine {
            trips = tripRepository.getAllTrips().toMutableList()
            trips.reverse()
            if (trips.isNotEmpty()) {
                binding.llTripAll.visible()
                // 数据为空不显示
                binding.recyTripList.visible()
            } else {
                binding.llTripAll.gone()
                binding.recyTripList.gone()
            }
            // 无论选择的是什么都要传去进行对比
            dialogTripListAdapter.initData(trips, lastSelectTrip, TripResumeListener(this@QueryPointsDialog))
        }
    }

    /**
     * Restores the chip and time selection state, fills the time and altitude fields from the view
     * model, and wires every click, text and focus listener.
     */
    private fun initView() {
        binding.apply {
            // 初始化选择状态
            if (lastSelectYear == -1 && lastSelectTrip == null) {
                // 最近进行了选择
                tvBeginTime.isSelected = true
                // A year of -1 with no trip means the last choice was an explicit time, so both
                // time fields start selected.
                tvEndTime.isSelected = true
            }

            // This local shadows the timeRange field; only the displayed text comes from it.
            val timeRange = mainViewModel.queryDateState.value.range

            val altitude = mainViewModel.queryDateState.value.altitude

            val altitudeRange = mainViewModel.queryDateState.value.allAltitude

            // 重置按钮显示隐藏
            if (altitudeRange.first.toInt() == altitude.first.toInt() &&
                altitudeRange.second.toInt() == altitude.second.toInt()
            ) {
                // Truncated to ints before comparing. For example, allAltitude (12.7, 300.2) and
                // altitude (12.1, 300.9) compare as 12 and 300 on both sides, so Reset stays
                // hidden.
                tvReset.inVisible()
            } else {
                tvReset.visible()
            }
            // 设置文本
            tvBeginTime.text =
                formatDate(timeRange.first.timeStamp(), "yyyy.MM.dd HH:mm")
            tvEndTime.text =
                formatDate(timeRange.second.timeStamp(), "yyyy.MM.dd HH:mm")
            // These texts are set before the watchers below are added, so the initial values do
            // not trigger onAltitudeEditTextChange.
            etBeginAltitude.setText(altitude.first.toInt().toString())
            etEndAltitude.setText(altitude.second.toInt().toString())

            // 点击监听
            tvBeginTime.setSafeOnClickListener {
                // Both pickers get the same current query state; only the listener decides whether
                // the result is the begin or the end.
                QueryDateDialog.show(
                    requireActivity().supportFragmentManager,
                    mainViewModel.queryDateState.value,
                    BeginDateListener(this@QueryPointsDialog)
                )
            }
            tvEndTime.setSafeOnClickListener {
                QueryDateDialog.show(
                    requireActivity().supportFragmentManager,
                    mainViewModel.queryDateState.value,
                    EndDateListener(this@QueryPointsDialog)
                )
            }
            tvEnsure.setSafeOnClickListener(EnsureClickListener(binding, this@QueryPointsDialog))

            // The reset listener keeps the full altitude range as read when the view was set up.
            tvReset.setSafeOnClickListener(ResetClickListener(binding, altitudeRange))
            llTripAll.setSafeOnClickListener(TripAllClickListener(binding))

            etBeginAltitude.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // nothing to do
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // nothing to do
                }

                // Both fields run the same check, because Reset depends on the two values
                // together.
                override fun afterTextChanged(s: Editable?) {
                    onAltitudeEditTextChange()
                }
            })

            etEndAltitude.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // nothing to do
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // nothing to do
                }

                override fun afterTextChanged(s: Editable?) {
                    onAltitudeEditTextChange()
                }
            })

            // 在 etBeginAltitude 和 etEndAltitude 的焦点变化监听器中
            etBeginAltitude.setOnFocusChangeListener { _, hasFocus ->
                etBeginAltitude.isSelected = hasFocus  // 根据焦点状态设置 isSelected
            }

            etEndAltitude.setOnFocusChangeListener { _, hasFocus ->
                etEndAltitude.isSelected = hasFocus  // 根据焦点状态设置 isSelected
            }
        }
    }

    /**
     * 修改文本后，我们判断是否要隐藏掉按钮，方便用户一键恢复
     */
    private fun onAltitudeEditTextChange() {
        // Compares the raw text with the truncated full range. A leading zero or decimal, such as
        // "012" or "12.0" against 12, counts as changed and shows Reset.
        val beginAltitudeText = binding.etBeginAltitude.text.toString()
        val endAltitudeText = binding.etEndAltitude.text.toString()
        if (queryDate.allAltitude.first.toInt().toString() == beginAltitudeText &&
            queryDate.allAltitude.second.toInt().toString() == endAltitudeText
        ) {
            binding.tvReset.inVisible()
        } else {
            binding.tvReset.visible()
        }
    }

    /**
     * 设置键盘监听，在键盘隐藏时取消editText的焦点
     */
    private fun setupKeyboardVisibilityListener() {
        // Runs on every layout pass of the decor view. With a 2000 px decor view, a covered bottom
        // of up to 300 px counts as the keyboard being hidden, and both altitude fields lose focus
        // and selection.
        dialog?.window?.decorView?.let { decorView ->
            decorView.viewTreeObserver.addOnGlobalLayoutListener {
                val r = Rect()
                decorView.getWindowVisibleDisplayFrame(r)
                val screenHeight = decorView.height
                val keypadHeight = screenHeight - r.bottom
                // 如果键盘高度小于屏幕高度的15%，则认为键盘已隐藏
                if (keypadHeight <= screenHeight * 0.15) {
                    // 键盘隐藏时取消焦点
                    binding.etBeginAltitude.clearFocus()
                    binding.etEndAltitude.clearFocus()
                    binding.etBeginAltitude.isSelected = false
                    binding.etEndAltitude.isSelected = false
                }
            }
        }
    }

    private fun initData() {

        // A snapshot: later changes to queryDateState do not update queryDate.
        queryDate = mainViewModel.queryDateState.value

        // The year adapter gets the first and last years of the initial range, for example 2021 to
        // 2024, plus the remembered year.
        dialogTimeYearAdapter.initData(
            Pair(
                initStartToEndTimeRange.first.year(),
                initStartToEndTimeRange.second.year()
            ),
            lastSelectYear
        )

        // 根据选择时间更改显示位置位置和按钮状态，重新设置信息
        mainViewModel.timeDataState.collectWithLifeCycle(this) {
            // The flag is set only after the collector is registered, so any emission handled
            // before that point does not change the fields.
            if (shouldUpdateTime) {
                rangePair = it
                binding.tvBeginTime.text =
                    formatDate(it.first.timeStamp(), "yyyy.MM.dd HH:mm")
                binding.tvEndTime.text =
                    formatDate(it.second.timeStamp(), "yyyy.MM.dd HH:mm")
                // 取消选择状态
                dialogTimeYearAdapter.cleanSelectStatus()
                dialogTripListAdapter.cleanSelectStatus()
                // A new picker result overrides the year and trip choice: both adapters are
                // cleared and the explicit times are marked selected.
                lastSelectYear = -1
                binding.tvBeginTime.isSelected = true
                binding.tvEndTime.isSelected = true
            }
        }

        shouldUpdateTime = true
    }

    /**
     * Builds a QueryRange from the year, month, day, hour and minute extension values of this
     * epoch-millisecond timestamp.
     */
    internal fun Long.queryRange(): HomeViewModel.QueryRange {
        return HomeViewModel.QueryRange(
            year = this.year(),
            month = this.month(),
            day = this.dayOfMonth(),
            hour = this.hourOfDay(),
            minute = this.minuteOfHour()
        )
    }

    /**
     * Starts from the current time and overwrites only year through minute. Seconds and
     * milliseconds keep their current values, and the month goes straight to Calendar.MONTH, which
     * counts from 0.
     */
    private fun HomeViewModel.QueryRange.timeStamp(): Long {
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, this.year)
        calendar.set(Calendar.MONTH, this.month)
        calendar.set(Calendar.DATE, this.day)
        calendar.set(Calendar.HOUR_OF_DAY, this.hour)
        calendar.set(Calendar.MINUTE, this.minute)
        return calendar.timeInMillis
    }

    /**
     * Both lists scroll horizontally, and each uses its own spacing decoration.
     */
    private fun initAdapter() {
        binding.recyYearList.adapter = dialogTimeYearAdapter
        binding.recyYearList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyYearList.addItemDecoration(YearItemDecoration())

        binding.recyTripList.adapter = dialogTripListAdapter
        binding.recyTripList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyTripList.addItemDecoration(TripItemDecoration())
    }

    /**
     * Created on first access in initAdapter; its listener keeps a reference to this dialog.
     */
    private val dialogTimeYearAdapter by lazy {
        DialogTimeYearAdapter(YearSelectListener(this))
    }

    private val dialogTripListAdapter by lazy {
        DialogTripListAdapter(TripSelectListener(this))
    }

    /**
     * Gives the listener classes a way to clear the year chips without touching the adapter
     * directly.
     */
    internal fun clearYearSelect() {
        dialogTimeYearAdapter.cleanSelectStatus()
    }

    internal fun clearTripSelect() {
        dialogTripListAdapter.cleanSelectStatus()
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    companion object {

        /**
         * Shows a new instance under the "query_point" tag; all of its state comes from the view
         * model when its view is created.
         */
        fun show(fragmentManager: FragmentManager) {
            QueryPointsDialog().show(fragmentManager, "query_point")
        }
    }
}
