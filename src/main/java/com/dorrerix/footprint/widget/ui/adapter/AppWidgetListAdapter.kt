/*
 * Binds each AppWidgetEntity to a list row. When the row's add button is tapped, it asks the
 * launcher to pin the widget for that entity's class. Data arrives through initData into dataList,
 * and onBindViewHolder passes it by position to ViewHolder.setData, which wires the click to
 * addAppWidget inside lifecycleScope. On Xiaomi devices a request that reports success is checked
 * again after a delay. If the widget is still missing, SettingShortcutsDialog is shown, and its
 * callback runs addAppWidget again.
 */
package com.dorrerix.footprint.widget.ui.adapter

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.launchDelay
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.databinding.ItemAppWidgetListBinding
import com.dorrerix.footprint.util.SystemUtil
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.widget.WidgetCommonManager
import com.dorrerix.footprint.widget.ui.dialog.SettingShortcutsDialog
import com.dorrerix.footprint.widget.ui.entity.AppWidgetEntity
import timber.log.Timber

/**
 * 小组件-列表适配器
 */
class AppWidgetListAdapter(
    val context: Context,
    val lifecycleScope: LifecycleCoroutineScope,
    val fragmentManager: FragmentManager
) : RecyclerView.Adapter<AppWidgetListAdapter.ViewHolder>() {

    // 数据
    private val dataList = mutableListOf<AppWidgetEntity>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAppWidgetListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position must lie within dataList, which getItemCount guarantees by returning its
        // size.
        holder.setData(dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * 初始化数据
     *
     * @param list [List<AppWidgetEntity>] 数据
     */
    fun initData(list: List<AppWidgetEntity>) {
        dataList.clear()
        dataList.addAll(list)
        // Refreshes every row, because the list is swapped as a whole with no per-item diff.
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ItemAppWidgetListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setData(entity: AppWidgetEntity) {
            // VIVO不显示+号
            if (SystemUtil.isVivo()) {
                // The button is only ever hidden here, never shown. The device check gives the
                // same result for every row.
                binding.shadowAdd.gone()
            }
            binding.ivIcon.setImageResource(entity.iconResource)
            binding.tvTitle.text = entity.title
            binding.tvMessage.text = entity.message
            // The listener is set anew on each bind and captures the current entity, so a recycled
            // holder adds the widget for the row it now shows.
            binding.shadowAdd.setOnClickListener {
                lifecycleScope.launchSafe {
                    addAppWidget(context, entity.cls)
                }
            }
        }

        /**
         * 自动安装小组件
         */
        private fun addAppWidget(context: Context, cls: Class<*>) {
            // 判断是否已经安装
            val isInstalled = WidgetCommonManager.isInstalled(context, cls)
            // An already installed widget gets a toast and no pin request.
            if (isInstalled) {
                toast("已经添加过小组件啦～")
                return
            }
            //获取AppWidgetManager实例
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // When the launcher cannot pin widgets, the method does nothing and gives the user no
            // message.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                //第一个参数 ComponentName是注册的广播接收者
                val isAdd = appWidgetManager.requestPinAppWidget(ComponentName(context, cls), null, null)
                // A true result only means the launcher received the request, not that the user
                // placed the widget.
                Timber.d("小组件自动$isAdd")
                // 小米请求成功后再确认是否已添加
                if (isAdd && SystemUtil.isXiaomi()) {
                    // 延迟1s后检查，未添加则显示添加的弹出层
                    lifecycleScope.launchDelay(1000L) {
                        // Checks again after the delay so that a request the user ignored or
                        // declined leads to the guide dialog instead.
                        if (WidgetCommonManager.isInstalled(context, cls)) {
                            toast("添加小组件成功")
                        } else {
                            // 引导去桌面添加小组件弹出层
                            SettingShortcutsDialog {
                                // Retrying goes through the installed check again, so a widget
                                // added in the meantime produces the "already added" toast instead
                                // of a second request.
                                addAppWidget(context, cls)
                            }.also {
                                // The dialog's own tag is used as the fragment tag.
                                it.show(fragmentManager, it.tag)
                            }
                        }
                    }
                }
            }
        }
    }

}
