/*
 * A map info panel that shows the details of one location point and hands its buttons to callbacks
 * supplied by the caller. Each show call first resets the accuracy tooltip. It then starts an
 * asynchronous reverse-geocode for the address and fills the time, speed, altitude, accuracy and
 * coordinate fields. Last, it binds the click handlers again. Delete, merge and split each ask for
 * confirmation in a dialog before their callback runs. The addressRequest counter lets only the
 * most recent lookup write the address, and reset hides the tooltip again.
 */
package com.dorrerix.footprint.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.entity.LocationEntity
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewPointInfoWindowLayoutBinding
import com.dorrerix.footprint.util.isCurrentYear
import com.dorrerix.footprint.util.launchCoroutine
import com.dorrerix.footprint.util.longToDateStr
import com.dorrerix.footprint.util.toKmH
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.CommonDeleteDialog
import com.dorrerix.footprint.view.dialog.CommonDialog
import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import com.dorrerix.lglocation.util.GeocoderManager

@SuppressLint("SetTextI18n")
class PointInfoWindowAdapter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val viewBinding = ViewPointInfoWindowLayoutBinding
        .bind(LayoutInflater.from(context).inflate(R.layout.view_point_info_window_layout, this))

    /**
     * Each show call increments this counter and captures the new value, and a geocode result is
     * applied only if that value still matches. A slow lookup for an earlier point therefore
     * cannot overwrite the address of a point shown later.
     */
    private var addressRequest = 0


    fun show(status : Pair<Boolean, Boolean>, isOnOverview: Boolean, check : () -> Unit, delete: () -> Unit, merge : () -> Unit, split : () -> Unit, locationEntity: LocationEntity, navigate: () -> Unit) {

        // status.first controls split and status.second controls merge. On the overview both are
        // hidden and the check-line control is shown in their place.
        viewBinding.btnSplit.setVisible(status.first && !isOnOverview)
        viewBinding.btnMerge.setVisible(status.second && !isOnOverview)
        viewBinding.checkLine.visibility = if(isOnOverview) View.VISIBLE else View.GONE

        //重置一些状态
        viewBinding.triangle.gone()
        viewBinding.tvExplainsAccuracy.gone()


        context.UMengEvent("locatepoint_popup")
        // Clears the address of the previous point so it is not left on screen while the new
        // lookup runs.
        viewBinding.tvAddress.text = ""
        val request = ++addressRequest
        context.launchCoroutine(block = {
            val address = GeocoderManager.reverseGeocode(locationEntity.latitude, locationEntity.longitude, "点击定位点")
            if (request == addressRequest) viewBinding.tvAddress.text = address
        })

        //填充视图
        viewBinding.tvTime.text = if(isCurrentYear(locationEntity.geoTime)) longToDateStr(locationEntity.geoTime, "MM.dd HH:mm")
            else longToDateStr(locationEntity.geoTime, "yyyy.MM.dd HH:mm")

        // Speed and altitude come from the entity only for the common point type; other types show
        // them as unknown. A negative speed, such as -1, is shown as 0km/h.
        if(locationEntity.locateType == LocateTypeEnum.CommonPoint.value) {
            viewBinding.tvSpeed.text = if(locationEntity.speed < 0) "速度：0km/h" else "速度：${locationEntity.speed.toKmH().toInt()}km/h"
            viewBinding.tvAltitude.text = "海拔：${locationEntity.altitude.toInt()}m"
        } else {
            viewBinding.tvSpeed.text = "速度：未知"
            viewBinding.tvAltitude.text = "海拔：未知"
        }
        viewBinding.tvAccuracy.text = "精度：${locationEntity.accuracy.toInt()}m"
        // Coordinates are rounded to four decimals, so 116.40739 is shown as 116.4074.
        viewBinding.tvLongitude.text = "经度：${"%.4f".format(locationEntity.longitude)}°"
        viewBinding.tvLatitude.text = "纬度：${"%.4f".format(locationEntity.latitude)}°"

        // The explanation icon appears only when accuracy is at least 40, so 39.9 hides it and 40
        // shows it.
        viewBinding.ivExplains.visibility = if(locationEntity.accuracy >= 40f) View.VISIBLE else View.GONE
        // Toggles the text and the triangle separately. They stay in step because show and reset
        // hide both.
        viewBinding.ivExplains.setSafeOnClickListener {
            viewBinding.tvExplainsAccuracy.visibility = if(viewBinding.tvExplainsAccuracy.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            viewBinding.triangle.visibility = if(viewBinding.triangle.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }


        // The listeners are set again on every show, replacing the earlier ones, so each button
        // acts on the point currently shown.
        viewBinding.btnNavigate.setSafeOnClickListener {
            navigate.invoke()
        }

        viewBinding.checkLine.setOnClickListener(object: OnClickListener{
            override fun onClick(v: View?) {
                check.invoke()
            }
        })

        // The delete callback runs only from the dialog's right button. The left button just
        // dismisses.
        viewBinding.btnDelete.setSafeOnClickListener {
            CommonDeleteDialog(context, "不可找回，确认删除？", leftClick = {
                it.dismiss()
            }, rightClick = {
                delete.invoke()
                it.dismiss()
            }).show()
        }

        // Here the dialog is dismissed before merge is invoked, while delete and split run their
        // callback before dismissing.
        viewBinding.btnMerge.setSafeOnClickListener {
            CommonDialog(context, "确定将该足迹点前后的两段轨迹合并为一段轨迹?",
                "取消", "合并",
                leftClick = {
                    it.dismiss()
                },
                rightClick = {
                    it.dismiss()
                    merge.invoke()
                }).show()
        }


        viewBinding.btnSplit.setSafeOnClickListener {
            ContentCommonDialog(context,
                false,
                "确定由此拆分轨迹？",
                "拆分后，轨迹将从被选中的足迹点开始被拆分为两段。之后点击这个足迹点，可以选择再次合并轨迹",
                "取消", "拆分",
                leftClick = {
                    it.dismiss()
                },
                rightClick = {
                    split.invoke()
                    it.dismiss()
                }).show()
        }

    }

    /**
     * 重置
     */
    fun reset() {
        // Hides the same two views that show hides at its start.
        viewBinding.tvExplainsAccuracy.gone()
        viewBinding.triangle.gone()
    }
}
