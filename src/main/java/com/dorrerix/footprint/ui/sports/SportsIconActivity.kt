/*
 * Lets the user create or edit a custom sports type by entering a name, picking an icon from a
 * six-column grid and choosing a color on a slider. onResume loads the icon list once. When entity
 * is set, it preselects the matching icon and puts the entity's color into the adapter's colors
 * map. The slider listener and the adapter's loadColorSlider callback keep the slider and the
 * selected cell in step. Saving checks the title for duplicates through SportsInfoViewModel,
 * writes through HomeViewModel, posts a SportsInfoChangeEvent and finishes. entity and isEdit are
 * never assigned here, so their values when onResume and the save handler run decide between edit
 * and create.
 */
package com.dorrerix.footprint.ui.sports

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.string
import com.calraro.storage.entity.IconEnum
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.databinding.ActivitySportsIconBinding
import com.dorrerix.footprint.event.SportsDeleteEvent
import com.dorrerix.footprint.event.SportsInfoChangeEvent
import com.dorrerix.footprint.ui.home.adapter.DialogSportsItemDecoration
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.sports.adapter.SportsIconAdapter
import com.dorrerix.footprint.ui.sports.viewmodel.SportsInfoViewModel
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.ContentDialog
import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog
import com.dorrerix.footprint.view.dialog.SportsDeleteDialog
import org.greenrobot.eventbus.EventBus

