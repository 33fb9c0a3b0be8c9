/*
 * Lets the user edit their nickname and avatar and rebind their WeChat account, saving each change
 * to the server through InfoViewModel.editUserInfo. The nickname, a picked photo and a WeChat
 * login can each start a save. The photo path, the last saved nickname and the pending save job
 * are fields shared between those paths. A layout listener watches the visible window height to
 * tell when the soft keyboard opens or closes. EventBus delivers the WeChat login results to the
 * two onEvent handlers.
 */
package com.dorrerix.footprint.ui.personal

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ktx.immersionBar
import com.dorrerix.base.event.WXLoginEvent
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toast
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivityInfoBinding
import com.dorrerix.footprint.event.RefreshVIPInfoEvent
import com.dorrerix.footprint.event.UserInfoChangeEvent
import com.dorrerix.footprint.event.WxLoginSuccessEvent
import com.dorrerix.footprint.network.LoginApi
import com.dorrerix.footprint.ui.personal.viewmodel.InfoViewModel
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.WXLoginFrom
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.view.dialog.CommonDialog
import com.dorrerix.network.onFailed
import com.dorrerix.network.onSuccess
import com.dorrerix.photopicker.PhotoPicker
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InfoActivity : BaseActivity<ActivityInfoBinding>() {
    /**
     * Visible window height from the last keyboard state change. 0 means no height has been
     * measured yet, so the first layout pass only records a baseline.
     */
    var lastHeight: Int = 0
    private val viewModel: InfoViewModel by viewModels()
    /**
     * Pending nickname save. Each qualifying edit cancels it and starts a new one, so only text
     * left unchanged for one second is sent.
     */
    private var saveJob: Job? = null
    /**
     * Local file of the picked avatar. It stays empty until a photo is chosen, and once set, every
     * later nickname save uploads it again.
     */
    private var path: String = ""
    /**
     * Nickname the server is believed to hold. Edits are compared against it, and it is updated
     * only inside the editUserInfo callback.
     */
    private var initialNickname = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        immersionBar {
            statusBarDarkFont(false)
        }
        // Draws behind the system bars. The insets listener below then pads the root by the bar
        // heights so content stays clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.root.setPadding(0, systemBars.top, 0, systemBars.bottom)
            // Consuming the insets stops child views from applying the same padding a second time.
            WindowInsetsCompat.CONSUMED
        }
        initView()
    }

    private fun initView() = with(viewBinding){
        // A change of more than 200 px counts as a keyboard event. For example, with a baseline of
        // 2000, the keyboard opening gives 1200 (a 2000-1200 gap above 200), so 1200 is stored.
        // Closing it brings 2000 back (2000-1200 = 800 > 200), which stores 2000 and clears focus.
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            // 窗口可视区域
            root.getWindowVisibleDisplayFrame(r)
            //当前窗口显示的大小
            val rHeight = r.height()
            if (lastHeight == 0){
                //获取窗口第一次打开的大小
                lastHeight = rHeight
                return@addOnGlobalLayoutListener
            }
            //当前窗口高度减去上次窗口高度 高度变大了 软键盘肯定隐藏了
            val hiddenDis = rHeight - lastHeight
            if (hiddenDis > 200) {//隐藏大于200
                // 软键盘隐藏了，记录此时的内容显示高度 唯一的变量目的就是要在软键盘下一次弹起的时候作为软键盘弹起的数据标记
                lastHeight = rHeight
                currentFocus?.clearFocus()
            }else if(lastHeight - rHeight > 200){ // 键盘弹出了
                lastHeight = rHeight
            }
        }

        topBar.initTitle("绑定微信号"){finish()}
        FileUtil.displayImageCircle(this@InfoActivity,ivAvatar)
        UserUtil.getUser()?.let {
            initialNickname = it.wxNickname ?: ""
            tvNicknameEdit.setText(initialNickname)
            tvAccountEdit.setText("已绑定")
        }

        // 名称改变时保存服务器
        tvNicknameEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                // An edit back to exactly initialNickname neither cancels nor starts a job.
                override fun afterTextChanged(editable: Editable?) {
                    val name = editable?.toString() ?: ""
                    if (name != initialNickname){
                        saveJob?.cancel()
                        saveJob = lifecycleScope.launch {
                            delay(1000)
                            // The empty-name check runs after the delay, so the warning appears
                            // only once typing stops.
                            if (name.isEmpty()){
                                toast("名称不能为空", Gravity.CENTER)
                                return@launch
                            }
                            var url: String
                            // If the upload fails, the error is swallowed, except for
                            // cancellation. Rethrowing cancellation lets a newer edit abort this
                            // job.
                            if (path.isNotEmpty()) {
                                url = try {
                                    FileUtil.uploadAvatar(File(path)).url
                                } catch (e: Exception) {
                                    if (e is CancellationException) throw e
                                    // The name is still saved; "" leaves the avatar out of the request.
                                    ""
                                }
                            } else {
                                // path is empty in this branch, so url is "".
                                url = path
                            }
                            viewModel.editUserInfo(name, url){
                                if (path.isNotEmpty()) {
                                    FileUtil.downloadImageWithGlide(this@InfoActivity, path)
                                }
                                EventBus.getDefault().post(RefreshVIPInfoEvent())
                                // Recording the saved name stops retyping the same text from
                                // sending another save.
                                initialNickname = name
                            }
                        }
                    }
                }
            }
        )

        ivAvatar.setSafeOnClickListener {
            lifecycleScope.launchSafe {
                // Only the first picked photo is used. It is shown locally before the upload, then
                // saved together with the nickname currently in the field.
                path = PhotoPicker.show(this@InfoActivity,true).first()
                FileUtil.displayImageCircle(this@InfoActivity, ivAvatar, File(path))
                viewModel.editUserInfo(tvNicknameEdit.text.toString(), FileUtil.uploadAvatar(File(path)).url){
                    EventBus.getDefault().post(UserInfoChangeEvent())
                    toast("头像更换成功", Gravity.CENTER)
                }
            }
        }

        tvWxChangeAvatar.setSafeOnClickListener {
            // Passing WXLoginFrom.INFO is what lets the WXLoginEvent handler below update the
            // avatar.
            UserUtil.wxLogin(WXLoginFrom.INFO)
        }

        llAccount.setSafeOnClickListener {
            CommonDialog(
                this@InfoActivity,
                "是否更换绑定的微信账号",
                "确认",
                "取消",
                true,
                {
                    it.dismiss()
                    // Called without an origin, so this rebinding flow relies on whatever default
                    // UserUtil.wxLogin uses.
                    UserUtil.wxLogin()
                },
                {
                    it.dismiss()
                },
            ).show()
        }
    }

    /**
     * Neither theme switch changes anything on this screen.
     */
    override fun day() {}

    override fun night() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WxLoginSuccessEvent) {
        toast("绑定成功", Gravity.CENTER)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WXLoginEvent) {
        // Responds only when the login was started from the avatar button. It exchanges the login
        // code for WeChat profile data, caches and redisplays the WeChat avatar, and saves its URL
        // with the current nickname.
        if (UserUtil.loginFrom == WXLoginFrom.INFO) {
            lifecycleScope.launchSafe {
                val response = LoginApi().getWXInfo(event.code)
                response.onSuccess { data ->
                    FileUtil.downloadImageWithGlide(this@InfoActivity, data.wxAvatar){
                        FileUtil.displayImageCircle(this@InfoActivity,viewBinding.ivAvatar)
                    }
                    viewModel.editUserInfo(viewBinding.tvNicknameEdit.text.toString(), data.wxAvatar){
                        EventBus.getDefault().post(UserInfoChangeEvent())
                        toast("头像更换成功", Gravity.CENTER)
                    }
                }
                response.onFailed {
                    // A failed profile request only shows a toast. The avatar and the server data
                    // stay unchanged.
                    this@InfoActivity.toast("获取微信信息失败")
                }
            }
        }
    }
}
