/*
 * Custom ConstraintLayout that shows one sport session as an icon, a sport name and a date with a
 * start-end time range. The constructor inflates the layout and attaches it to this view.
 * setDataInfo fills the views from a SportInfo and a pair of timestamps, and changeMapMode
 * recolors every child for dark or light maps.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataSportInfoLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.lglocation.view.model.SportInfo

class DataSportInfoView : ConstraintLayout {

    lateinit var viewBinding: ViewShareDataSportInfoLayoutBinding

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        viewBinding =
            ViewShareDataSportInfoLayoutBinding
                .bind(
                    LayoutInflater.from(context).inflate(
                        R.layout.view_share_data_sport_info_layout,
                        this,
                        true
                    )
                )

    }

    /**
     * date.first is the start and date.second the end; the text has the form "MM.dd HH:mm-HH:mm".
     */
    fun setDataInfo(date: Pair<Long, Long>, sportInfo: SportInfo) {
        // The day comes only from the start time, so a session that crosses midnight still shows
        // the start's date.
        val dateText = formatDate(date.first, "MM.dd")
        val startTime = formatDate(date.first, "HH:mm")
        val endTime = formatDate(date.second, "HH:mm")
        viewBinding.sportIcon.setImageResource(sportInfo.drawble)
        viewBinding.sportTitle.text = sportInfo.name
        viewBinding.sportTime.text = "$dateText $startTime-$endTime"
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.root.applyModeToAllChildren(isDark)
    }


}
