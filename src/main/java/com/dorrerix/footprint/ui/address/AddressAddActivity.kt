/*
 * Shows a screen where the user adds a frequently visited place or edits one, with the name typed
 * into `et` and the location picked on a separate select screen. `onCreate` registers for
 * EventBus, draws the window edge to edge, fills the fields from `isEdit` and `entity` in
 * `initView`, and then sets the finish button's state. Tapping the address area first requires
 * background location permission. It then copies the typed name into `entity` and opens the select
 * screen. That screen's answer arrives as `AddressSelectSaveEvent`, which replaces `entity` and
 * checks the finish button again. Finishing posts an add or update event, and deleting posts an
 * update or delete event before closing.
 */
package com.dorrerix.footprint.ui.address

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.AddressEnum
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.delegateOf
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.AddressAddActivityBinding
import com.dorrerix.footprint.event.AddressAddEvent
import com.dorrerix.footprint.event.AddressDeleteEvent
import com.dorrerix.footprint.event.AddressSelectSaveEvent
import com.dorrerix.footprint.event.AddressUpdateEvent
import com.dorrerix.footprint.view.dialog.CommonDeleteDialog
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.router.getRouterSource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description : 添加编辑设置常去地点界面
 */
class AddressAddActivity : BaseActivity<AddressAddActivityBinding>() {

    // 是否是编辑
    var isEdit: Boolean = true

    // 编辑的地点
    var entity: AddressEntity? = null

    // 可以完成
    private var mCanFinish: Boolean by delegateOf(false) {
        // `it` is the value being assigned, and the block mirrors it onto `tvFinish`'s enabled
        // state and its text colour, so callers only set `mCanFinish`.
        if (it) {
            viewBinding.tvFinish.isEnabled = true
            viewBinding.tvFinish.setTextColor(Color.parseColor("#ff24D6CC"))
        } else {
            viewBinding.tvFinish.isEnabled = false
            viewBinding.tvFinish.setTextColor(Color.parseColor("#cccccc"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets `onEvent` receive the place chosen on the select screen.
        registerEventBus()

        // 初始化沉浸式
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }

        // 绘制背景到系统栏后面
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Once the decor no longer fits system windows, the layout draws under the bars, and the
        // transparent navigation bar lets it show through.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT

        // 适配系统栏
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding the root by the system bar insets keeps the controls out from under the
            // bars. Returning CONSUMED stops the children from applying the same insets a second
            // time.
            viewBinding.root.setPadding(
                0, insets.top, 0, insets.bottom
            )
            WindowInsetsCompat.CONSUMED
        }

        initView()

        // This runs after `initView`, so an edited place that already has a name and a location
        // starts with finish enabled.
        setTvFinishStatus()
    }

    private fun setTvFinishStatus() {
        // Only the name is trimmed. For example, "  " gives false, "Gym" with the placeholder
        // "选择地址" gives false, and "Gym" with a real location gives true.
        mCanFinish =
            viewBinding.et.text.toString().trim().isNotEmpty() && viewBinding.tvLocation.text.isNotEmpty() && viewBinding.tvLocation.text != "选择地址"
    }

    override fun day() {

    }

    override fun night() {

    }

    private fun initView() {
        // `isEdit` starts as true, so the screen is in edit mode unless it is set to false before
        // `onCreate`.
        if (isEdit) {
            viewBinding.topBar.initTitle("编辑") { finish() }
            viewBinding.et.setText(entity?.name)
            viewBinding.tvLocation.setText(entity?.location)
            // 地点可能为空
            if (viewBinding.tvLocation.text.isEmpty()) {
                // This literal has to match the one tested in `setTvFinishStatus`, or the
                // placeholder would count as a chosen location.
                viewBinding.tvLocation.setText("选择地址")
            }
        } else {
            viewBinding.topBar.initTitle("添加常在地点") { finish() }
            // In add mode there is nothing stored to delete.
            viewBinding.deleteBtn.gone()
        }

        viewBinding.et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit to the name checks the finish state again.
                setTvFinishStatus()
            }
        })

        // 保存地点
        viewBinding.tvFinish.setSafeOnClickListener {
            // The location is already in `entity` from the select screen, and only the trimmed
            // name is written here.
            entity!!.name = viewBinding.et.text.toString().trim()
            if (isEdit) {
                EventBus.getDefault().post(AddressUpdateEvent(entity!!))
            } else {
                EventBus.getDefault().post(AddressAddEvent(entity!!))
            }
            finish()
        }

        // 选择地点
        viewBinding.addressBgView.setSafeOnClickListener {
            if (!applyPermission()) return@setSafeOnClickListener
            if (entity == null) {
                // A new place starts with id 0 before it is sent to the select screen.
                entity = AddressEntity(0)
            }
            // The untyped, untrimmed name goes along with the entity, so it comes back in
            // `AddressSelectSaveEvent` and is written back into `et`.
            entity!!.name = viewBinding.et.text.toString()
            // 手动隐藏键盘
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                viewBinding.root.windowToken, 0
            ) //强制隐藏键盘
            // The chosen result returns through `onEvent`, not through an activity result.
            AddressSelectActivityRouter.launch(it.getRouterSource(), entity)
        }

        // 删除地点
        viewBinding.deleteBtn.setSafeOnClickListener {
            CommonDeleteDialog(this,
                "确定删除地点吗？",
                leftClick = { ad -> ad.dismiss() },
                rightClick = rightClick@{ ad ->
                    val tmpEntity = entity ?: run {
                        ad.dismiss()
                        finish()
                        return@rightClick
                    }
                    // House and company slots are never removed. Their name is reset to the mark
                    // name for that id, and their location is cleared through an update. Any other
                    // id is deleted.
                    if (tmpEntity.id == AddressEnum.HOUSE.id || tmpEntity.id == AddressEnum.COMPANY.id) {
                        tmpEntity.name = AddressEnum.getAddressMarkName(tmpEntity.id)
                        tmpEntity.location = ""
                        EventBus.getDefault().post(AddressUpdateEvent(tmpEntity))
                        ad.dismiss()
                        finish()
                    } else {
                        EventBus.getDefault().post(AddressDeleteEvent(tmpEntity.id))
                        ad.dismiss()
                        finish()
                    }
                }).show()
        }
    }

    private fun applyPermission(): Boolean {
        // The request's callback is ignored. The check is repeated right away, so the click goes
        // on only if the permission is held at that moment.
        if (!Permission.Location.Background.check(this)) Permission.Location.Background.requestPermission(
            this
        ) { _ -> }
        return Permission.Location.Background.check(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressSelectSaveEvent) {
        // The returned entity replaces the current one, and this refills both fields before
        // checking the finish state again.
        viewBinding.et.setText(event.entity!!.name)
        viewBinding.tvLocation.setText(event.entity!!.location)
        entity = event.entity
        setTvFinishStatus()
    }
}
