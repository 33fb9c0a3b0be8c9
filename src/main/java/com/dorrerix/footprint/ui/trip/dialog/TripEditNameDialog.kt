/*
 * Shows a centered dialog for naming a trip, either editing an existing one or creating a new one,
 * and saves it through TripImpl when confirmed. The trip passed to the constructor is changed in
 * place: its name comes from the text field or, if the field is empty, from the date-range hint.
 * That same instance is then handed to success. An edit only updates the repository, while a new
 * trip is checked for a duplicate name, inserted, and appended as one JSON line to the cloud
 * storage temp file.
 */
package com.dorrerix.footprint.ui.trip.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.repository.impl.TripImpl
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.databinding.DialogTripEditNameBinding
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.lglocation.util.launchCoroutine
import com.dorrerix.footprint.util.toast
import com.dorrerix.lglocation.util.toYYMMDDTime

class TripEditNameDialog(
    context: Context,
    val isEdit: Boolean,
    val trip: TripEntity,
    val success: (TripEntity) -> Unit
) : BaseDialog<DialogTripEditNameBinding>(context) {

    private val tripRepository = TripImpl(FootPrintApplication.instance)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            val attributes = attributes
            // The width leaves dp32 of margin on each side; for example, a 1080 px screen with
            // dp32 = 84 px gives a 912 px dialog.
            attributes.width = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dp32) * 2
            attributes.gravity = Gravity.CENTER
            this.attributes = attributes
            // Asks for the keyboard to be visible with the dialog and for the window to resize
            // around it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        viewBinding.tvTitle.text = if (isEdit) "编辑旅程" else "新增旅程"
        viewBinding.tvTip.text = if (isEdit) "修改旅程名称" else "给旅程起个名字"
        viewBinding.edtName.setText(trip.tripName)
        // The hint, built from the trip's start and end times, also serves as the default name.
        viewBinding.edtName.hint = "${trip.startTime.toYYMMDDTime()}-${trip.endTime.toYYMMDDTime()}"
        viewBinding.btnCancel.setOnClickListener {
            dismiss()
        }
        viewBinding.btnConfirm.setOnClickListener {
            // Typed text is trimmed, so whitespace-only input becomes an empty name and is
            // rejected by the check below.
            if (viewBinding.edtName.text.isNotEmpty()) {
                trip.tripName = viewBinding.edtName.text.toString().trim()
            } else {
                trip.tripName = viewBinding.edtName.hint.toString().trim()
            }

            if (trip.tripName.isEmpty()) {
                toast("名称不能为空")
                return@setOnClickListener
            }

            // The repository calls run inside the coroutine, and success and dismiss run only
            // after the write returns.
            context.launchCoroutine{

                if (isEdit) {
                    tripRepository.updateTrip(trip)
                    success(trip)
                    dismiss()
                } else {
                    // 检查是否存在该名称
                    val existingTrips = tripRepository.getTripByName(trip.tripName)
                    if (existingTrips.isNotEmpty()) {
                        toast("该旅程名称已经存在")
                        return@launchCoroutine
                    }
                    
                    tripRepository.insertTrip(trip)
                    // 将新创建的旅程写入云存储临时文件
                    val tripStorage = CloudStorageEntity(CloudTypeEnum.Trip.value,OperateTypeEnum.Add.value, System.currentTimeMillis(), log = listOf(trip))
                    val json = try {
                        moshi.adapter(CloudStorageEntity::class.java).toJson(tripStorage)
                    } catch (e: Exception) { "" }
                    CloudStorageManager.writeToTempFile(json + "\n")
                    success(trip)
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // post defers focusing until the field has been attached and laid out.
        viewBinding.edtName.post {
            viewBinding.edtName.requestFocus()
            // Places the cursor after any prefilled name.
            viewBinding.edtName.setSelection(viewBinding.edtName.text.length)

            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is forced up 100 ms later, and only when the input method is not
            // already active for this field.
            viewBinding.edtName.postDelayed({
                if (!inputMethodManager.isActive(viewBinding.edtName)) {
                    inputMethodManager.showSoftInput(
                        viewBinding.edtName,
                        InputMethodManager.SHOW_FORCED
                    )
                }
            }, 100)
        }
    }
}
