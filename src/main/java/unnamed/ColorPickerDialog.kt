/*
 * Shows a bottom sheet with an HSV palette and a brightness slider, starting at defaultColor and
 * reporting each color change to onColorSelected right away; the finish button only dismisses.
 * binding is set in onCreate, so the views exist only after that call. Two helpers measure the hue
 * and saturation distance between colors and scan a bitmap for the pixel nearest a target color.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogColorPickerBinding
import com.dorrerix.footprint.util.roundDp
import kotlin.math.abs
import kotlin.math.min

/**
 * 初始化颜色选取对话框
 * @param context 上下文
 * @param defaultColor 默认颜色
 * @param onColorSelected 当前选中的颜色的回调
 */
class ColorPickerDialog(
  context: Context,
  private val defaultColor: Int = Color.BLACK,
  private val onColorSelected: (Int) -> Unit
) : BottomSheetDialog(context, R.style.TransBottomSheetDialogTheme) {

  private lateinit var binding: DialogColorPickerBinding

  private var selectedColor: Int = defaultColor

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Nothing is dimmed behind the sheet, and dragging cannot close it.
    window?.setDimAmount(0f)
    behavior.isDraggable = false
    binding = DialogColorPickerBinding.inflate(LayoutInflater.from(context))
    setContentView(binding.root)
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
      val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
      // Keeps the content above the system bars, using the bottom inset plus 30 passed through
      // roundDp; CONSUMED stops the insets from reaching child views.
      binding.content.setPadding(0, 0, 0, insets.bottom + 30.roundDp)
      WindowInsetsCompat.CONSUMED
    }
    // Deferred with post, so the palette, slider and initial color are applied after this setup
    // returns.
    binding.colorPickerView.post {
      binding.colorPickerView.setHsvPaletteDrawable()
      binding.colorPickerView.attachBrightnessSlider(binding.brightnessSlideBar)
      binding.colorPickerView.setInitialColor(defaultColor)
    }
    // Fires on every color change, so a caller can receive many calls before the sheet closes.
    binding.colorPickerView.setColorListener(ColorEnvelopeListener { envelope, _ ->
      selectedColor = envelope?.color ?: defaultColor
      onColorSelected(selectedColor)
    })
    binding.tvFinish.setSafeOnClickListener { dismiss() }
  }

  /**
   * 找到给定颜色在 bitmap 中的最近位置
   */
  fun findClosestColorPosition(bitmap: Bitmap, targetColor: Int): Pair<Int, Int> {
    // 转换成 HSV
    val hsv = FloatArray(3)
    Color.colorToHSV(targetColor, hsv)

    val width = bitmap.width
    val height = bitmap.height

    var bestX = 0
    var bestY = 0
    var minDistance = Float.MAX_VALUE

    val hsvPixel = FloatArray(3)

    // Visits every pixel row by row; the strict less-than keeps the first of equal matches, and an
    // empty bitmap returns (0, 0).
    for (y in 0 until height) {
      for (x in 0 until width) {
        val pixel = bitmap.getPixel(x, y)
        Color.colorToHSV(pixel, hsvPixel)

        val distance = colorDistance(hsv, hsvPixel)
        if (distance < minDistance) {
          minDistance = distance
          bestX = x
          bestY = y
        }
      }
    }

    return bestX to bestY
  }

  /**
   * 计算两个颜色之间的差距
   */
  fun colorDistance(hsv1: FloatArray, hsv2: FloatArray): Float {
    // Hue wraps at 360: for hues 350 and 10, rawDh is 340 and dh is 20. Saturation lies from 0 to
    // 1, so hue dominates; with saturations 0.5 and 0.2 the result is 400.09. Brightness is
    // ignored.
    val rawDh = abs(hsv1[0] - hsv2[0])
    val dh = min(rawDh, 360f - rawDh)
    val ds = abs(hsv1[1] - hsv2[1])
    return dh * dh + ds * ds
  }
}
