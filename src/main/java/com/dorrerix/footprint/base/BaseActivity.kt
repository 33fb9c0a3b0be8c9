/*
 * Base for activities. onCreate inflates the ViewBinding named by the subclass's first type
 * argument and sets it as content. isLoading drives a lazily created LoadingDialog, and permission
 * results are forwarded to PermissionUtil.
 */
package com.dorrerix.footprint.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.dorrerix.base.permission.PermissionUtil
import com.dorrerix.base.ui.LoadingDialog
import com.dorrerix.base.utils.EventBusObserver
import com.dorrerix.base.utils.delegateOf
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), NightListener {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: VB
    @JvmName("viewBindingOf") fun getViewBinding(): VB = viewBinding

    //loading对话框
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * loading框加载状态
     */
    var isLoading by delegateOf(false) { loading ->
        if (loading && loadingDialog.isShowing.not()) {
            // The isShowing checks make repeated true or false values a no-op, so the dialog is
            // never shown twice or dismissed when hidden.
            loadingDialog.show()
        } else if (loading.not() && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    // The other forms in which callers set isLoading.
    @JvmName("loadingTo") fun setLoading(value: Boolean) { isLoading = value }
    /**
     * Reads and writes go through isLoading, so the dialog logic runs for this form too.
     */
    var loading: Boolean
        @JvmName("loadingOf") get() = isLoading
        @JvmName("loadingSet") set(value) { isLoading = value }

    open fun getNavigationPlaceView(): View = viewBinding.root

    open fun getStatusBarPlaceView(): View = viewBinding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
    }

    /**
     * Activity必须是ViewBinding模式
     */
    private fun initLayout() {
        // Works only for a direct subclass with a concrete binding, e.g. MainActivity :
        // BaseActivity<ActivityMainBinding>() yields ActivityMainBinding; a subclass of
        // MainActivity has a non-parameterized superclass and the cast throws ClassCastException.
        val type =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // Calls the binding's static inflate(LayoutInflater); passing null as the receiver works
        // because the method is static.
        viewBinding = type.getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        setContentView(viewBinding.root)
    }

    /**
     * 注册EventBus
     */
    protected fun registerEventBus() {
        lifecycle.addObserver(EventBusObserver())
    }

    /**
     * 权限回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the superclass so PermissionUtil sees results for requests it started from
        // this activity.
        PermissionUtil.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window is destroyed, so it is not left attached to a
        // dead activity.
        if (isLoading) {
            loadingDialog.dismiss()
        }
        super.onDestroy()
    }

    open fun isImmersionBar(): Boolean = true
}