class SportsIconActivity :
    BaseActivity<ActivitySportsIconBinding>() {

    private val viewModel by viewModels<SportsInfoViewModel>()
    private val homeViewModel by viewModels<HomeViewModel>()
    /**
     * When non-null, the screen prefills name, icon and color, shows the delete button, and passes
     * its id to the duplicate-title check so the entry does not match itself.
     */
    var entity: SportsTypeEntity? = null
    private val sportsIconAdapter: SportsIconAdapter by lazy {
        SportsIconAdapter(this).apply {
            loadAnimate = {
                viewBinding.recycleList.scheduleLayoutAnimation()
            }
            // Runs with the adapter as receiver, so selectPosition here is the adapter's own; it
            // moves the slider to the color stored for the selected icon.
            loadColorSlider = {
                viewBinding.scvPointColor.setColor(sportsIconAdapter.colorOf(sportsIconAdapter.dataList[this.selectPosition]))
            }
        }
    }
    /**
     * Decides whether a duplicate title offers a merge and whether saving updates or inserts.
     */
    var isEdit = false
    /**
     * Keeps onResume from rebuilding the grid when the screen returns from the background, which
     * would discard the user's current selection.
     */
    private var iconDataLoaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        // The window draws behind the system bars; the insets listener below adds their heights
        // back as top and bottom padding and consumes them so child views do not pad again.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pad the root view by the system bar insets.
            v.setPadding(0, insets.top, 0, insets.bottom)
            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            WindowInsetsCompat.CONSUMED
        }
        initView()
        initIconColor()
    }



    private fun initView() {
        setFitsSystemWindows()
        viewBinding.topBar.initTitle("编辑运动类型") { finish() }
        // Hide the soft keyboard when the name field loses focus
        viewBinding.sportsName.setOnFocusChangeListener { view, b ->
            if (!b) {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    view.windowToken,
                    0
                )
            }
        }
        viewBinding.recycleList.run {
            layoutManager = GridLayoutManager(this.context, 6).apply {
                orientation = RecyclerView.VERTICAL
            }
            addItemDecoration(
                DialogSportsItemDecoration(
                    this.resources.getDimension(com.dorrerix.footprint.R.dimen.dp5).toInt(),
                    this.resources.getDimension(com.dorrerix.footprint.R.dimen.dp8).toInt(),
                )
            )
            adapter = sportsIconAdapter
        }
        viewBinding.tvPreserve.setSafeOnClickListener {
            lifecycleScope.launchSafe {
                val sportsName = viewBinding.sportsName.text.toString()
                // Only an exactly empty name is rejected; a name of spaces passes.
                if (sportsName == "") {
                    toast("运动名称不能为空！", Gravity.CENTER)
                    return@launchSafe
                }
                //修改时 剔除自己
                val isExistsTitle = viewModel.existsTitle(sportsName, entity?.id ?: Long.MAX_VALUE)
                if (isExistsTitle) {
                    // While editing, a clash can be merged: confirming deletes the other type with
                    // that name and then saves this one under it. While creating, the dialog only
                    // informs.
                    if (isEdit)
                        ContentDialog(
                            this@SportsIconActivity,
                            FootPrintApplication.instance.string(R.string.sporticonactivity_dialog_content),
                            "取消",
                            "合并",
                            { it.dismiss() },
                            {
                                // The other entry with this title is removed before the update, so
                                // the edited entry can take the title.
                                viewModel.deleteSportType(sportsName)
                                sportsInfoChang(sportsName)
                                it.dismiss()
                            }
                        ).show()
                    else
                        ContentOneButtonDialog(
                            this@SportsIconActivity,
                            FootPrintApplication.instance.string(R.string.sporticonactivity_dialog_content2),
                        ) {
                            it.dismiss()
                        }.show()
                } else {
                    sportsInfoChang(sportsName)
                }
            }
        }
        viewBinding.tvDelete.setSafeOnClickListener {
            UMengEvent(this@SportsIconActivity, "sport-popup_deletesport")
            SportsDeleteDialog(
                this@SportsIconActivity,
                FootPrintApplication.instance.string(R.string.sportsiconactivity_itemdelte_dialog_title),
                FootPrintApplication.instance.string(R.string.sportsiconactivity_itemdelte_dialog_content),
                leftClick = {
                    EventBus.getDefault().post(SportsDeleteEvent())
                    it.dismiss()
                    finish()
                }, rightClick = {
                    it.dismiss()
                }
            ).show()
        }
    }

    private fun sportsInfoChang(sportsName: String) {
        // Example: if the entity's saved icon value matches no grid entry, onResume set
        // selectPosition to -1, so Unknown is used here, carrying the entity's color.
        val iconEnum = if (sportsIconAdapter.selectPosition < 0 && entity != null) {
            // Fallback when the saved icon is not in the grid (selectPosition is -1): Unknown is
            // given the entity's color on this screen so that color is still saved.
            IconEnum.Unknown.also { sportsIconAdapter.colors[it] = entity!!.color }
        } else {
            sportsIconAdapter.dataList[sportsIconAdapter.selectPosition]
        }
        val sportsTypeEntity = SportsTypeEntity(
            SportsType.Custom,
            title = sportsName,
            icon = iconEnum.value,
            color = sportsIconAdapter.colorOf(iconEnum)
        )
        // The update is keyed by the entity's old title, so a rename finds the stored row.
        if (isEdit && entity != null) {
            homeViewModel.updateSportsItem(sportsTypeEntity, entity!!.title)
        } else {
            homeViewModel.insertCustomType(sportsTypeEntity)
        }
        val sportsInfoChangeEvent = SportsInfoChangeEvent()
        sportsInfoChangeEvent.iconEnum = iconEnum
        sportsInfoChangeEvent.title = sportsName
        // The event carries only the chosen icon and the title, not the color.
        EventBus.getDefault().post(sportsInfoChangeEvent)
        finish()
    }

    override fun day() {
    }

    override fun night() {
    }

    private fun initIconColor() {
        // Clearing first leaves a single listener even if this is called again.
        viewBinding.scvPointColor.removeListener()
        viewBinding.scvPointColor.setListener {
            viewBinding.scvPointColor.setColor(it)
            // Each slider change is shown on the slider and applied to the selected grid cell.
            sportsIconAdapter.changeSelectSlider(it)

        }
    }

    override fun onResume() {
        super.onResume()
        if (iconDataLoaded) return
        iconDataLoaded = true
        //初始化
        val dataList = IconEnum.values().filter { it != IconEnum.All && it != IconEnum.Unknown }
        viewBinding.scvPointColor.setColor(dataList[0].color)

        if (entity != null) {
            viewBinding.tvDelete.visible()
            viewBinding.sportsName.setText(entity!!.title)
            var isExist = false
            // The loop does not stop at a match, so if several entries shared the entity's icon
            // value, the last one would be selected.
            for (i in dataList.indices) {
                if (dataList[i].value == entity!!.icon) {
                    sportsIconAdapter.selectPosition = i
                    viewBinding.scvPointColor.setColor(entity!!.color)
                    // The grid shows this icon in the entity's color; the enum entry keeps its
                    // own.
                    sportsIconAdapter.colors[dataList[i]] = entity!!.color
                    isExist = true
                }
            }
            // -1 marks an icon not in the grid; sportsInfoChang then falls back to Unknown.
            if (!isExist) sportsIconAdapter.selectPosition = -1
        } else {
            viewBinding.tvDelete.gone()
        }
        // Data is handed over last, after selectPosition and colors are set, so the first bind
        // already shows the preselection.
        sportsIconAdapter.initData(dataList)
    }
}
