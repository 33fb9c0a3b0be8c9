/*
 * Shows the template choices for one share screen as a single-selection list of preview images.
 * setData picks the list from the settings type, chooses the initial template and records it as
 * the selection. bind draws the highlight for that selection and handles clicks, which pass the
 * clicked template to the select callback. The selected id and its row index are kept together so
 * that only the old and new rows are redrawn when the selection changes.
 */
package com.dorrerix.footprint.ui.share.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ItemDataTemplateSettingBinding
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.ui.share.TemplateDataConfigResource
import com.dorrerix.footprint.ui.share.TemplateDataResource

class TemplateDataAdapter(
    private val context: Context,
    val select: (TemplateDataResource) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Templates currently offered; replaced only by setData.
    private var data: List<TemplateDataResource> = emptyList()

    // Id of the highlighted template, or -1 when none; bind compares each row against it.
    private var selectId: Int = -1

    // Adapter index of the highlighted row, or -1 when none. bind updates it, so it follows
    // selectId.
    private var selectPosition: Int = -1

    // selectId is cleared before the redraw so that the old row rebinds without the highlight.
    fun cancelSelect() {
        selectId = -1
        notifyItemChanged(selectPosition)
        selectPosition = -1
    }

    fun refreshItem() {
        notifyItemChanged(selectPosition)
    }

    // True while a row index is recorded, which cancelSelect resets.
    fun isSelect(): Boolean = selectPosition >= 0

    /**
     * 概览
     *     低于30天 普通模板
     *     高于30天 长间隔模板
     */
    fun setData(
        homeConfig: ShareSettingEntity,
        shareDataConfig: ShareDataConfigEntity
    ): TemplateDataResource {
        var noSavedTemplate = false
        data = if (ShareSettingType.isLife(homeConfig.settingType)) {
            // The 30-day limit is computed in Long, giving 2,592,000,000 ms, a value that would
            // overflow Int (max 2,147,483,647). The date pair is compared in milliseconds.
            val isLargeTimeInterval = homeConfig.date.second - homeConfig.date.first > 30L * 24 * 60 * 60 * 1000
            TemplateDataResource.getOverviewTabResource(isLargeTimeInterval)
        } else if (ShareSettingType.isDay(homeConfig.settingType)) {
            TemplateDataResource.getDayTabResource()
        } else {
            TemplateDataResource.getSportResource()
        }
        var resource = if (data.isNotEmpty()) {
            // Provisional selection of the first entry, which is overwritten at the end of
            // setData.
            selectPosition = 0
            selectId = data[0].id

            // A saved template applies only to a sport share whose saved sport name equals the
            // current sport's name.
            val isSportId =
                ShareSettingType.isSport(shareDataConfig.type) && BaseValueStorage.dataTemplateSportConfig != null && BaseValueStorage.dataTemplateSportConfig!!.sportName == shareDataConfig.sportInfo.name
            val id = if (isSportId) BaseValueStorage.dataTemplateSportConfig?.templateID else null
            if (id == null) {
                noSavedTemplate = true
                data[0]
            } else {
                // A saved id that is missing from the current list, such as template 4 on a day
                // tab, falls back to the first entry.
                val isHave = data.any { it.id == id }
                if (isHave) {
                    TemplateDataResource.getResourceById(id)
                } else {
                    noSavedTemplate = true
                    data[0]
                }
            }
        } else {
            noSavedTemplate = true
            // With no entries the default is used, and selectPosition later becomes 0.
            TemplateDataResource.DefaultTemplate1
        }

        // noSavedTemplate marks that no saved template applied, so the template is then derived
        // from the config.
        if (noSavedTemplate) {
            // 刷新本地配置
            TemplateDataConfigResource.refreshTemplateConfig(
                resource,
                shareDataConfig
            )
            // Template 7 is kept. Otherwise the count of selected items, excluding Date, SportType
            // and Chart, decides: for example 4 selected gives DefaultTemplate2, while 5 gives
            // DefaultTemplate1.
            if (resource != TemplateDataResource.DefaultTemplate7) {
                resource = when (TemplateDataConfigResource.getAllResource()
                    .filter { it.isSelect && it != TemplateDataConfigResource.Date && it != TemplateDataConfigResource.SportType && it != TemplateDataConfigResource.Chart }.size) {
                    3, 4, 7 -> TemplateDataResource.DefaultTemplate2
                    else -> TemplateDataResource.DefaultTemplate1
                }
            }
        }
        selectId = resource.id
        selectPosition =
            if (data.isNotEmpty()) data.indexOf(resource) else 0
        return resource
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return DefaultTemplateViewHolder(
            ItemDataTemplateSettingBinding.inflate(
                LayoutInflater.from(
                    parent.context
                )
            )
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DefaultTemplateViewHolder).bind(position)
    }

    inner class DefaultTemplateViewHolder constructor(private val binding: ItemDataTemplateSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // Holders are recycled, so the background is reset before the highlight is reapplied.
            binding.root.setBackgroundColor(Color.TRANSPARENT)

            binding.ivPhoto.load(data[position].resourceId) {
                transformations(RoundedCornersTransformation((context.resources.getDimension(R.dimen.dp6))))
                crossfade(true)
            }
            binding.root.isSelected = false
            if (selectId == data[position].id) {
                binding.root.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
                // Records the index where the selected id is drawn, so later notifications target
                // this row.
                selectPosition = position
            }
            (binding.root).setSafeOnClickListener {
                selectId = data[position].id
                select(data[position])
                notifyItemChanged(selectPosition)
                notifyItemChanged(position)
            }
        }
    }

}
