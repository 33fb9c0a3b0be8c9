/*
 * Shows a paged list of recorded sports sessions. Each row shows the track thumbnail, mileage,
 * average speed, time range and active duration. Tapping a row opens the share screen, set up for
 * that session. sportType is assigned by the host and copied into every share configuration built
 * here, so it must be set before rows are tapped.
 */
package com.dorrerix.footprint.ui.sports.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.calraro.storage.entity.SportsInfoWrapper
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.AdapterSportsInfoLayoutBinding
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.entity.ShareShowModel
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.setting.adapter.MapSettingAdapter
import com.dorrerix.footprint.ui.share.ShareActivityRouter
import com.dorrerix.footprint.util.day
import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.toHHmm
import com.dorrerix.lglocation.view.model.SportInfo
import com.dorrerix.router.getRouterSource
import java.io.File

class SportsInfoAdapter(val context: Context, diffCallback: DiffUtil.ItemCallback<SportsInfoWrapper>) :
    PagingDataAdapter<SportsInfoWrapper, SportsInfoAdapter.SportsInfoViewHolder>(diffCallback) {
    var sportType = SportsTypeEntity()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportsInfoViewHolder {
        val viewBinding = AdapterSportsInfoLayoutBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return SportsInfoViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: SportsInfoViewHolder, position: Int) {
        // getItem can return null for a paging placeholder, and then the row is left as it was.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class SportsInfoViewHolder(private val viewBinding: AdapterSportsInfoLayoutBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(info: SportsInfoWrapper) {
            // An empty trackImage shows the no_data drawable. Otherwise the name is resolved
            // against the app's external files directory and loaded with Coil, with corners
            // rounded by the dp5 dimension.
            if (info.trackImage.isEmpty()) {
                viewBinding.ivCover.load(R.drawable.no_data)
            } else {
                viewBinding.ivCover.load(File(context.getExternalFilesDir(null),info.trackImage)) {
                    transformations(
                        RoundedCornersTransformation(context.resources.getDimension(R.dimen.dp5))
                    )
                }
            }

            viewBinding.consRoot.setSafeOnClickListener {
                // This writes a global flag before launching the share screen, taking whether the
                // share map is dark from the current map mode.
                MapStyleResource.shareMapIsDark = MapStyleResource.isDark(BaseValueStorage.mapMode)
                // The locally saved share configuration is the starting point. The code then
                // overrides the date range with this session's start and end, marks the type as
                // Sport, builds sportInfo from the adapter's sportType with this session's id,
                // hides stay numbers, shows start and end numbers, and takes the show model from
                // the overlay mode.
                val shareSettingEntity = ShareSettingEntity.getLocalConfig()
                shareSettingEntity.apply {
                    shareSettingEntity.date = Pair(info.startTime, info.endTime)
                    settingType = ShareSettingType.Sport.value
                    sportInfo = SportInfo(
                        info.id,
                        sportType.title,
                        sportType.color,
                        sportType.type.value,
                        sportType.icon,
                        drawble = sportType.resIcon()
                    )
                    showStayNumber = false
                    showStartEndNumber = true
                    showModel = ShareShowModel.localToShare(BaseValueStorage.overlayMode)
                }
                // This is another global flag, reset to false before each share launch.
                MapSettingAdapter.isHideStill = false
                ShareActivityRouter.launch(it.getRouterSource(), shareSettingEntity)
            }
            viewBinding.tvMileage.text = info.mileage.toString()
            viewBinding.tvSpeed.text = "${info.averageSpeed}km/h"
            viewBinding.tvType.text = info.title.toString()
            // The text is the day of the start time followed by 日, then the start and end clock
            // times in HH:mm, such as the day, 日, then 08:30-09:15.
            viewBinding.tvTime.text = "${day(info.startTime)}日 ${toHHmm(info.startTime)}-${
                toHHmm(info.endTime)
            }"
            // The paused total is subtracted from the total duration, each divided by 1000 first.
            // For example, 125000 and 5000 give 125 - 5 = 120 for secondToTime.
            viewBinding.tvDuration.text =
                secondToTime(info.duration / 1000 - info.pauseTotal / 1000).toString()
        }
    }

}
