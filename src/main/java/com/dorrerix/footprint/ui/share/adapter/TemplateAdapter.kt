/*
 * Lists share templates for ShareSettingView: built-in templates first, then, only when the user
 * has saved some, a divider row followed by the saved ones. initData rebuilds this list and
 * restores the selection. Tapping a row selects it and passes a copy to the setting view, and a
 * long press on a saved template turns on delete mode until finish is called. Selection and delete
 * mode are adapter-wide flags, so every change rebinds the whole list.
 */
package com.dorrerix.footprint.ui.share.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.loadAny
import coil.transform.RoundedCornersTransformation
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ItemTemplateSettingBinding
import com.dorrerix.footprint.databinding.ItemTemplateSplitBinding
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.TemplateEnum
import com.dorrerix.footprint.entity.TemplateStatus
import com.dorrerix.footprint.entity.getDefaultTemplateData
import com.dorrerix.footprint.ui.share.view.ShareSettingView
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.router.getRouterSource
import java.io.File

/**
 * 地图模版列表：默认模版，分隔，我的模版。点击套用模版，长按我的模版进入删除状态。
 */
class TemplateAdapter(val context: Context, private val settingView: ShareSettingView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ordered as defaults, then a SplitTemplate marker row, then saved templates; adapter
     * positions index straight into this list.
     */
    val data = mutableListOf<ShareSettingEntity>()

    // 选中模版的id，空表示没有选中
    private var selectId: String? = null

    // 我的模版是否在删除状态
    private var isEdit = false

    /**
     * Defaults take the caller's showStayNumber, while saved templates keep their own. When
     * configEntity is given, selectId becomes its id if some row has that id, and null otherwise;
     * when it is omitted, the previous selection is kept.
     */
    fun initData(
        configEntity: ShareSettingEntity? = null,
        settingType: Int,
        showStayNumber: Boolean,
        showModel: Int
    ) {
        data.clear()
        data.addAll(getDefaultTemplateData(settingType, showModel).onEach {
            it.showStayNumber = showStayNumber
        })
        val mineList = BaseValueStorage.templateList
        if (mineList.isNotEmpty()) {
            data.add(ShareSettingEntity(templateEnum = TemplateEnum.SplitTemplate.value))
            data.addAll(mineList)
        }
        configEntity?.let { config ->
            selectId = data.firstOrNull { it.id == config.id }?.id
        }
        notifyDataSetChanged()
    }

    /**
     * Removal is done by settingView, not by this adapter.
     */
    fun delete(id: String) {
        settingView.deleteTemplate(id)
    }

    fun isSelect(): Boolean = selectId != null

    fun cancelSelect() {
        selectId = null
        notifyDataSetChanged()
    }

    /**
     * 结束删除状态
     */
    fun finish() {
        isEdit = false
        notifyDataSetChanged()
    }

    /**
     * The view type is the entity's templateEnum, so the divider row gets SplitViewHolder and
     * every other row gets TemplateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = data[position].templateEnum

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TemplateEnum.SplitTemplate.value) {
            SplitViewHolder(ItemTemplateSplitBinding.inflate(inflater, parent, false))
        } else {
            TemplateViewHolder(ItemTemplateSettingBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Divider rows have nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TemplateViewHolder)?.bind(position)
    }

    inner class SplitViewHolder(binding: ItemTemplateSplitBinding) : RecyclerView.ViewHolder(binding.root)

    inner class TemplateViewHolder(private val binding: ItemTemplateSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val entity = data[position]
            val isMine = entity.templateEnum == TemplateEnum.MineTemplate.value
            binding.tvName.text = entity.name
            // 我的模版封面是截图文件，默认模版在assets里
            val photo: Any = if (isMine) File(entity.photo) else "file:///android_asset/${entity.photo}"
            binding.ivPhoto.loadAny(photo) {
                transformations(RoundedCornersTransformation(context.resources.getDimension(R.dimen.dp6)))
                crossfade(true)
            }
            // The lock badge shows only on member templates while the user is not a member, which
            // matches the click guard below.
            binding.ivStatus.isVisible = entity.templateStatus == TemplateStatus.Member && !UserUtil.isVip()
            // The delete icon appears only on saved templates, and only in delete mode.
            binding.ivDelete.isVisible = isMine && isEdit
            if (entity.id == selectId) {
                binding.root.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            } else {
                binding.root.setBackgroundColor(Color.TRANSPARENT)
            }
            binding.ivDelete.setSafeOnClickListener(DeleteTemplateClick(this@TemplateAdapter, position))
            // Returning isMine consumes the long press only for saved templates; on a default
            // template it returns false and changes nothing.
            binding.root.setOnLongClickListener {
                if (isMine) {
                    isEdit = true
                    notifyDataSetChanged()
                }
                isMine
            }
            binding.root.setSafeOnClickListener {
                // 会员模版非会员不能用，去会员页
                if (entity.templateStatus == TemplateStatus.Member && !UserUtil.isVip()) {
                    WebViewActivityRouter.launch(it.getRouterSource(), H5Constants.H5_VIP_CENTER)
                    return@setSafeOnClickListener
                }
                // Selecting rebinds every row to move the highlight, then sends a copy so the
                // setting view gets its own instance rather than the list's entity.
                selectId = entity.id
                notifyDataSetChanged()
                settingView.applyConfig(entity.copy())
            }
        }
    }
}
