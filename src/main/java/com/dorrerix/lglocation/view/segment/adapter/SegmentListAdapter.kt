/*
 * Shows a timeline of segments in a RecyclerView, giving each SegmentInfo one of five row layouts:
 * a stay, a movement, a help or safe mark, a gap with no data, or a VIP prompt. getItemViewType
 * picks the layout and onCreateViewHolder inflates the matching binding. onBindViewHolder then
 * passes the position to that holder's setData, which reads the row's item with getItem and often
 * its neighbours as well, to draw the connecting time line, dots and spacers. One selected
 * position is shared by all holders: a row click stores it, re-binds the old and new rows and
 * calls the listener, and submitList and clearSelect reset it. Callbacks come from the
 * ListenerBuilder block given to setListener.
 */
package com.dorrerix.lglocation.view.segment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toColor
import com.dorrerix.base.utils.visible
import com.dorrerix.lglocation.R
import com.dorrerix.lglocation.databinding.PopupWindowSegmentMoreOptionBinding
import com.dorrerix.lglocation.databinding.SegmentListItemActivityBinding
import com.dorrerix.lglocation.databinding.SegmentListItemHelpBinding
import com.dorrerix.lglocation.databinding.SegmentListItemNeedVipBinding
import com.dorrerix.lglocation.databinding.SegmentListItemNoDataBinding
import com.dorrerix.lglocation.databinding.SegmentListItemStillBinding
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.extension.min
import com.dorrerix.lglocation.util.ColorUtils
import com.dorrerix.lglocation.util.isToday
import com.dorrerix.lglocation.util.toHHmmTime
import com.dorrerix.lglocation.util.click
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.model.SportInfo

/**
 * context is used to inflate every row and popup and to resolve dimensions and colors. The list
 * itself belongs to ListAdapter, so items are read only through getItem and currentList.
 */
