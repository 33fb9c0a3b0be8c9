/*
 * Lists map styles from MapStyleResource, highlights the active one and gates paid styles behind a
 * VIP check. Only the Black, White and AutoColor styles can be picked without VIP. A tap on any
 * other style by a non-VIP user goes through VIPUtil.validVIP, which may call jumpMemberPage and
 * open the VIP center web page. Outside share mode an extra tip row is added after the styles.
 * Selection state lives in selectValue and lastPosition, as in a plain single-choice list.
 * refresh() resets the selection from outside.
 */
package com.dorrerix.footprint.ui.setting.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ItemMapModeBinding
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.getH5PathString
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.router.RouterSource
import com.dorrerix.router.getRouterSource
import timber.log.Timber

class MapModeAdapter(
    private val context: Context,
    private val isShare: Boolean = false,
    private val changeStyle: (MapStyleResource) -> Unit,
) : RecyclerView.Adapter<MapModeAdapter.MViewHolder>() {

    /**
     * isShare picks which style list is returned. The same flag also decides whether the tip row
     * exists.
     */
    val resources = MapStyleResource.getResource(isShare)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(ItemMapModeBinding.inflate(LayoutInflater.from(parent.context)))
    }

    // Outside share mode one extra tip row follows the styles
    override fun getItemCount(): Int {
        if (isShare) {
            return resources.size
        }
        return resources.size + 1
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    private var lastPosition = -1

    private var selectValue = MapStyleResource.getSelectResource()
    fun refresh(value: Int) {
        selectValue = value
        lastPosition = -1
        notifyDataSetChanged()
    }

    inner class MViewHolder(private val binding: ItemMapModeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // The tip row sits at index resources.size, one past the last style. Its map views are
            // hidden and bind stops here, so no style is read out of range.
            if (!isShare && position == resources.size) {
                binding.consMap.gone()
                binding.tvTip.visible()
                // The icon is given square bounds of dp10 on each side, which ImageSpan needs to
                // draw the drawable inline.
                var img = ContextCompat.getDrawable(context, R.drawable.icon_map_permission)
                if (img != null) {
                    img.setBounds(
                        0,
                        0,
                        context.resources.getDimensionPixelOffset(R.dimen.dp10),
                        context.resources.getDimensionPixelOffset(R.dimen.dp10)
                    )
                }
                // The leading space is a placeholder. The span over 0 to 1 replaces it with the
                // icon, and if the drawable is missing, a plain space is left.
                val spannableBuilder = SpannableString(" 分享里有更丰富的地图样式可以选择")
                if (img != null) {
                    spannableBuilder.setSpan(
                        ImageSpan(img, DynamicDrawableSpan.ALIGN_BASELINE),
                        0,
                        1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                binding.tvTip.text = spannableBuilder
                return
            }
            binding.consMap.visible()
            binding.tvTip.gone()
            binding.tvStyle.text = resources[position].name
            // These three styles skip both the VIP gate on click and the VIP badge on bind.
            val isDarkMap =
                (resources[position] == MapStyleResource.Black ||
                        resources[position] == MapStyleResource.White ||
                        resources[position] == MapStyleResource.AutoColor)
            binding.root.setOnClickListener {
                if (lastPosition == position) {
                    return@setOnClickListener
                }
                // A non-VIP tap on a locked style leaves selectValue and lastPosition unchanged.
                // Only the noPermissionOperator path opens the member page for that style.
                if (!UserUtil.isVip() && !isDarkMap) {
                    VIPUtil.validVIP(VIPTypeEnum.SENIOR_VIP, noPermissionOperator = {
                        jumpMemberPage(binding.root.getRouterSource(), resources[position])
                    })
                } else {
                    // On an allowed tap, the old and new rows are redrawn first, then lastPosition
                    // moves, and only then is changeStyle told.
                    selectValue = resources[position].value
                    Timber.tag("地图模式").d("点击:${BaseValueStorage.mapMode}")

                    notifyItemChanged(lastPosition)
                    notifyItemChanged(position)
                    lastPosition = position
                    changeStyle.invoke(resources[position])
                }

            }
            binding.tvStyle.setTextColor(resources[position].textColor)
            binding.select.isSelected = if (resources[position].value == selectValue) {
                true
            } else false

            binding.tvStyle.isSelected = if (resources[position].value == selectValue) {
                true
            } else false
            // As with selection in general, lastPosition is only known once the selected row has
            // been bound.
            if (binding.select.isSelected) {
                lastPosition = position
            }
            // The Empty style shows no preview. inVisible keeps the image's layout space, so rows
            // stay the same height.
            if (resources[position] == MapStyleResource.Empty) {
                binding.ivStyle.inVisible()
            } else {
                binding.ivStyle.visible()
                binding.ivStyle.setImageResource(resources[position].background)
            }
            // The VIP badge is shown only on styles that the click handler would gate.
            if (UserUtil.isVip() || isDarkMap) {
                binding.ivMapVipLogo.inVisible()
            } else {
                binding.ivMapVipLogo.visible()

            }

        }
    }

    /**
     * Chooses the tag passed with the VIP center page from the style that was tapped. For example,
     * Pink sends "Pinkmap" and SateLite sends "Settings-Satellitemap".
     */
    fun jumpMemberPage(routerSource: RouterSource, resource: MapStyleResource) {
        when (resource) {
            MapStyleResource.Pink -> {
                WebViewActivityRouter.launch(
                    routerSource,
                    getH5PathString(H5Constants.h5_VIP_CENTER, "Pinkmap")
                )
            }
            MapStyleResource.Blue -> {
                WebViewActivityRouter.launch(
                    routerSource,
                    getH5PathString(H5Constants.h5_VIP_CENTER, "Bluemap")
                )
            }
            MapStyleResource.SateLite -> {
                WebViewActivityRouter.launch(
                    routerSource,
                    getH5PathString(H5Constants.h5_VIP_CENTER, "Settings-Satellitemap")
                )
            }
            MapStyleResource.Empty -> {
                WebViewActivityRouter.launch(
                    routerSource,
                    getH5PathString(H5Constants.h5_VIP_CENTER, "Settings-Turnoffmap")
                )
            }
            else -> {
                WebViewActivityRouter.launch(
                    routerSource,
                    getH5PathString(H5Constants.h5_VIP_CENTER, "")
                )
            }
        }
    }
}
