/*
 * Holds the share screen's settings panel, which edits one ShareSettingEntity and mirrors each
 * edit onto the map by emitting Message values on a SettingChannel. A host calls init first, since
 * it supplies the channel, the entity and the map and then runs initView; setShareDataConfig can
 * follow to fill the data-template tabs. The panel has two tabs, map templates and data templates,
 * and a config mode that shows either the full map controls or a grid of data items that can open
 * into a single-item editor. Saved map templates are stored in BaseValueStorage.templateList, each
 * with a PNG cover taken from a map snapshot.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.load
import coil.transform.RoundedCornersTransformation

import com.calraro.map.MMap
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.GridRecycleItemDecoration
import com.dorrerix.footprint.databinding.DialogHomeSettingBinding
import com.dorrerix.footprint.databinding.LayoutFogSettingBinding
import com.dorrerix.footprint.databinding.LayoutLineSettingBinding
import com.dorrerix.footprint.databinding.LayoutPointSettingBinding
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.entity.ShareMapModelType
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.entity.ShareShowModel
import com.dorrerix.footprint.entity.ShareTrackStyle
import com.dorrerix.footprint.entity.TemplateEnum
import com.dorrerix.footprint.entity.getDefaultTemplateData
import com.dorrerix.footprint.ui.play.PlayActivityRouter
import com.dorrerix.footprint.ui.setting.LineStyleResource
import com.dorrerix.footprint.ui.setting.MapSettingResource
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.setting.Message
import com.dorrerix.footprint.ui.setting.SettingChannel
import com.dorrerix.footprint.ui.setting.adapter.LineColorAdapter
import com.dorrerix.footprint.ui.setting.adapter.MapModeAdapter
import com.dorrerix.footprint.ui.setting.adapter.MapSettingAdapter
import com.dorrerix.footprint.ui.share.ConfigItemNameMapper
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.ui.share.TemplateDataConfigResource
import com.dorrerix.footprint.ui.share.TemplateDataResource
import com.dorrerix.footprint.ui.share.adapter.TemplateAdapter
import com.dorrerix.footprint.ui.share.adapter.TemplateDataAdapter
import com.dorrerix.footprint.ui.share.adapter.TemplateDataConfigAdapter
import com.dorrerix.footprint.ui.share.adapter.TemplateDataConfigItemAdapter
import com.dorrerix.footprint.ui.sports.SportsStopActivityRouter
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.roundDp
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.view.dialog.TemplateAddDialog
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.router.getRouterSource
import com.dorrerix.sksh.base.viewbinding.ViewViewBindingDelegate

import java.io.File
import java.util.UUID

import timber.log.Timber

/**
 * Settings panel view whose child views come from DialogHomeSettingBinding; the point, line and
 * fog sections are bound against the same root through separate bindings.
 */
class ShareSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 模板选择事件回调
     */
    interface Listener {
        /**
         * Called with isNull true only when the empty-template tile is tapped on the data tab,
         * with DefaultTemplate1 passed as a placeholder; isInit is true only when the call comes
         * from setShareDataConfig.
         */
        fun onTemplateClicked(isNull: Boolean, template: TemplateDataResource, isInit: Boolean)
        /**
         * Fired by both the data-config grid and the single-item config list when one of their
         * entries is tapped.
         */
        fun onTemplateConfigItemClicked(resource: TemplateDataConfigResource)
    }

    /**
     * Null until init runs, so any emit before that is skipped through the safe calls.
     */
    private var channel: SettingChannel? = null
    private val binding: DialogHomeSettingBinding by ViewViewBindingDelegate(this, DialogHomeSettingBinding::class.java)
    private var map: MMap? = null
    var listener: Listener? = null

    /**
     * The included point layout is bound lazily on the shared root, so it resolves only on first
     * use, which is after binding exists.
     */
    private val pointBinding by lazy {
        LayoutPointSettingBinding.bind(binding.root)
    }
    private val lineBinding by lazy {
        LayoutLineSettingBinding.bind(binding.root)
    }
    private val fogBinding by lazy {
        LayoutFogSettingBinding.bind(binding.root)
    }

    /**
     * Adapter for the map-template tab; it is attached to recycleTemplate at start and again
     * whenever the map tab is tapped.
     */
    private val templateMapAdapter by lazy {
        TemplateAdapter(context, this)
    }

    private var curSelectTemplateData: TemplateDataResource = TemplateDataResource.DefaultTemplate1
    /**
     * Tapping a data template routes through selectDataTemplate with isInit false, which notifies
     * the listener and refreshes the config grid.
     */
    private val templateDataAdapter by lazy {
        TemplateDataAdapter(context) { selectDataTemplate(it, false) }
    }
    private val templateDataConfigAdapter by lazy {
        TemplateDataConfigAdapter(context) { listener?.onTemplateConfigItemClicked(it) }
    }
    /**
     * Receives the ShareDataConfigEntity in setShareDataConfig and a selected entry in
     * selectConfigItem.
     */
    private val templateDataItemConfigAdapter by lazy {
        TemplateDataConfigItemAdapter(context) { listener?.onTemplateConfigItemClicked(it) }
    }
    /**
     * The entity every control edits; the adapter lambdas read this property on each call, so the
     * entity swapped in by applyConfig is the one they change afterwards.
     */
    private var configEntity = ShareSettingEntity()

    /**
     * Entity handed to init; its settingType, date, sportInfo and showModel decide layouts, routes
     * and template lists. It starts as the same object as configEntity, so edits made through
     * configEntity show up here until applyConfig replaces configEntity.
     */
    private var homeConfig = ShareSettingEntity()

    private var shareDataConfig = ShareDataConfigEntity()
    /**
     * Map-style picker: it stores the chosen style in share form, then re-runs the point-color and
     * background setups, because the background color row is shown only for the Empty style.
     */
    private val adapter = MapModeAdapter(context, true, {
        configEntity.mapModel = ShareMapModelType.localToShare(it.value)
        initPointColorSlider()
        initBackgroundColorSlider()
        channel?.emit(Message.ChangeMapMapMode(it))
    })
    /**
     * Each map setting item flips one boolean in configEntity and emits the new value; AvatarSign
     * changes nothing here.
     */
    private val mapSettingAdapter = MapSettingAdapter(
        context as? FragmentActivity, true, {
            when (it) {
                MapSettingResource.Poi -> {
                    configEntity.showPointOfInterest = !configEntity.showPointOfInterest
                    channel?.emit(Message.Setting.ShowPoi(configEntity.showPointOfInterest))
                }

                MapSettingResource.Picture -> {
                    configEntity.showPhotoThumbnail = !configEntity.showPhotoThumbnail
                    channel?.emit(Message.Setting.ShowPicture(configEntity.showPhotoThumbnail))
                }

                MapSettingResource.PictureLocation -> {
                    configEntity.showPhotoPoint = !configEntity.showPhotoPoint
                    channel?.emit(Message.Setting.ShowPictureLocation(configEntity.showPhotoPoint))
                }

                MapSettingResource.StayNumber -> {
                    configEntity.showStayNumber = !configEntity.showStayNumber
                    channel?.emit(Message.Setting.ShowStayNumber(configEntity.showStayNumber))
                }

                MapSettingResource.Camera3D -> {
                    configEntity.show3DDimension = !configEntity.show3DDimension
                    channel?.emit(Message.Setting.changeCamera(configEntity.show3DDimension))
                }
                MapSettingResource.AvatarSign -> {
                    // not configurable in the share view
                }
                MapSettingResource.ShowStartAndEnd -> {
                    configEntity.showStartEndNumber = !configEntity.showStartEndNumber
                    channel?.emit(Message.Setting.ShowStartAndEnd(configEntity.showStartEndNumber))
                }
            }
        }, {
            // Tells the adapter whether each item shows as selected, read from configEntity at the
            // moment of the call.
            when (it) {
                // For Poi the state is inverted, so the item reads as selected while
                // showPointOfInterest is false; a tap therefore always flips both together.
                MapSettingResource.Poi -> !configEntity.showPointOfInterest
                MapSettingResource.Picture -> configEntity.showPhotoThumbnail
                MapSettingResource.PictureLocation -> configEntity.showPhotoPoint
                MapSettingResource.StayNumber -> configEntity.showStayNumber
                MapSettingResource.Camera3D -> configEntity.show3DDimension
                MapSettingResource.AvatarSign -> false
                MapSettingResource.ShowStartAndEnd -> configEntity.showStartEndNumber
            }
        })
    /**
     * Line-style picker: the track color row is shown only for the solid-color style, since only
     * that style takes a single color.
     */
    private val lineColorAdapter = LineColorAdapter {
        if (it.value == LineStyleResource.SolidColor.value) {
            lineBinding.consTrackColorSlider.visible()
        } else {
            lineBinding.consTrackColorSlider.gone()
        }
        configEntity.trackStyle = ShareTrackStyle.localToShare(it.value)
        channel?.emit(Message.Line.ChangeStyle(it))
    }

    /**
     * Must run before any other public method that emits or reads homeConfig. Both fields are set
     * to the same entity, and initView builds every control from it.
     */
    fun init(channel: SettingChannel, configEntity: ShareSettingEntity, map: MMap) {
        this.channel = channel
        this.configEntity = configEntity
        this.homeConfig = configEntity
        this.map = map
        initView()
    }

    /**
     * The data adapter works out which template to select from homeConfig and the data config, and
     * that template is selected with isInit true so the listener can tell it apart from a user
     * tap.
     */
    fun setShareDataConfig(shareDataConfig: ShareDataConfigEntity) {
        this.shareDataConfig = shareDataConfig
        templateDataItemConfigAdapter.setData(shareDataConfig)
        this.selectDataTemplate(templateDataAdapter.setData(homeConfig, shareDataConfig), true)
    }

    /**
     * Sets the fog button's lock icon by VIP status, then builds each section from configEntity
     * and homeConfig; the init calls touch separate controls, so their order does not matter,
     * except that initOverlayMode also registers every tab and mode click handler.
     */
    private fun initView() {
        if (UserUtil.isVip()) {
            binding.fogModeOver.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        } else {
            binding.fogModeOver.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_fog_vip,
                0,
                0,
                0
            )
        }

        initMapSettingResource()
        initPointColorSlider()
        initLineWidthSlider()
        initMapStyleResource()
        initPointSizeSlider()
        initBackgroundColorSlider()
        initOverlayMode()
        initLineStyle()
        initTemplate()
        initTemplateDataConfigAdapter()
        initTemplateDataConfigItemAdapter()
        initTrackColorSlider()
        initFogColorSlider()
        initFogDensitySlider()
    }

    /**
     * Removes the fog lock icon without checking UserUtil.isVip(), unlike initView, and redraws
     * the template and map-style adapters.
     */
    fun refreshVipInfo() {
        templateMapAdapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
        binding.fogModeOver.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Chooses which mode switch to show: the life type gets point/fog buttons (the Over set),
     * every other type gets point/track buttons. It then shows the matching section and wires all
     * panel click handlers.
     */
    private fun initOverlayMode() {
        binding.pointSwitchMode.setVisible(!ShareSettingType.isLife(configEntity.settingType))
        binding.pointSwitchModeOver.setVisible(ShareSettingType.isLife(configEntity.settingType))
        binding.consTemplate.visible()
        binding.shadowSaveTem.inVisible()
        binding.clResetSetting.gone()
        binding.layoutBottom.gone()

        // For a non-life type only Point and Line select a button and section; any other show
        // model leaves the sections as the layout set them.
        if (configEntity.settingType != ShareSettingType.Life.value) {
            when (ShareShowModel.shareToLocal(configEntity.showModel)) {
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
            // Under the life type a Line model shows the line section but selects no button, since
            // this switch offers only point and fog.
            when (ShareShowModel.shareToLocal(configEntity.showModel)) {
                OverlayMode.Point -> {
                    binding.pointModeOver.isSelected = true
                    binding.pointGroup.visible()
                    binding.lineGroup.gone()
                    binding.consFog.gone()
                }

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
        // Each mode button writes showModel in share form, lets updateDate re-sync every control
        // from configEntity, then emits the overlay change.
        binding.pointMode.setSafeOnClickListener {
            binding.pointMode.isSelected = true
            binding.trackMode.isSelected = false
            binding.pointGroup.visible()
            binding.lineGroup.gone()
            lineBinding.consTrackColorSlider.gone()
            binding.consFog.gone()

            configEntity.showModel = ShareShowModel.Point.value
            updateDate()
            channel?.emit(Message.ChangeOverlayStyle(OverlayMode.Point))
        }
        // Track mode stores SegmentP; the track color row comes back only if the current style is
        // solid, matching the rule in initTrackColorSlider.
        binding.trackMode.setSafeOnClickListener {
            binding.pointMode.isSelected = false
            binding.trackMode.isSelected = true
            binding.pointGroup.gone()
            binding.lineGroup.visible()
            binding.consFog.gone()
            if (configEntity.trackStyle == ShareTrackStyle.Solid.value) {
                lineBinding.consTrackColorSlider.visible()
            }
            configEntity.showModel = ShareShowModel.SegmentP.value
            updateDate()
            channel?.emit(Message.ChangeOverlayStyle(OverlayMode.Line))
        }
        binding.pointModeOver.setSafeOnClickListener {
            binding.pointModeOver.isSelected = true
            binding.fogModeOver.isSelected = false
            binding.pointGroup.visible()
            binding.lineGroup.gone()
            lineBinding.consTrackColorSlider.gone()
            binding.consFog.gone()
            configEntity.showModel = ShareShowModel.Point.value
            updateDate()
            channel?.emit(Message.ChangeOverlayStyle(OverlayMode.Point))
        }
        // Fog is a VIP feature: a non-VIP tap opens the VIP center page and changes nothing in the
        // config.
        binding.fogModeOver.setSafeOnClickListener {
            if (!UserUtil.isVip()) {
                WebViewActivityRouter.launch(
                    it.getRouterSource(),
                    H5Constants.H5_VIP_CENTER
                )
                return@setSafeOnClickListener
            }
            binding.pointModeOver.isSelected = false
            binding.fogModeOver.isSelected = true
            lineBinding.consTrackColorSlider.gone()
            binding.consFog.visible()
            configEntity.showModel = ShareShowModel.Fog.value
            updateDate()
            channel?.emit(Message.ChangeOverlayStyle(OverlayMode.Fog))
            binding.pointGroup.gone()
        }
        // The stored template list is capped at 10 entries; at 10 or more a toast is shown and no
        // dialog opens.
        binding.shadowSaveTem.setSafeOnClickListener {
            if (BaseValueStorage.templateList.size >= 10) {
                toast("最多添加10个模版", Gravity.CENTER)
                return@setSafeOnClickListener
            }
            // On confirm the entered name is written into configEntity and that same entity is
            // saved as a new template.
            TemplateAddDialog(context, leftClick = {
                dismiss()
            }, rightClick = { name ->
                dismiss()
                configEntity.name = name
                saveTemplate(configEntity)
            }).show()
        }
        // Enters config mode. On the data tab it shows the data-config grid; on the map tab it
        // shows the full map controls and the save-template button, and calls updateDate so they
        // show current values.
        binding.shadowCustom.setSafeOnClickListener {
            val isData = binding.shareTabData.getSelectStatus()
            binding.ivEnsure.visible()
            binding.tvLongClick.inVisible()
            binding.consTemplate.gone()
            if (isData) {
                binding.tvConfig.text = "配置数据"
                binding.consConfig.setBackgroundResource(R.drawable.bg_color_e6202530_radius_l_r_18)
                binding.recycleTemplateConfig.visible()
            } else {
                templateMapAdapter.finish()
                binding.tvConfig.text = "配置地图"
                binding.layoutBottom.setPadding(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp40),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp40),
                )
                binding.shadowSaveTem.visible()
                binding.layoutBottom.visible()
                updateDate()
            }
        }
        // Leaves config mode one step at a time: with the single-item editor open it only goes
        // back to the grid and stops here.
        binding.ivEnsure.setSafeOnClickListener {
            val isItem = binding.consConfigItem.visibility == VISIBLE
            val isConfig = binding.recycleTemplateConfig.visibility == VISIBLE
            if (isItem) {
                optionConfigItem(false)
                return@setSafeOnClickListener
            } else if (isConfig) {
                // When leaving the grid, the data tab is re-clicked so its handler re-attaches and
                // refreshes the data adapter before the template row returns.
                binding.shareTabData.performClick()
            }
            binding.recycleTemplateConfig.gone()
            binding.ivEnsure.gone()
            binding.shadowCustom.visible()
            binding.tvConfig.text = ""
            binding.consTemplate.visible()
            if (binding.shareTabData.getSelectStatus()) {
                binding.consConfig.setBackgroundResource(R.drawable.bg_transpant)
            } else {
                templateMapAdapter.finish()
                binding.layoutBottom.gone()
                binding.shadowSaveTem.inVisible()
            }
        }
        // The null-template tile gets a highlighted border when no map template is selected and a
        // transparent background when one is.
        binding.shareTabMap.setSafeOnClickListener {
            binding.shareTabMap.changeSelectStatus(true)
            binding.shareTabData.changeSelectStatus(false)
            binding.recycleTemplate.adapter = templateMapAdapter
            binding.shadowCustom.visible()
            if (templateMapAdapter.isSelect()) {
                binding.includeNullTemplate.root.setBackgroundColor(Color.TRANSPARENT)
            } else {
                binding.includeNullTemplate.root.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
        }
        // The customize button is offered on the data tab only while a data template is selected.
        binding.shareTabData.setSafeOnClickListener {
            binding.shareTabMap.changeSelectStatus(false)
            binding.shareTabData.changeSelectStatus(true)
            binding.recycleTemplate.adapter = templateDataAdapter
            if (templateDataAdapter.isSelect()) {
                binding.shadowCustom.visible()
                binding.includeNullTemplate.root.setBackgroundColor(Color.TRANSPARENT)
                templateDataAdapter.refreshItem()
            } else {
                binding.shadowCustom.inVisible()
                binding.includeNullTemplate.root.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
        }
        binding.ivReturn.setSafeOnClickListener {
            optionConfigItem(false)
        }
    }

    /**
     * Passes the track flag straight to the map-settings adapter to rebuild its list.
     */
    fun changeMapMode(isTrack: Boolean) {
        mapSettingAdapter.refreshList(isTrack)
    }

    /**
     * Public entry for a data-template choice from a tap or from setShareDataConfig; the grid is
     * filled with sport or non-sport entries according to homeConfig.settingType.
     */
    fun selectDataTemplate(entity: TemplateDataResource, isInit: Boolean) {
        listener?.onTemplateClicked(false, entity, isInit)
        templateDataConfigAdapter.updateDate(
            entity,
            ShareSettingType.isSport(homeConfig.settingType)
        )
        binding.shadowCustom.visible()
        curSelectTemplateData = entity
    }

    /**
     * Refuses ranges longer than 604800000 ms, that is 7 × 24 × 3600 × 1000, so an 8-day range of
     * 691200000 ms shows a toast and stops.
     */
    fun jumpPlayPage() {
        if (homeConfig.date.second - homeConfig.date.first > 604800000) {
            toast("大于7天轨迹暂不支持动态播放", Gravity.CENTER)
            return
        }
        // The dark-map flag is set from the current map style before either screen opens, so
        // playback matches the style chosen here.
        MapStyleResource.setShareMapIsDark(
            MapStyleResource.isDark(ShareMapModelType.shareToLocal(configEntity.mapModel))
        )
        // A sport opens the sports stop screen with its sport id; any other type opens playback
        // with a flag for the day type. Both get the date range and configEntity.
        if (ShareSettingType.isSport(homeConfig.settingType)) {
            SportsStopActivityRouter.launch(
                this.getRouterSource(),
                homeConfig.sportInfo.id,
                homeConfig.date.first,
                homeConfig.date.second,
                configEntity
            )
        } else {
            PlayActivityRouter.launch(
                this.getRouterSource(),
                homeConfig.date.first,
                homeConfig.date.second,
                ShareSettingType.isDay(homeConfig.settingType),
                configEntity
            )
        }
    }

    /**
     * 修改item配置数据
     */
    fun selectConfigItem(entity: TemplateDataConfigResource) {
        // Clicking ensure first clears whatever config state is open, then the single-item editor
        // is opened for the entity and config mode is restored around it.
        binding.ivEnsure.performClick()
        templateDataItemConfigAdapter.refreshList(entity)
        optionConfigItem(true, entity)
        binding.consTemplate.gone()
        binding.ivEnsure.visible()
        binding.consConfig.setBackgroundResource(R.drawable.bg_color_e6202530_radius_l_r_18)
    }

    /**
     * 控制item配置数据
     */
    fun optionConfigItem(isShow: Boolean, entity: TemplateDataConfigResource? = null) {
        // Switches between the data-config grid and the single-item editor; the title is updated
        // only when an entity is passed, so closing keeps the last one.
        if (isShow) {
            binding.tvConfig.inVisible()
        } else {
            binding.tvConfig.visible()
            binding.tvConfig.text = "配置数据"
        }
        entity?.let { binding.tvTitle.text = ConfigItemNameMapper(it) }
        binding.recycleTemplateConfig.setVisible(!isShow)
        binding.tvTitle.setVisible(isShow)
        binding.ivReturn.setVisible(isShow)
        binding.consConfigItem.setVisible(isShow)
    }

    /**
     * Horizontal list of map styles with a 10 dp gap after each item.
     */
    private fun initMapStyleResource() {
        binding.mapStyleList.adapter = adapter
        binding.mapStyleList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.mapStyleList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = 10.roundDp
            }
        })
    }

    /**
     * The track color row shows only when homeConfig uses the solid style and the SegmentP show
     * model.
     */
    private fun initTrackColorSlider() {
        if (homeConfig.trackStyle == ShareTrackStyle.Solid.value && homeConfig.showModel == ShareShowModel.SegmentP.value) {
            lineBinding.consTrackColorSlider.visible()
        } else {
            lineBinding.consTrackColorSlider.gone()
        }

        if (homeConfig.trackStyle == ShareTrackStyle.Solid.value && homeConfig.showModel == ShareShowModel.SegmentP.value) {
            lineBinding.consTrackColorSlider.visible()
        } else {
            lineBinding.consTrackColorSlider.gone()
        }
        // A picked track color is stored and emitted as a solid-color line style carrying that
        // color.
        lineBinding.scvTrackColor.setColor(configEntity.trackColor)
        lineBinding.scvTrackColor.setListener {
            configEntity.trackColor = it
            lineBinding.scvTrackColor.setColor(it)
            channel?.emit(Message.Line.ChangeStyle(LineStyleResource.SolidColor, it))
        }
    }

    /**
     * Sets up the template row, the empty-template tile and the long-press hint; the row starts on
     * the map-template adapter, matching the map tab.
     */
    private fun initTemplate() {
        binding.recycleTemplate.adapter = templateMapAdapter
        binding.recycleTemplate.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recycleTemplate.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = 10.roundDp
            }
        })
        binding.includeNullTemplate.tvName.gone()
        // Coil loads the placeholder with 6 dp rounded corners and a crossfade.
        binding.includeNullTemplate.ivPhoto.load(R.drawable.image_null_template) {
            transformations(RoundedCornersTransformation(context.resources.getDimension(R.dimen.dp6)))
            crossfade(true)
        }
        // The empty tile clears the current tab's selection and draws its border to show it as
        // chosen.
        binding.includeNullTemplate.root.setSafeOnClickListener {
            val isData = binding.shareTabData.getSelectStatus()
            binding.includeNullTemplate.root.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            // On the data tab the listener gets isNull true, and customize is hidden because no
            // data template is chosen.
            if (isData) {
                templateDataAdapter.cancelSelect()
                binding.shadowCustom.inVisible()
                listener?.onTemplateClicked(true, TemplateDataResource.DefaultTemplate1, false)
            } else {
                // On the map tab, clearing the selection re-applies homeConfig, the entity from
                // init, to the map.
                templateMapAdapter.cancelSelect()
                applyConfig(homeConfig)
            }
        }
        // Built from configEntity and homeConfig's type, stay-number flag and show model;
        // saveTemplate and deleteTemplate rebuild it without configEntity.
        templateMapAdapter.initData(
            configEntity,
            homeConfig.settingType,
            homeConfig.showStayNumber,
            showModel = homeConfig.showModel
        )
        binding.recycleTemplate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // The long-press hint shows only once the list has scrolled past the default
                // templates and config mode is closed. With 3 defaults the limit is 4, so it
                // appears when position 4 or later is the last visible item.
                if (manager.findLastVisibleItemPosition() < getDefaultTemplateData(
                        homeConfig.settingType,
                        homeConfig.showModel
                    ).size + 1 || binding.ivEnsure.isVisible
                ) {
                    binding.tvLongClick.inVisible()
                } else {
                    binding.tvLongClick.visible()
                }
            }
        })
    }

    /**
     * Horizontal list for the single-item editor, with the same 10 dp trailing gap as the other
     * rows.
     */
    private fun initTemplateDataConfigItemAdapter() {
        binding.recycleTemplateConfigItem.adapter = templateDataItemConfigAdapter
        binding.recycleTemplateConfigItem.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recycleTemplateConfigItem.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = 10.roundDp
            }
        })
    }

    private fun initTemplateDataConfigAdapter() {
        binding.recycleTemplateConfig.run {
            adapter = templateDataConfigAdapter
            // The data-config grid lays entries out six per row, vertically, with dp16 spacing.
            layoutManager = GridLayoutManager(context, 6).apply {
                orientation = GridLayoutManager.VERTICAL
            }
            addItemDecoration(GridRecycleItemDecoration(resources.getDimension(R.dimen.dp16).toInt()))
            adapter = templateDataConfigAdapter
        }
    }

    private fun initMapSettingResource() {
        binding.mapSettingList.adapter = mapSettingAdapter
        binding.mapSettingList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.mapSettingList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = 10.roundDp
            }
        })
    }

    /**
     * Sets up the line-style list and scrolls it to the style stored in configEntity.
     */
    private fun initLineStyle() {
        lineBinding.lineStyleList.adapter = lineColorAdapter
        lineBinding.lineStyleList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        lineBinding.lineStyleList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = 10.roundDp
            }
        })
        // The style is matched in local form, so the share-format trackStyle is converted before
        // comparing.
        val index = LineStyleResource.getResource()
            .indexOfFirst { it.value == ShareTrackStyle.shareToLocal(configEntity.trackStyle) }
        // With no match indexOfFirst returns -1, and max clamps it to the first item.
        lineBinding.lineStyleList.scrollToPosition(kotlin.math.max(0, index))
        // Posted so the shift runs after layout; moving back 15 dp leaves the chosen item clear of
        // the edge.
        lineBinding.lineStyleList.post {
            lineBinding.lineStyleList.scrollBy((-15).roundDp, 0)
        }
    }

    /**
     * The stored point size is a 0–1 fraction shown as 2–30 on the slider: value = fraction × 28 +
     * 2, so 0.5 gives 16 and back (16 − 2) / 28 = 0.5.
     */
    private fun initPointSizeSlider() {
        var pointSize = configEntity.pointSizeSlider * 28 + 2F
        pointBinding.pointSizeSlider.valueFrom = 2F
        pointBinding.pointSizeSlider.valueTo = 30F
        pointBinding.pointSizeSlider.setValue(configEntity.pointSizeSlider * 28 + 2F)
        pointBinding.pointSizeSlider.setThumbCustomDrawable(R.drawable.thumb_icon)
        pointBinding.pointSizeSlider.addOnValueChangeListener { _, value, _ ->
            pointSize = value
            configEntity.pointSizeSlider = (value - 2F) / 28
        }
        // The map is told only when the drag ends, not on every value change. pointSize starts at
        // the configured size and changes only through the value listener.
        pointBinding.pointSizeSlider.addOnSliderTouchStopListener {
            channel?.emit(Message.Point.ChangeSize(configEntity.pointColor, pointSize))
        }
    }

    /**
     * Shared point-color handler; it also sends the current size so the map redraws points with
     * both values.
     */
    private val valueChangeListener: (Int) -> Unit = {
        configEntity.pointColor = it
        pointBinding.scvPointColor.setColor(it)
        val value = configEntity.pointSizeSlider * 28 + 2F
        channel?.emit(Message.Point.ChangeColor(it, value))
    }
    /**
     * Removes the old handler before attaching, since this runs again on each map-style change and
     * in updateDate.
     */
    private fun initPointColorSlider() {
        pointBinding.scvPointColor.removeListener()
        pointBinding.scvPointColor.setListener(valueChangeListener)
        pointBinding.scvPointColor.setColor(configEntity.pointColor)
    }

    /**
     * Track width is a 0–1 fraction shown as 3–25: value = fraction × 22 + 3, so 0.5 gives 14 and
     * back (14 − 3) / 22 = 0.5. The width is emitted only when a drag ends.
     */
    private fun initLineWidthSlider() {
        var lineSize = configEntity.trackWidthSlider * 22 + 3F
        lineBinding.lineWidthSlider.valueFrom = 3F
        lineBinding.lineWidthSlider.valueTo = 25F
        lineBinding.lineWidthSlider.setValue(configEntity.trackWidthSlider * 22 + 3F)
        lineBinding.lineWidthSlider.setThumbCustomDrawable(R.drawable.thumb_icon)
        lineBinding.lineWidthSlider.addOnValueChangeListener { _, value, _ ->
            lineSize = value
            configEntity.trackWidthSlider = (value - 3F) / 22
        }
        lineBinding.lineWidthSlider.addOnSliderTouchStopListener {
            channel?.emit(Message.Line.ChangeWidth(lineSize))
        }
    }

    /**
     * Shared background-color handler; it stores mapColor and emits it for the map to paint.
     */
    private val bgValueChangeListener: (Int) -> Unit = {
        configEntity.mapColor = it
        binding.scvBackgroundColor.setColor(it)
        channel?.emit(Message.ChangeBackgroundColor(it))
    }
    /**
     * The background color row shows only for the Empty map style. The handler is removed first
     * because this runs again after each style change.
     */
    private fun initBackgroundColorSlider() {
        binding.scvBackgroundColor.removeListener()
        if (ShareMapModelType.shareToLocal(configEntity.mapModel) == MapStyleResource.Empty) {
            binding.backgroundGroup.visible()
        } else {
            binding.backgroundGroup.gone()
        }
        binding.scvBackgroundColor.setListener(bgValueChangeListener)
        binding.scvBackgroundColor.setColor(configEntity.mapColor)
    }

    /**
     * Fog color and density go out together in one message, so the map always gets both.
     */
    private val fogValueChangeListener: (Int) -> Unit = {
        configEntity.fogColor = it
        fogBinding.scvFogColor.setColor(configEntity.fogColor)
        channel?.emit(Message.Fog.ChangeFogColorOrAlpha(configEntity.fogColor, configEntity.fogAlpha))
    }
    /**
     * Attaches the fog color handler and shows the stored color.
     */
    private fun initFogColorSlider() {
        fogBinding.scvFogColor.setListener(fogValueChangeListener)
        fogBinding.scvFogColor.setColor(configEntity.fogColor)
    }

    /**
     * The fog slider spans 0–1 and is stored directly as fogAlpha; the change is emitted only when
     * a drag ends.
     */
    private fun initFogDensitySlider() {
        fogBinding.fogDensitySlider.valueFrom = 0F
        fogBinding.fogDensitySlider.valueTo = 1F
        fogBinding.fogDensitySlider.setValue(configEntity.fogAlpha)
        fogBinding.fogDensitySlider.setThumbCustomDrawable(R.drawable.thumb_icon)
        fogBinding.fogDensitySlider.addOnValueChangeListener { _, value, _ ->
            configEntity.fogAlpha = value
        }
        fogBinding.fogDensitySlider.addOnSliderTouchStopListener {
            channel?.emit(Message.Fog.ChangeFogColorOrAlpha(configEntity.fogColor, configEntity.fogAlpha))
        }
    }

    /**
     * ---------------------------------------------------
     * 保存，删除模版
     * ---------------------------------------------------
     */
    private fun saveTemplate(entity: ShareSettingEntity) {
        // Turns the given entity into a user template in place: the empty tile loses its
        // highlight, and the entity is tagged as a user template and given a new random UUID
        // before its cover is taken.
        binding.includeNullTemplate.root.setBackgroundColor(Color.TRANSPARENT)
        entity.templateEnum = TemplateEnum.MineTemplate.value
        entity.id = UUID.randomUUID().toString()
        // Only after the snapshot is written is the entity added to the stored list and the
        // adapter rebuilt, so a template never appears without its cover path.
        saveCover(entity.id, {
            entity.photo = it
            val list = BaseValueStorage.templateList.toMutableList()
            list.add(entity)
            BaseValueStorage.templateList = list
            templateMapAdapter.initData(
                settingType = homeConfig.settingType,
                showStayNumber = homeConfig.showStayNumber,
                showModel = homeConfig.showModel
            )
        })
    }
    /**
     * Removes the first template with the id; an unknown id leaves the list unchanged, but it is
     * still written back and the adapter rebuilt.
     */
    fun deleteTemplate(id: String) {
        val list = BaseValueStorage.templateList.toMutableList()
        list.remove(list.firstOrNull { it.id == id })
        BaseValueStorage.templateList = list
        templateMapAdapter.initData(
            settingType = homeConfig.settingType,
            showStayNumber = homeConfig.showStayNumber,
            showModel = homeConfig.showModel
        )
    }

    /**
     * Makes config the live entity and emits every setting so the map matches it in one pass; the
     * track color row follows the same rule as initTrackColorSlider.
     */
    fun applyConfig(config: ShareSettingEntity) {
        Timber.d("------applyConfig------$config")
        if (config.trackStyle == ShareTrackStyle.Solid.value &&
            config.showModel == ShareShowModel.SegmentP.value
        ) {
            lineBinding.consTrackColorSlider.visible()
        } else {
            lineBinding.consTrackColorSlider.gone()
        }
        // keep the current point size and line width when switching templates
        configEntity.apply {
            // Inside apply, the bare size names read the old entity while configEntity names this
            // view's property, so the old sizes are copied onto config itself, which is now the
            // live entity.
            val pointS = pointSizeSlider
            val trackS = trackWidthSlider
            configEntity = config
            configEntity.pointSizeSlider = pointS
            configEntity.trackWidthSlider = trackS
        }
        // The background color is sent only when the map model is Close; other styles draw their
        // own base map.
        if (config.mapModel == ShareMapModelType.Close.value) {
            channel?.emit(Message.ChangeBackgroundColor(config.mapColor))
        }
        // The map style, the settings toggles, then point, line, overlay and fog go out in this
        // order, each taken from the new entity.
        channel?.emit(
            Message.ChangeMapMapMode(
                ShareMapModelType.shareToLocal(configEntity.mapModel)
            )
        )
        channel?.emit(Message.Setting.ShowPoi(configEntity.showPointOfInterest))
        channel?.emit(Message.Setting.ShowPicture(configEntity.showPhotoThumbnail))
        channel?.emit(Message.Setting.ShowPictureLocation(configEntity.showPhotoPoint))
        channel?.emit(Message.Setting.ShowStayNumber(configEntity.showStayNumber))
        channel?.emit(Message.Setting.changeCamera(configEntity.show3DDimension))
        channel?.emit(Message.Setting.ShowStartAndEnd(configEntity.showStartEndNumber))

        // Point size is sent in slider units, so a stored 0.25 becomes 0.25 × 28 + 2 = 9.
        channel?.emit(
            Message.Point.ChangeColor(
                configEntity.pointColor,
                configEntity.pointSizeSlider * 28 + 2F
            )
        )
        channel?.emit(
            Message.Line.ChangeStyle(
                LineStyleResource.format(ShareTrackStyle.shareToLocal(config.trackStyle)),
                config.trackColor
            )
        )
        channel?.emit(
            Message.ChangeOverlayStyle(ShareShowModel.shareToLocal(configEntity.showModel))
        )
        channel?.emit(Message.Fog.ChangeFogColorOrAlpha(configEntity.fogColor, configEntity.fogAlpha))
    }
    /**
     * Re-syncs every control from configEntity after its show model or contents change, first
     * clearing both mode buttons of the current switch.
     */
    private fun updateDate() {
        if (homeConfig.settingType != ShareSettingType.Life.value) {
            binding.pointMode.isSelected = false
            binding.trackMode.isSelected = false
            // Without a fog button on this switch, a Fog model selects the point button and point
            // section.
            when (ShareShowModel.shareToLocal(configEntity.showModel)) {
                OverlayMode.Point, OverlayMode.Fog -> {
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
            binding.pointModeOver.isSelected = false
            binding.fogModeOver.isSelected = false
            // The life switch has no track button, so a Line model selects the point button and
            // point section.
            when (ShareShowModel.shareToLocal(configEntity.showModel)) {
                OverlayMode.Point, OverlayMode.Line -> {
                    binding.pointModeOver.isSelected = true
                    binding.pointGroup.visible()
                    binding.lineGroup.gone()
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
        // The map-style adapter takes the local style value, while the list position is found in
        // the resource list from getResource(true).
        adapter.refresh(ShareMapModelType.shareToLocal(configEntity.mapModel).value)
        val index = MapStyleResource.getResource(true)
            .indexOfFirst { it == ShareMapModelType.shareToLocal(configEntity.mapModel) }
        // Posted so the scroll happens after layout, then moved back 15 dp to keep the chosen
        // style clear of the edge.
        binding.mapStyleList.post {
            binding.mapStyleList.scrollToPosition(index)
            binding.mapStyleList.scrollBy((-15).roundDp, 0)
        }
        mapSettingAdapter.refresh()
        initPointColorSlider()
        initBackgroundColorSlider()
        lineColorAdapter.refresh(ShareTrackStyle.shareToLocal(configEntity.trackStyle))

        // Both sliders get back their display values from the stored fractions, using the same
        // formulas as their init methods.
        pointBinding.pointSizeSlider.setValue(configEntity.pointSizeSlider * 28 + 2F)
        pointBinding.scvPointColor.setColor(configEntity.pointColor)
        lineBinding.lineWidthSlider.setValue(configEntity.trackWidthSlider * 22 + 3F)
        lineBinding.scvTrackColor.setColor(configEntity.trackColor)
        binding.scvBackgroundColor.setColor(configEntity.mapColor)

        fogBinding.scvFogColor.setColor(configEntity.fogColor)
        fogBinding.fogDensitySlider.setValue(configEntity.fogAlpha)
    }

    /**
     * Snapshots the map and hands back the saved file path; while map is null the snapshot call is
     * skipped and success never runs.
     */
    private fun saveCover(id: String, success: (String) -> Unit) {
        map?.snapshot {
            Timber.d("--------snapshot-${id}----${it}--")
            // 封面按模版id存成文件，回调文件路径
            val file = File(context.getExternalFilesDir(null), "$id.png")
            // The file is named from the template id in the app's external files folder, so each
            // template has its own cover.
            FileUtil.addImage(file, it)
            success.invoke(file.absolutePath)
        }
    }
}