class SegmentListAdapter(val context: Context) :
    ListAdapter<SegmentInfo, RecyclerView.ViewHolder>(ItemCallback()) {

    /**
     * View type ids: getItemViewType returns them and onCreateViewHolder maps each one to its
     * binding. An id not listed there falls back to the VIP layout.
     */
    companion object {
        private const val STILL = 1
        private const val HELP = 3
        private const val ACTIVITY = 2
        private const val NO_DATA = 5
        private const val NEED_VIP = 6
    }

    /**
     * Rows are matched by id. The contents check compares only the fields listed below, so a
     * change in any other field, such as location or distance, does not by itself mark a row as
     * changed. The submitList override re-binds every row after the diff anyway. changeItemInfo
     * goes straight to the base submitList, so its new row is re-bound only if sportInfo.type,
     * icon or colorSlider differ.
     */
    class ItemCallback : DiffUtil.ItemCallback<SegmentInfo>() {
        override fun areItemsTheSame(oldItem: SegmentInfo, newItem: SegmentInfo): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SegmentInfo, newItem: SegmentInfo): Boolean {
            return oldItem.isActivity == newItem.isActivity
                    && oldItem.dismiss == newItem.dismiss
                    && oldItem.inDanger == newItem.inDanger
                    && oldItem.sos == newItem.sos
                    && oldItem.startTime == newItem.startTime
                    && oldItem.endTime == newItem.endTime
                    && oldItem.sportInfo.type == newItem.sportInfo.type
                    && oldItem.sportInfo.icon == newItem.sportInfo.icon
                    && oldItem.sportInfo.colorSlider == newItem.sportInfo.colorSlider
        }

    }

    /**
     * Holds the callbacks as nullable lambdas. Each fun stores its argument in the matching field,
     * and a field that is never set stays null, so its ?.invoke call sites do nothing. setListener
     * builds one of these and keeps it in mListener.
     */
    inner class ListenerBuilder {
        internal var mClickDangerOrSafeAction: ((LGLocation) -> Unit)? = null
        internal var mClickAction: ((SegmentInfo) -> Unit)? = null
        internal var mClickFeedbackAction: (() -> Unit)? = null
        internal var showNoLocationDialog: ((Boolean) -> Unit)? = null
        internal var jumpToMore: ((String) -> Unit)? = null
        internal var jumpToVipPage: (() -> Unit)? = null
        /**
         * getItemViewType asks this with the item's needVip. A true result makes the row a VIP row
         * whatever its other flags are.
         */
        internal var isShowVip: ((Boolean) -> Boolean)? = null
        internal var editTrack: ((SegmentInfo) -> Unit)? = null
        internal var deleteTrack: ((SegmentInfo) -> Unit)? = null
        internal var shareTrack: ((SegmentInfo) -> Unit)? = null
        /**
         * Called from the popup's merge-previous option. The merge-next option uses mergeNexTrack,
         * which is set by mergeNextTrack.
         */
        internal var mergePreTrack: ((SegmentInfo) -> Unit)? = null
        internal var mergeNexTrack: ((SegmentInfo) -> Unit)? = null

        fun onClickDangerOrSafe(action: (LGLocation) -> Unit) {
            mClickDangerOrSafeAction = action
        }

        fun onClick(action: (SegmentInfo) -> Unit) {
            mClickAction = action
        }

        fun onClickFeedBack(action: () -> Unit) {
            mClickFeedbackAction = action
        }

        /**
         * The no-data row's link always passes false.
         */
        fun showNoLocationDialog(action: (isEmptyLocation: Boolean) -> Unit) {
            showNoLocationDialog = action
        }

        fun jumpToMore(action: (url: String) -> Unit) {
            jumpToMore = action
        }

        fun jumpToVipPage(action: () -> Unit) {
            jumpToVipPage = action
        }

        fun isShowVip(action: (needVip: Boolean) -> Boolean) {
            isShowVip = action
        }

        fun editTrack(action: (item: SegmentInfo) -> Unit) {
            editTrack = action
        }

        fun deleteTrack(action: (item: SegmentInfo) -> Unit) {
            deleteTrack = action
        }

        fun shareTrack(action: (item: SegmentInfo) -> Unit) {
            shareTrack = action
        }

        fun mergePreTrack(action: (item: SegmentInfo) -> Unit) {
            mergePreTrack = action
        }

        fun mergeNextTrack(action: (item: SegmentInfo) -> Unit) {
            mergeNexTrack = action
        }
    }

    /**
     * Set only by setListener. Row clicks and getItemViewType check isInitialized first. The
     * activity label, the no-data links, the VIP row and the popup options read it directly, so
     * they throw UninitializedPropertyAccessException if setListener has not run.
     */
    internal lateinit var mListener: ListenerBuilder

    private var mClickBottom = false
    /**
     * Adapter position of the selected row, or -1 for none. Each holder compares it with its own
     * position to draw the selected background. Row clicks and select set it, and submitList and
     * clearSelect clear it.
     */
    private var mSelectPosition = -1
    /**
     * Holds the previous selection so that both the old row and the new row can be re-bound with
     * notifyItemChanged.
     */
    private var lastSelectPosition = -1
    /**
     * Kept from onAttachedToRecyclerView so that select can look up the view holder of the row it
     * just selected.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * Drawable for the activity row's more button. It is read at every bind, so a new value shows
     * only on rows bound after the change.
     */
    var moreIcon = R.drawable.ic_move_table_more_option_dark
    /**
     * Text color for the location and activity labels, parsed with Color.parseColor at every bind.
     * A string it cannot parse throws IllegalArgumentException while a row is being bound.
     */
    var colorStr = "#FF333333"

    /**
     * Binds a stay row: its location, duration, safe or danger icon, network, and the time line
     * that joins it to its neighbours.
     */
    inner class StillViewHolder(
        val binding: SegmentListItemStillBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        fun setData(position: Int) {
            fun bind(binding: SegmentListItemStillBinding) {
                val info = getItem(position)
                binding.tvLocation.setTextColor(Color.parseColor(colorStr))

                // Every time label and dot is hidden first, so a recycled row shows none of the
                // previous item's labels. The checks below turn back on only the ones that apply.
                binding.tvStillTimeTop.gone()
                binding.ivStillTimeDotTop.gone()
                binding.tvStillTimeBottom.gone()
                binding.ivStillTimeDotBottom.gone()
                binding.bottomTimeLine.visible()
                // The top label carries endTime and the bottom label carries startTime. If the
                // first row ends today, the line above it is hidden. Otherwise its end time and
                // dot are drawn at the top.
                if (position == 0) {
                    if (info.endTime.isToday()) {
                        binding.topTimeLine.gone()
                    } else {
                        binding.topTimeLine.visible()
                        binding.tvStillTimeTop.visible()
                        binding.tvStillTimeTop.text = info.endTime.toHHmmTime()
                        binding.ivStillTimeDotTop.visible()
                    }
                } else {
                    // Below any other row the line always continues upward, since both branches
                    // show topTimeLine. The top time and dot stay hidden from the reset above.
                    if (getItem(position - 1).isActivity) {
                        binding.tvStillTimeTop.gone()
                        binding.ivStillTimeDotTop.gone()
                        binding.topTimeLine.visible()
                    } else {
                        binding.topTimeLine.visible()
                    }
                }
                // Only the last row shows its startTime at the bottom, which closes the time line.
                if (position == currentList.size - 1) {
                    binding.tvStillTimeBottom.visible()
                    binding.tvStillTimeBottom.text = info.startTime.toHHmmTime()
                    binding.ivStillTimeDotBottom.visible()
                } else {
                    binding.tvStillTimeBottom.gone()
                    binding.ivStillTimeDotBottom.gone()
                }
                binding.ivStill.setImageResource(
                    if (info.safe) R.drawable.location_still_safe else R.drawable.location_still_danger
                )
                info.getLocationStr { binding.tvLocation.text = it }
                binding.tvDuration.text = "${info.durationStr}"
                // Network info appears only when type is non-zero and the name is not blank. Type
                // 2 picks the Wi-Fi icon and type 1 the cellular icon.
                if (info.userNetwork.type != 0 && info.userNetwork.network.isNotBlank()) {
                    binding.networkDot.visible()
                    binding.ivNetworkIocn.visible()
                    when (info.userNetwork.type) {
                        2 -> {
                            binding.ivNetworkIocn.setImageResource(R.drawable.icon_network_wifi)
                        }

                        1 -> {
                            binding.ivNetworkIocn.setImageResource(R.drawable.icon_network_cellular)
                        }
                    }
                    binding.networkName.text = info.userNetwork.network
                } else {
                    binding.networkDot.gone()
                    binding.ivNetworkIocn.gone()
                    binding.networkName.text = ""
                }
                // info.selectColor is used as a resource id for the selected background.
                if (mSelectPosition == position) {
                    binding.bgView.setBackgroundResource(info.selectColor)
                } else {
                    binding.bgView.setBackgroundResource(android.R.color.transparent)
                }
                // The listener is replaced on each bind, so it uses the info and position of the
                // latest bind. A click on the already selected row does nothing. Otherwise the
                // callback fires first, then the selection moves and both rows are re-bound, so
                // only one row shows the highlight. Example: row 2 is selected and row 5 is
                // tapped. lastSelectPosition becomes 2, mSelectPosition becomes 5, and rows 2 and
                // 5 are redrawn.
                binding.root.setOnClickListener {
                    if (mSelectPosition == position) {
                        return@setOnClickListener
                    }
                    if (::mListener.isInitialized) {
                        mListener.mClickAction?.invoke(info)
                    }
                    lastSelectPosition = mSelectPosition
                    mSelectPosition = position
                    notifyItemChanged(lastSelectPosition)
                    notifyItemChanged(mSelectPosition)
                }
            }
            bind(binding)
        }
    }

    /**
     * Binds a movement row: its activity label and icon, distance, duration, speed, network, and a
     * colored time line whose dots and covers depend on the neighbouring rows.
     */
    inner class ActivityViewHolder(
        val binding: SegmentListItemActivityBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun setData(position: Int) {
            val info = getItem(position)
            // Rows are recycled, so the edit drawable, the icon tint and the more icon are cleared
            // first. They return only for FOOTPRINT rows.
            binding.tvActivity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            binding.ivActivity.clearColorFilter()
            binding.ivMore.gone()
            binding.tvActivity.setTextColor(Color.parseColor(colorStr))
            // The top label is the segment's end and the bottom label is its start, the same order
            // the stay row uses.
            binding.tvTimeTop.text = info.endTime.toHHmmTime()
            binding.tvTimeBottom.text = info.startTime.toHHmmTime()
            binding.ivMore.setImageResource(moreIcon)
            binding.tvActivity.text = info.activityStr
            // Each activity kind sets its own label and icon, and NULL and STILL hide both. WALK
            // chooses its icon from safe, the other built-in kinds load activityRes, and FOOTPRINT
            // takes its name, drawable and tint from sportInfo. Any other value keeps the
            // activityStr set just above.
            info.run {
                when (activityEnum) {
                    SegmentInfo.ACTIVITY.NULL -> {
                        binding.tvActivity.text = ""
                        binding.tvActivity.gone()
                        binding.ivActivity.gone()
                    }

                    SegmentInfo.ACTIVITY.STILL -> {
                        binding.tvActivity.text = ""
                        binding.tvActivity.gone()
                        binding.ivActivity.gone()
                    }

                    SegmentInfo.ACTIVITY.WALK -> {
                        binding.tvActivity.visible()
                        binding.ivActivity.visible()
                        binding.tvActivity.text = "步行"
                        binding.ivActivity.load(if (safe) R.drawable.icon_walk else R.drawable.icon_walk_danger)
                    }

                    SegmentInfo.ACTIVITY.RUN -> {
                        binding.tvActivity.visible()
                        binding.ivActivity.visible()
                        binding.tvActivity.text = "跑步"
                        binding.ivActivity.load(activityRes)
                    }

                    SegmentInfo.ACTIVITY.BIKE -> {
                        binding.tvActivity.visible()
                        binding.ivActivity.visible()
                        binding.tvActivity.text = "骑行"
                        binding.ivActivity.load(activityRes)
                    }

                    SegmentInfo.ACTIVITY.CAR -> {
                        binding.tvActivity.visible()
                        binding.ivActivity.visible()
                        binding.tvActivity.text = "乘车"
                        binding.ivActivity.load(activityRes)
                    }

                    SegmentInfo.ACTIVITY.PLANE -> {
                        binding.tvActivity.visible()
                        binding.ivActivity.visible()
                        binding.tvActivity.text = "飞机"
                        binding.ivActivity.load(activityRes)
                    }

                    SegmentInfo.ACTIVITY.MOVE -> {
                        binding.tvActivity.visible()
                        binding.ivActivity.visible()
                        binding.tvActivity.text = "移动"
                        binding.ivActivity.load(activityRes)
                    }

                    SegmentInfo.ACTIVITY.FOOTPRINT -> {
                        binding.tvActivity.visible()
                        binding.ivActivity.visible()
                        binding.tvActivity.text = sportInfo.name
                        binding.ivActivity.load(sportInfo.drawble)
                        binding.ivActivity.setColorFilter(sportInfo.colorValue)
                    }

                    else -> {}
                }
            }

            // For FOOTPRINT rows getColorValue returns sportInfo.colorValue. For other rows it
            // resolves timeLineColor as a color resource. The same color tints the line and both
            // dots.
            val color = getColorValue(info, info.timeLineColor)
            binding.timeLine.setBackgroundColor(color)
            binding.tvDistance.text = "${info.distanceStr}"
            binding.tvDuration.text = "${info.durationStr}"
            // speed is printed as it is, with a km/h suffix added. No rounding happens here.
            binding.tvAverSpeed.text = "${info.speed}km/h"
            if (info.userNetwork.type != 0 && info.userNetwork.network.isNotBlank()) {
                binding.networkDot.visible()
                binding.ivNetworkIcon.visible()
                when (info.userNetwork.type) {
                    2 -> {
                        binding.ivNetworkIcon.setImageResource(R.drawable.icon_network_wifi)
                    }

                    1 -> {
                        binding.ivNetworkIcon.setImageResource(R.drawable.icon_network_cellular)
                    }
                }
                binding.networkName.text = info.userNetwork.network
            } else {
                binding.networkDot.gone()
                binding.ivNetworkIcon.gone()
                binding.networkName.text = ""
            }

            binding.ivTimeDotBottom.visible()
            binding.tvTimeBottom.visible()
            binding.ivTimeDotTop.setColorFilter(color)
            binding.ivTimeDotBottom.setColorFilter(color)

            // When the row above is also a movement row, the two lines join: the top time and dot
            // are hidden and the top margin drops to 0. Otherwise the top cover, top time and dot
            // are shown, and the background gets the same dp5 margin on top and bottom.
            if (position > 0 && getItem(position - 1).isActivity) {
                binding.tvTimeTop.gone()
                binding.ivTimeDotTop.gone()
                binding.bgViewActivity.setMargins(
                    top = 0,
                    bottom = context.resources.getDimensionPixelSize(com.dorrerix.log.R.dimen.dp5)
                )
            } else {
                binding.topDotCover.setBackgroundColor(Color.parseColor("#DDDDDD"))
                binding.topDotCover.visible()
                binding.bgViewActivity.setMargins(
                    top = context.resources.getDimensionPixelSize(com.dorrerix.log.R.dimen.dp5),
                    bottom = context.resources.getDimensionPixelSize(com.dorrerix.log.R.dimen.dp5)
                )
                binding.tvTimeTop.visible()
                binding.ivTimeDotTop.visible()
            }

            // The bottom cover bridges to the next row. It takes the next row's line color when
            // that row is a movement row and the fixed #DDDDDD color otherwise. The last row has
            // no cover.
            if (position < currentList.lastIndex) {
                if (getItem(position + 1).isActivity) {
                    val nextInfo = getItem(position + 1)
                    val nextColor = getColorValue(nextInfo, getItem(position + 1).timeLineColor)
                    binding.topBottomCover.setBackgroundColor(nextColor)
                    binding.topBottomCover.visible()
                } else {
                    binding.topBottomCover.setBackgroundColor(Color.parseColor("#DDDDDD"))
                    binding.topBottomCover.visible()
                }
            } else {
                binding.topBottomCover.gone()
            }

            // The selected row's background is its line color passed to
            // ColorUtils.changeColorAlpha with 0.1f. Only a selected FOOTPRINT row shows the more
            // button and the edit drawable.
            if (mSelectPosition == position) {
                val selectColor = getColorValue(info, info.timeLineColor)
                binding.bgViewActivity.setBackgroundColor(ColorUtils.changeColorAlpha(selectColor, 0.1f))
                if (info.activityEnum == SegmentInfo.ACTIVITY.FOOTPRINT) {
                    binding.ivMore.visible()
                    binding.tvActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_modify, 0)
                }
            } else {
                binding.bgViewActivity.setBackgroundResource(android.R.color.transparent)
            }

            // Same selection rule as the stay row: a repeat click is ignored, mClickAction is
            // called, then the old and new selection are re-bound.
            binding.root.setOnClickListener {
                if (mSelectPosition == position) {
                    return@setOnClickListener
                }
                if (::mListener.isInitialized) {
                    mListener.mClickAction?.invoke(info)
                }
                lastSelectPosition = mSelectPosition
                mSelectPosition = position
                notifyItemChanged(lastSelectPosition)
                notifyItemChanged(mSelectPosition)
            }
            // Tapping the label opens editing only for FOOTPRINT rows. For every other kind the
            // tap is ignored.
            binding.tvActivity.setSafeOnClickListener {
                if (info.activityEnum == SegmentInfo.ACTIVITY.FOOTPRINT) {
                    mListener.editTrack?.invoke(info)
                }
            }
            // Shows the share / merge / delete options below the "more" icon
            binding.ivMore.setSafeOnClickListener {
                // A new popup is built on each tap and bound to this row's info.
                initPopView(info).showAsDropDown(binding.ivMore)
            }
        }

    }

    /**
     * Binds a help or safe mark from the segment's last point, with spacers that set it apart from
     * neighbouring movement or no-data rows.
     */
    inner class HelpViewHolder(val binding: SegmentListItemHelpBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setData(position: Int) {
            fun bind(binding: SegmentListItemHelpBinding) {
                // The top cover and both spacers start hidden, so a recycled row does not keep
                // them. This reset runs before the empty-points return, so an empty row shows none
                // of them.
                binding.topDotCover.gone()
                binding.topBlankView.gone()
                binding.bottomBlankView.gone()
                val info = getItem(position)
                binding.tvHelpTime.text = info.startTime.toHHmmTime()
                // With no points, only the time is bound and the rest is cleared, because the
                // icon, location and click payload all come from the last point.
                if (info.points.isEmpty()) {
                    binding.tvHelpLocation.text = ""
                    binding.ivHelpIcon.setImageDrawable(null)
                    binding.ivHelpIcRight.setImageDrawable(null)
                    binding.root.setBackgroundResource(android.R.color.transparent)
                    binding.root.setOnClickListener(null)
                    return
                }
                val data = info.points.last()
                binding.tvHelpLocation.setTextColor(Color.parseColor(colorStr))
                info.getLocationStr(true) { binding.tvHelpLocation.text = it }
                // isHelp on the last point picks the danger icons. Otherwise the safe icons are
                // used.
                if (data.isHelp) {
                    binding.ivHelpIcon.setImageResource(R.drawable.ic_danger)
                    binding.ivHelpIcRight.setImageResource(R.drawable.timeline_ic_danger)
                } else {
                    binding.ivHelpIcon.setImageResource(R.drawable.ic_safe)
                    binding.ivHelpIcRight.setImageResource(R.drawable.timeline_ic_safe)
                }

                // The top cover shows only on the first row, and only when that segment ends
                // today.
                if (info.endTime.isToday() && position == 0) {
                    binding.topDotCover.visible()
                }

                // A spacer goes above the mark when the row above is a movement row or is typed as
                // no-data. Because getItemViewType decides the type, a row above that is shown as
                // a VIP row does not count as no-data.
                if (position > 0) {
                    val preInfo = getItem(position - 1)
                    val isBlankView = getItemViewType(position - 1) == NO_DATA
                    if (preInfo.isActivity || isBlankView) {
                        binding.topBlankView.visible()
                    }
                }
                val hasNextItem = if (position < currentList.lastIndex) true else false
                val hasPreviousItem = if (position > 0) true else false
                // The spacer below needs a next row. It shows when that row is a movement row, or
                // when the row above is typed as no-data. Example: rows NO_DATA, HELP, STILL give
                // the HELP row both spacers. Rows STILL, HELP, STILL give it none.
                if (hasNextItem) {
                    val nextIsActivity = getItem(position + 1).isActivity
                    val preIsBlankView = hasPreviousItem && getItemViewType(position - 1) == NO_DATA
                    if (nextIsActivity || preIsBlankView) {
                        binding.bottomBlankView.visible()
                    }
                }
                // The selected background uses danger_select or safe_select, chosen by the same
                // isHelp flag.
                if (mSelectPosition == position) {
                    binding.root.setBackgroundResource(if (data.isHelp) R.color.danger_select else R.color.safe_select)
                } else {
                    binding.root.setBackgroundResource(android.R.color.transparent)
                }
                // Unlike the other rows, this click passes the last point to
                // mClickDangerOrSafeAction instead of passing the segment, and it never calls
                // mClickAction.
                binding.root.setOnClickListener {
                    if (mSelectPosition == position) {
                        return@setOnClickListener
                    }
                    if (::mListener.isInitialized) {
                        mListener.mClickDangerOrSafeAction?.invoke(data)
                    }
                    lastSelectPosition = mSelectPosition
                    mSelectPosition = position
                    notifyItemChanged(position)
                    notifyItemChanged(lastSelectPosition)
                }
            }
            bind(binding)
        }
    }

    /**
     * Binds a gap with no location data. It shows a reason text, sometimes with a tappable link,
     * and time labels that either mark both ends or collapse into one centre label.
     */
    inner class NoDataViewHolder(
        val binding: SegmentListItemNoDataBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun setData(position: Int) {
            fun bind(binding: SegmentListItemNoDataBinding) {
                // The top time and dot are made visible before the neighbour checks, because a
                // recycled row may have hidden them.
                binding.tvTimeTop.visible()
                binding.ivTimeDotTop.visible()
                val item = getItem(position)
                binding.tvTimeCenter.text = item.startTime.toHHmmTime()
                binding.tvTimeTop.text = item.endTime.toHHmmTime()
                binding.tvTimeBottom.text = item.startTime.toHHmmTime()
                binding.tvNoData.visible()
                // An empty moreUrl with tagType 1 adds a link that calls
                // showNoLocationDialog(false). An empty moreUrl with any other tagType shows the
                // reason as plain text. A non-empty moreUrl adds a link that passes that URL to
                // jumpToMore.
                if (item.moreUrl.isEmpty()) {
                    if (item.tagType == 1) {
                        binding.tvNoData.movementMethod = LinkMovementMethod.getInstance()
                        binding.tvNoData.text = buildReasonText(item.noSignalReason, "查看原因") {
                            mListener.showNoLocationDialog?.invoke(false)
                        }
                    } else {
                        binding.tvNoData.text = item.noSignalReason
                    }
                } else {
                    binding.tvNoData.movementMethod = LinkMovementMethod.getInstance()
                    binding.tvNoData.text = buildReasonText(item.noSignalReason, "了解更多") {
                        mListener.jumpToMore?.invoke(item.moreUrl)
                    }
                }

                if (position > 0 && (getItemViewType(position - 1) == NO_DATA || getItem(position - 1).isActivity)) {
                    binding.tvTimeTop.gone()
                    binding.ivTimeDotTop.gone()
                } else {
                    binding.tvTimeTop.visible()
                    binding.ivTimeDotTop.visible()
                }

                if (position < currentList.lastIndex && getItem(position + 1).isActivity) {
                    binding.tvTimeBottom.gone()
                    binding.ivTimeDotBottom.gone()
                } else {
                    binding.tvTimeBottom.visible()
                    binding.ivTimeDotBottom.visible()
                }
                // When min() gives the same value for endTime and startTime and the row is not the
                // first, onMinute shows a single centre time. Otherwise minutePlus shows the
                // two-ended form.
                if (position > 0 && item.endTime.min() == item.startTime.min()) {
                    onMinute(binding, position)
                } else {
                    minutePlus(binding)
                }
            }
            bind(binding)
        }

        /**
         * Returns reason, then a space, then content wrapped by the click helper with click as its
         * action. A ForegroundColorSpan colors only the content. Example: a 6-character reason
         * gives start 7, so a 4-character content is colored from 7 to 11. The builder is copied
         * into an immutable SpannedString.
         */
        private fun buildReasonText(
            reason: String,
            content: String,
            click: () -> Unit,
        ): SpannedString {
            val sp = SpannableStringBuilder()
            sp.append(reason + " ")

            val colorSpan = "#FF5F86D3".toColor().let { ForegroundColorSpan(it) }
            val start = sp.length
            sp.click(click) { append(content) }
            sp.setSpan(colorSpan, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return SpannedString(sp)
        }

        /**
         * Collapsed form for a gap that starts and ends in the same min() value: only the centre
         * time and its dot stay shown.
         */
        private fun onMinute(binding: SegmentListItemNoDataBinding, position: Int) {
            if (position == 0) {
                binding.topTimeLine.gone()
                binding.bottomTimeLine.visible()
            } else {
                if (position == itemCount - 1) {
                    binding.bottomTimeLine.gone()
                    binding.topTimeLine.visible()
                } else {
                    binding.bottomTimeLine.visible()
                    binding.topTimeLine.visible()
                }
            }

            binding.tvTimeCenter.visible()
            binding.tvTimeTop.gone()
            binding.tvTimeBottom.gone()

            binding.ivTimeDotCenter.visible()
            binding.ivTimeDotBottom.gone()
            binding.ivTimeDotTop.gone()

            binding.topTimeLine.inVisible()
            binding.bottomTimeLine.inVisible()
        }

        /**
         * Two-ended form: both line halves, the top and bottom times and their dots are shown, and
         * the centre time and dot are set inVisible.
         */
        private fun minutePlus(binding: SegmentListItemNoDataBinding) {
            binding.topTimeLine.visible()
            binding.bottomTimeLine.visible()
            binding.tvTimeCenter.inVisible()
            binding.tvTimeTop.visible()
            binding.tvTimeBottom.visible()
            binding.ivTimeDotCenter.inVisible()
            binding.ivTimeDotBottom.visible()
            binding.ivTimeDotTop.visible()
        }
    }

    /**
     * Has no per-item binding. Its click listener is set once, when the holder is created, and
     * opens the VIP page through mListener.
     */
    inner class NeedVipViewHolder(val binding: SegmentListItemNeedVipBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                mListener.jumpToVipPage?.invoke()
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * The first matching rule wins: the VIP gate, then dismiss, isActivity, numPoint and sos, and
     * anything else becomes NO_DATA. Example: an item with both dismiss and isActivity true is a
     * NO_DATA row, and if isShowVip returns true it is a VIP row whatever its flags. With no
     * listener or no isShowVip callback, no row is a VIP row. Holders also call this for their
     * neighbours.
     */
    override fun getItemViewType(position: Int): Int {
        val info = getItem(position)
        val isNeedVip = if (::mListener.isInitialized) mListener.isShowVip?.invoke(
            info.needVip
        ) ?: false else false
        val type = when {
            isNeedVip -> NEED_VIP
            info.dismiss -> NO_DATA
            info.isActivity -> ACTIVITY
            info.numPoint -> STILL
            info.sos -> HELP
            else -> NO_DATA
        }
        return type
    }

    /**
     * Payloads are ignored: the base implementation calls the two-argument onBindViewHolder, so
     * any partial update re-binds the whole row.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Dispatches to the holder's setData. VIP rows need no binding and fall into the empty branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NoDataViewHolder -> holder.setData(position)
            is StillViewHolder -> holder.setData(position)
            is ActivityViewHolder -> holder.setData(position)
            is HelpViewHolder -> holder.setData(position)
            else -> {}
        }
    }

    /**
     * Inflates the binding for viewType without attaching it to parent, since RecyclerView adds
     * the view itself. Any id not listed falls back to the VIP layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        fun bindView(): RecyclerView.ViewHolder {
            return when (viewType) {
                HELP -> {
                    val binding = SegmentListItemHelpBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    HelpViewHolder(binding)
                }

                STILL -> {
                    val binding = SegmentListItemStillBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    StillViewHolder(binding)
                }

                ACTIVITY -> {
                    val binding = SegmentListItemActivityBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    ActivityViewHolder(binding)
                }

                NO_DATA -> {
                    val binding = SegmentListItemNoDataBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    NoDataViewHolder(binding)
                }

                NEED_VIP -> {
                    val binding = SegmentListItemNeedVipBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    NeedVipViewHolder(binding)
                }

                else -> {
                    val binding = SegmentListItemNeedVipBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    NeedVipViewHolder(binding)
                }
            }
        }
        val holder = bindView()
        return holder
    }

    /**
     * Builds a fresh popup for one item. The popup is not focusable, and isOutsideTouchable makes
     * it receive touches outside its window. Each option calls its callback with this item and
     * then dismisses the popup. The !! on findViewById throws if the layout lacks any of the four
     * ids.
     */
    internal fun initPopView(entity: SegmentInfo): PopupWindow {
        val popLayout = PopupWindowSegmentMoreOptionBinding.inflate(LayoutInflater.from(context))
        val tvShare: TextView = popLayout.root.findViewById(R.id.tv_share)!!
        val tvMergePre: TextView = popLayout.root.findViewById(R.id.tv_merge_pre)!!
        val tvMergeNext: TextView = popLayout.root.findViewById(R.id.tv_merge_next)!!
        val tvDelete: TextView = popLayout.root.findViewById(R.id.tv_delete)!!
        return PopupWindow(popLayout.root, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, false).apply {
            isOutsideTouchable = true
            tvShare.setSafeOnClickListener {
                mListener.shareTrack?.invoke(entity)
                dismiss()
            }
            tvMergePre.setSafeOnClickListener {
                mListener.mergePreTrack?.invoke(entity)
                dismiss()
            }
            tvMergeNext.setSafeOnClickListener {
                mListener.mergeNexTrack?.invoke(entity)
                dismiss()
            }
            tvDelete.setSafeOnClickListener {
                mListener.deleteTrack?.invoke(entity)
                dismiss()
            }
        }
    }

    /**
     * Clears the selection, because positions from the old list no longer apply. The commit
     * callback calls notifyDataSetChanged after the diff is applied, so every row is re-bound.
     * This matters because rows draw their line, covers and spacers from their neighbours. Without
     * it, a row whose own contents are unchanged would keep the look it had next to its old
     * neighbours.
     */
    override fun submitList(list: MutableList<SegmentInfo>?) {
        mSelectPosition = -1
        lastSelectPosition = -1
        mClickBottom = false
        super.submitList(list, Runnable { notifyDataSetChanged() })
    }

    /**
     * Puts a copy of the selected item with the new sportInfo into the list and submits it through
     * the base submitList. Skipping the override keeps the selection, and only rows the diff marks
     * as changed are re-bound. With no selection, or a selection past the end, nothing happens.
     */
    fun changeItemInfo(info: SportInfo) {
        val list = currentList
        if (mSelectPosition !in 0..list.lastIndex) {
            return
        }
        val mutableList = list.toMutableList()
        val segmentInfo = currentList[mSelectPosition]
        val copyInfo = segmentInfo.copy(sportInfo = info)
        mutableList[mSelectPosition] = copyInfo
        super.submitList(mutableList)
    }

    /**
     * Selects the item whose id matches and returns the top of its row view in pixels. It returns
     * -1 when the id is absent or no view holder is found at that position. lastSelectPosition is
     * overwritten even when the id is not found.
     */
    fun select(id: String): Int {
        lastSelectPosition = mSelectPosition
        val foundPosition = currentList.indexOfFirst { id == it.id }
        if (foundPosition < 0) {
            return -1
        }
        mSelectPosition = foundPosition
        notifyItemChanged(mSelectPosition)
        notifyItemChanged(lastSelectPosition)
        val holder = mRecyclerView?.findViewHolderForAdapterPosition(mSelectPosition)
        return holder?.itemView?.top ?: -1
    }

    /**
     * Drops the selection and re-binds every row, which removes the highlight wherever it was.
     */
    fun clearSelect() {
        lastSelectPosition = -1
        mSelectPosition = -1
        mClickBottom = false
        notifyDataSetChanged()
    }

    /**
     * Runs the block on a new ListenerBuilder and stores it only afterwards. A second call
     * therefore replaces every callback, and any callback the new block does not set becomes null.
     */
    fun setListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        ListenerBuilder().run {
            listenerBuilder()
            mListener = this
        }
    }

    /**
     * resource is used only for rows that are not FOOTPRINT, and it must be a color resource id.
     * ContextCompat.getColor throws Resources.NotFoundException for an id that is not one.
     */
    private fun getColorValue(entity: SegmentInfo, resource: Int): Int {
        return if (
            entity.activityEnum == SegmentInfo.ACTIVITY.FOOTPRINT) {
            entity.sportInfo.colorValue
        } else {
            ContextCompat.getColor(context, resource)
        }
    }
}
