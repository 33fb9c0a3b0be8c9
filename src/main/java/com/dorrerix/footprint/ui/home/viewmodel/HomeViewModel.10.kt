package com.dorrerix.footprint.ui.home.viewmodel

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.currentDay
import com.calraro.extension.currentMonth
import com.calraro.extension.currentYear
import com.calraro.extension.dayOfMonth
import com.calraro.extension.hourOfDay
import com.calraro.extension.minuteOfHour
import com.calraro.extension.month
import com.calraro.extension.year
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.R
import com.dorrerix.footprint.entity.HomeADResponse
import com.dorrerix.footprint.network.ADApi
import com.dorrerix.footprint.util.secondToTimeHHmm
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.network.onSuccess

class HomeViewModel : ViewModel() {

    private val adApi = ADApi()

    fun getHomeAD(finish: (HomeADResponse?) -> Unit) {
        viewModelScope.launchSafe {
            val result = adApi.getHomeAD()
            result.onSuccess {
                // finish is called only inside onSuccess; otherwise no callback is made.
                finish(it)
            }
        }
    }

    data class TimeFootData(
        val tracks: FootData.Tracks,
        val points: FootData.Points
    )

    sealed interface FootData {
        data class Tracks(val tracks: List<Track>) : FootData
        data class Points(val points: List<LGLocation>) : FootData
    }

    sealed interface Track {
        data class Activity(val locations: SegmentInfo) : Track
        data class Static(val position: SegmentInfo) : Track
    }

    /**
     * By default this is today at 23:59.
     */
    data class QueryRange(
        var year: Int = currentYear(),
        var month: Int = currentMonth(),
        var day: Int = currentDay(),
        var hour: Int = 23,
        var minute: Int = 59,
    ) {
        /**
         * All five fields must match, so ranges one minute apart are not the same.
         */
        fun isSame(other: QueryRange): Boolean {
            return this.year == other.year && this.month == other.month && this.day == other.day
                    && this.hour == other.hour && this.minute == other.minute
        }
    }

    data class QueryDate(
        var hashCode: Int = 0,
        var beginDate: QueryRange = QueryRange(),
        var endDate: QueryRange = QueryRange(),
        var range: Pair<QueryRange, QueryRange> = Pair(QueryRange(), QueryRange()),
        var altitude: Pair<Int, Int> = Pair(-1000, 10000),
        var allAltitude: Pair<Int, Int> = Pair(-1000, 10000),
    )

    inner class CustomMarkerView(context: Context, layoutResource: Int, private val markerStr: String) :
        MarkerView(context, layoutResource) {
        private val tvContent: TextView

        override fun refreshContent(e: Entry?, highlight: Highlight?) {
            // x is in hours; converted to seconds for formatting
            val time: String = if (e != null) {
                // For example, x = 1.5 gives 5400 seconds; toLong drops any fraction of a second.
                secondToTimeHHmm((e.x * 60 * 60).toLong())
            } else {
                ""
            }
            val step: String = if (e != null) {
                // The step count is truncated toward zero, so 12.9 shows as 12.
                e.y.toInt().toString()
            } else {
                ""
            }
            // With a null entry, only a space and markerStr are shown.
            tvContent.text = "$time $step$markerStr"
            // The text is set before super runs, because MarkerView measures and lays out the view
            // there.
            super.refreshContent(e, highlight)
        }

        override fun getOffset(): MPPointF {
            // Shifts the marker left by half its width and up by its full height, so it sits
            // centred above the highlighted point.
            return MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }

        init {
            tvContent = findViewById(R.id.tvContent)
        }
    }

    companion object {
        /**
         * Only fields down to the minute are kept; seconds are dropped.
         */
        fun Long.queryRange(): QueryRange {
            return QueryRange(
                this.year(),
                this.month(),
                this.dayOfMonth(),
                this.hourOfDay(),
                this.minuteOfHour()
            )
        }
    }

}
