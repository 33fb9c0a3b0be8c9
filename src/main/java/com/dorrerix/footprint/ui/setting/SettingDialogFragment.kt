/*
 * Runs a bottom-sheet settings panel for the map overlay, covering map style, map options, overlay
 * mode (point, line or fog), colours, sizes, line width and fog density. Each user change is
 * written to the shared stores BaseValueStorage or MapStyleResource and then sent as a Message
 * through the SettingChannel view model, which other screens of the activity observe. The call
 * order is: show() sets the arguments, onCreateView inflates the binding, onViewCreated styles the
 * window and then runs initView. initView wires the lists and mode buttons and finishes with
 * refresh(), which loads every slider and colour picker from the stores.
 */
package com.dorrerix.footprint.ui.setting

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.DialogHomeSettingBinding
import com.dorrerix.footprint.databinding.LayoutFogSettingBinding
import com.dorrerix.footprint.databinding.LayoutLineSettingBinding
import com.dorrerix.footprint.databinding.LayoutPointSettingBinding
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.ui.setting.adapter.LineColorAdapter
import com.dorrerix.footprint.ui.setting.adapter.MapModeAdapter
import com.dorrerix.footprint.ui.setting.adapter.MapSettingAdapter
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.MapConstants
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.router.getRouterSource

class SettingDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView. Any access before that, including through the lazy sub-bindings
     * below, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogHomeSettingBinding

    /**
     * Each sub-binding binds the same root view, so its views are looked up by id inside the
     * dialog layout. Because they are lazy, their first use must come after onCreateView.
     */
    private val pointBinding by lazy { LayoutPointSettingBinding.bind(binding.root) }
    private val lineBinding by lazy { LayoutLineSettingBinding.bind(binding.root) }
    private val fogBinding by lazy { LayoutFogSettingBinding.bind(binding.root) }
    /**
     * Falls back to false when the fragment was created without arguments.
     */
    private val isOverview: Boolean by lazy { arguments?.getBoolean(ARG_IS_OVER_VIEW, false) ?: false }
    /**
     * Scoped to the hosting activity, so every fragment of that activity that asks for
     * SettingChannel gets this same instance.
     */
    val channel: SettingChannel by activityViewModels()
    companion object {
        private const val ARG_IS_OVER_VIEW = "isOverview"
        // Sets isShowStay on the companion, so the flag is shared by all instances and the most
        // recent call wins. The dialog is shown under the tag "setting".
        fun show(fragmentManager: FragmentManager, isOverView: Boolean, isShow: Boolean): SettingDialogFragment {
            return SettingDialogFragment().apply {
                arguments = bundleOf(ARG_IS_OVER_VIEW to isOverView )
                Companion.isShowStay = isShow
                show(fragmentManager,"setting")
            }
        }
        private var isShowStay = true
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    /**
     * requireContext makes the first access valid only while the fragment is attached. Each
     * selection calls mapStyleSelectListener(this) again and invokes the function it returns with
     * the chosen item.
     */
    private val adapter by lazy {
        MapModeAdapter(requireContext()) { mapStyleSelectListener(this)(it) }
    }

    private val mapSettingAdapter by lazy { MapSettingAdapter(requireActivity(), false, mapSettingChangeListener(this), mapSettingSelectListener()) }
    /**
     * Built when the fragment is constructed, not lazily. On each pick it stores the colour,
     * re-runs the track-slider visibility check for the new style, and emits the style together
     * with the current solid colour.
     */
    val lineColorAdapter = LineColorAdapter {
        BaseValueStorage.lineColor = it.value
        initTrackColorSlider()
        channel.emit(Message.Line.ChangeStyle(it, MapStyleResource.solidColorValue))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflater.inflate(R.layout.dialog_home_setting, container)
        // The binding is inflated without a parent, and its root is what the dialog displays.
        binding = DialogHomeSettingBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Reapplies the colours from MapStyleResource on every resume, so values changed while the
     * dialog was paused show up again.
     */
    override fun onResume() {
        super.onResume()
        lineBinding.scvTrackColor.setColor(MapStyleResource.solidColorValue)
        pointBinding.scvPointColor.setColor(defaultColorValue)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The attributes object is changed in place and then assigned back to the window. That
        // assignment is what makes the full width, wrapped height, bottom gravity and zero dim
        // take effect.
        dialog!!.window!!.attributes.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog?.window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
            dialog?.window?.setDimAmount(0.0f)
            dialog?.window?.setGravity(Gravity.BOTTOM)
            dialog?.window?.attributes = this
        }
        initView()
    }

    private fun initView() {
        // VIP users get no drawables on the fog button. Everyone else sees the VIP badge on its
        // left side.
        if (UserUtil.isVip()) {
            binding.fogModeOver.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            binding.fogModeOver.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fog_vip, 0,0,0)
        }
        initMapSettingResource()
        initMapStyleResource()
        initOverlayMode()
        initLineStyle()
        refresh()

    }

    /**
     * Public so callers can reload every control from the stored values. The colour views remove
     * their old listener before setting the new one, so repeated calls leave only one listener on
     * each.
     */
    fun refresh() {
        initPointColorSlider()
        initLineWidthSlider()
        initPointSizeSlider()
        initTrackColorSlider()
        initFogColorSlider()
        initFogDensitySlider()
        initBackgroundColorSlider()
    }

    /**
     * There are two button sets. Point/track is used in the normal view and saves to overlayMode.
     * Point/fog is used in overview and saves to overlayTabMode. Both sets can emit
     * ChangeOverlayStyle.
     */
    private fun initOverlayMode() {
        binding.pointSwitchMode.setVisible(!isOverview)
        binding.pointSwitchModeOver.setVisible(isOverview)
        binding.shadowSaveTem.gone()
        binding.consTemplate.gone()
        binding.consConfig.gone()
        binding.clResetSetting.visible()
        binding.layoutBottom.visible()
        if (!isOverview) {
            // Any stored value that is neither Point nor Line falls into else, which leaves no
            // button selected and group visibility as inflated.
            when(OverlayMode.format(BaseValueStorage.overlayMode)) {
                OverlayMode.Point -> {
                    binding.pointMode.isSelected = true
                    binding.pointGroup.visible()
                    binding.lineGroup.gone()
                    binding.consFog.gone()
                }
                OverlayMode.Line -> {
                    binding.trackMode.isSelected = true
                    binding.pointGroup.gone()
                    binding.lineGroup.visible()
                    binding.consFog.gone()
                }
                else -> {}
            }
        } else {
            when(OverlayMode.format(BaseValueStorage.overlayTabMode)) {
                OverlayMode.Point -> {
                    binding.pointModeOver.isSelected = true
                    binding.pointGroup.visible()
                    binding.lineGroup.gone()
                    binding.consFog.gone()
                }
                // The overview set has no line button, so this branch only switches the groups and
                // selects nothing.
                OverlayMode.Line -> {
                    binding.pointGroup.gone()
                    binding.lineGroup.visible()
                    binding.consFog.gone()
                }
                OverlayMode.Fog -> {
                    binding.fogModeOver.isSelected = true
                    binding.lineGroup.gone()
                    binding.pointGroup.gone()
                    binding.consFog.visible()
                }
                else -> {}
            }
        }
        // The track colour slider lives inside the line settings, so it is hidden explicitly when
        // point mode takes over.
        binding.pointMode.setSafeOnClickListener {
            binding.pointMode.isSelected = true
            binding.trackMode.isSelected = false
            binding.pointGroup.visible()
            binding.lineGroup.gone()
            lineBinding.consTrackColorSlider.gone()
            binding.consFog.gone()
            BaseValueStorage.overlayMode = OverlayMode.Point.value
            channel.emit(Message.ChangeOverlayStyle(OverlayMode.Point))
        }
        binding.trackMode.setSafeOnClickListener {
            binding.pointMode.isSelected = false
            binding.trackMode.isSelected = true
            // The colour slider is shown only when the stored line style is the solid-colour one.
            // Other styles carry their own colours.
            if (BaseValueStorage.lineColor == LineStyleResource.SolidColor.value) {
                lineBinding.consTrackColorSlider.visible()
            }
            BaseValueStorage.overlayMode = OverlayMode.Line.value
            channel.emit(Message.ChangeOverlayStyle(OverlayMode.Line))
            binding.pointGroup.gone()
            binding.lineGroup.visible()
            binding.consFog.gone()
        }

        binding.pointModeOver.setSafeOnClickListener {
            binding.pointModeOver.isSelected = true
            binding.fogModeOver.isSelected = false
            binding.pointGroup.visible()
            binding.lineGroup.gone()
            lineBinding.consTrackColorSlider.gone()
            binding.consFog.gone()
            BaseValueStorage.overlayTabMode = OverlayMode.Point.value
            channel.emit(Message.ChangeOverlayStyle(OverlayMode.Point))
        }

        binding.fogModeOver.setSafeOnClickListener {
            // Non-VIP users are sent to the VIP centre web page. Selection, storage and the
            // overlay stay unchanged.
            if (!UserUtil.isVip()) {
                WebViewActivityRouter.launch(it.getRouterSource(), H5Constants.H5_VIP_CENTER)
            } else {
                binding.pointModeOver.isSelected = false
                binding.fogModeOver.isSelected = true
                lineBinding.consTrackColorSlider.gone()
                binding.consFog.visible()
                BaseValueStorage.overlayTabMode = OverlayMode.Fog.value
                channel.emit(Message.ChangeOverlayStyle(OverlayMode.Fog))
                binding.pointGroup.gone()
            }
        }

        // The reset message carries the current map mode, which tells the receiver which map style
        // the reset applies to.
        binding.clResetSetting.setSafeOnClickListener { channel.emit(
            Message.ResetSetting(BaseValueStorage.mapMode))
        }
    }

    /**
     * Delegates to the settings adapter, which rebuilds its list for track or non-track mode.
     */
    fun changeMapMode(isTrack: Boolean) {
        mapSettingAdapter.refreshList(isTrack)
    }

    private fun initMapStyleResource() {
        binding.mapStyleList.adapter = adapter
        binding.mapStyleList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,false)
        binding.mapStyleList.addItemDecoration(MapStyleItemDecoration())

        // If the stored mode is not in the list, indexOfFirst gives -1, which clamps to 0. For
        // example, an unknown mode scrolls to the first style.
        val index = MapStyleResource.resource.indexOfFirst { item -> item.value == BaseValueStorage.mapMode }
        val realIndex= maxOf(0,index)
        binding.mapStyleList.scrollToPosition(realIndex)
        // Posted so it runs after layout. Scrolling back 15 dp leaves a gap before the selected
        // item instead of placing it flush with the start edge.
        binding.mapStyleList.post {
            binding.mapStyleList.scrollBy((-15).getRoundDp(),0)

        }
    }

    private fun initMapSettingResource() {
        binding.mapSettingList.adapter = mapSettingAdapter
        binding.mapSettingList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,false)
        binding.mapSettingList.addItemDecoration(MapSettingItemDecoration())
    }

    private fun initLineStyle() {
        lineBinding.lineStyleList.adapter = lineColorAdapter
        lineBinding.lineStyleList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,false)
        lineBinding.lineStyleList.addItemDecoration(LineStyleItemDecoration())
        // Uses the same clamping as the map style list: an unknown stored colour scrolls to item
        // 0.
        val index = LineStyleResource.resource.indexOfFirst { item -> item.value == BaseValueStorage.lineColor }
        val realIndex= maxOf(0,index)
        lineBinding.lineStyleList.scrollToPosition(realIndex)
        lineBinding.lineStyleList.post {
            lineBinding.lineStyleList.scrollBy((-15).getRoundDp(),0)
        }
    }

    /**
     * The range is set before the value so the stored size is placed against the current min and
     * max.
     */
    private fun initPointSizeSlider() {
        pointBinding.pointSizeSlider.valueFrom = MapConstants.POINT_MIN_SIZE
        pointBinding.pointSizeSlider.valueTo = MapConstants.POINT_MAX_SIZE
        pointBinding.pointSizeSlider.setValue(BaseValueStorage.pointSize)

        pointBinding.pointSizeSlider.setThumbCustomDrawable(R.drawable.thumb_icon)

        pointBinding.pointSizeSlider.addOnValueChangeListener(pointSizeSliderListener())

        // Fires once per drag instead of once per value step. It reads the size back from
        // BaseValueStorage, logs it, and emits a single ChangeSize.
        pointBinding.pointSizeSlider.addOnSliderTouchStopListener {
            pointSizeUM(BaseValueStorage.pointSize)
            channel.emit(Message.Point.ChangeSize(size = BaseValueStorage.pointSize))
        }
    }

    /**
     * The listener is replaced before the colour is set.
     */
    fun initPointColorSlider() {
        pointBinding.scvPointColor.removeListener()
        pointBinding.scvPointColor.setListener(valueChangeListener)
        pointBinding.scvPointColor.setColor(defaultColorValue)
    }

    private fun initLineWidthSlider() {
        lineBinding.lineWidthSlider.valueFrom = MapConstants.LINE_MIN_WIDTH
        lineBinding.lineWidthSlider.valueTo = MapConstants.LINE_MAX_WIDTH
        lineBinding.lineWidthSlider.setValue(BaseValueStorage.lineWidth)

        lineBinding.lineWidthSlider.setThumbCustomDrawable(R.drawable.thumb_icon)

        lineBinding.lineWidthSlider.addOnValueChangeListener(lineWidthSliderListener())

        // As with point size, it emits once at the end of the drag, using the width read from
        // BaseValueStorage.
        lineBinding.lineWidthSlider.addOnSliderTouchStopListener {
            widthUM(BaseValueStorage.lineWidth)
            channel.emit(Message.Line.ChangeWidth(BaseValueStorage.lineWidth))
        }
    }
    /**
     * Updates the swatch first, then stores and emits the colour through emitColor.
     */
    private val valueChangeListener: (Int) -> Unit = { pointColor ->
        pointBinding.scvPointColor.setColor( pointColor)
        emitColor(pointColor)
    }

    /**
     * Stores the colour first, then reads it back from BaseValueStorage for the swatch, so the
     * swatch shows what was saved.
     */
    private val bgValueChangeListener: (Int) -> Unit = { bgColor ->
        BaseValueStorage.backgroundColor = bgColor
        binding.scvBackgroundColor.setColor( BaseValueStorage.backgroundColor )
        channel.emit(Message.ChangeBackgroundColor(bgColor))
    }

    /**
     * The message carries whatever MapStyleResource.solidColorValue holds once emitSolidColor has
     * run, not the raw trackColor argument.
     */
    private val trackValueChangeListener: (Int) -> Unit = { trackColor ->
        MapStyleResource.emitSolidColor(trackColor)
        lineBinding.scvTrackColor.setColor(trackColor)
        channel.emit(Message.Line.ChangeStyle(LineStyleResource.SolidColor, MapStyleResource.solidColorValue))
    }

    /**
     * Colour and density always travel together, so changing the colour re-sends the current
     * density.
     */
    private val fogValueChangeListener: (Int) -> Unit = { fogColor ->
        MapStyleResource.fogColorValue = fogColor
        fogBinding.scvFogColor.setColor(fogColor)
        channel.emit(Message.Fog.ChangeFogColorOrAlpha(MapStyleResource.fogColorValue, BaseValueStorage.fogDensitySlider))
    }

    private fun initBackgroundColorSlider() {
        binding.scvBackgroundColor.removeListener()
        // The background colour controls appear only for the Empty map style. Other styles supply
        // their own background.
        if (BaseValueStorage.mapMode == MapStyleResource.Empty.value) {
            binding.backgroundGroup.visible()
        } else {
            binding.backgroundGroup.gone()
        }
        binding.scvBackgroundColor.setColor(BaseValueStorage.backgroundColor)
        binding.scvBackgroundColor.setListener(bgValueChangeListener)
    }

    /**
     * Public because lineColorAdapter also calls it after each style pick.
     */
    fun initTrackColorSlider() {
        lineBinding.scvTrackColor.removeListener()
        // Hidden first, then shown only if the line style is solid colour and the active mode is
        // Line. The active mode is overlayTabMode in overview and overlayMode otherwise. For
        // example, a solid style with overlayMode Point stays hidden.
        lineBinding.consTrackColorSlider.gone()
        if (BaseValueStorage.lineColor == LineStyleResource.SolidColor.value) {
            if (isOverview && BaseValueStorage.overlayTabMode == OverlayMode.Line.value) {
                lineBinding.consTrackColorSlider.visible()
            }
            if (!isOverview && BaseValueStorage.overlayMode == OverlayMode.Line.value) {
                lineBinding.consTrackColorSlider.visible()
            }
        }
        lineBinding.scvTrackColor.setColor(MapStyleResource.solidColorValue)
        lineBinding.scvTrackColor.setListener(trackValueChangeListener)
    }

    private fun initFogColorSlider() {
        fogBinding.scvFogColor.removeListener()
        fogBinding.scvFogColor.setColor(MapStyleResource.fogColorValue)
        fogBinding.scvFogColor.setListener(fogValueChangeListener)
    }

    /**
     * Density is a fixed 0 to 1 range, unlike the size and width sliders, which take their ranges
     * from MapConstants.
     */
    private fun initFogDensitySlider() {
        fogBinding.fogDensitySlider.valueFrom = 0f
        fogBinding.fogDensitySlider.valueTo = 1f
        fogBinding.fogDensitySlider.setValue(BaseValueStorage.fogDensitySlider)

        fogBinding.fogDensitySlider.setThumbCustomDrawable(R.drawable.thumb_icon)

        fogBinding.fogDensitySlider.addOnValueChangeListener(fogDensitySliderListener())

        // Sends the stored density with the current fog colour once the drag ends.
        fogBinding.fogDensitySlider.addOnSliderTouchStopListener {
            channel.emit(Message.Fog.ChangeFogColorOrAlpha(MapStyleResource.fogColorValue , BaseValueStorage.fogDensitySlider ))
        }
    }


    /**
     * Saves to MapStyleResource.defaultColor, which defaultColorValue reads, so later resumes and
     * refreshes show this colour.
     */
    private fun emitColor(pointColor: Int) {
        MapStyleResource.defaultColor = pointColor
        channel.emit(Message.Point.ChangeColor(pointColor))
    }

    /**
     * Read on every access, never cached, so it always reflects MapStyleResource.
     */
    private val defaultColorValue: Int
        get() = MapStyleResource.defaultColor

    // Maps the width onto a 0..10 scale, rounding up
    private fun widthUM(width: Float) {
        // Width 3 maps to 0 and 25 maps to 10. For width 10: 7/22*10 ≈ 3.18, which is greater than
        // 3, so it becomes 4.18 and toInt gives 4. An exact integer such as 5.0 is not
        // incremented.
        var temp = (width - 3.0f) / 22.0f * 10
        if (temp > temp.toInt() )
            temp += 1
        // The bucket is logged as a string under the "trackwidth" key of the "set_pageshow" event.
        requireContext().UMengEvent("set_pageshow", mapOf("trackwidth" to temp.toInt().toString()))
    }

    // Maps the point size onto a 0..10 scale, rounding up
    private fun pointSizeUM(pointSize: Float) {
        // Size 2 maps to 0 and 30 maps to 10. For size 16: 14/28*10 = 5.0, which is not greater
        // than 5, so it stays 5. For size 10: 2.857 becomes 3.857 and toInt gives 3.
        var temp = (pointSize - 2f) / 28f * 10
        if (temp > temp.toInt() )
            temp += 1
        requireContext().UMengEvent("set_pageshow", mapOf("pointsize" to temp.toInt().toString()))
    }
}
