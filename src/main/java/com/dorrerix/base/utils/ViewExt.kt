/*
 * Extension helpers on View and ViewGroup that switch visibility, set width, height and margins
 * through layout params, read a view's position on screen, list a group's children and draw a view
 * into a bitmap.
 */
package com.dorrerix.base.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}

fun View.inVisible() {
    this.visibility = View.INVISIBLE
}

fun View.setVisible(isShow:Boolean){
    this.visibility = if(isShow) View.VISIBLE else View.GONE
}

/**
 * toInt() truncates toward zero, so 12.7f becomes 12 pixels.
 */
fun View.setHeight(height: Float) {
    this.setHeight(height.toInt())
}

fun View.setHeight(height: Int) {
    // Reassigning the edited params makes the view apply them; a view with no layout params yet
    // throws here.
    val layoutParams = this.layoutParams
    layoutParams.height = height
    this.layoutParams = layoutParams
}

fun View.setWidth(width: Int) {
    val layoutParams = this.layoutParams
    layoutParams.width = width
    this.layoutParams = layoutParams
}

fun View.setWidth(width: Float) {
    this.setWidth(width.toInt())
}

fun View.getTopOnScreen(): Int {
    val intArray = IntArray(2)
    this.getLocationOnScreen(intArray)
    // getLocationOnScreen fills the array as [x, y], so index 1 is the top.
    return intArray[1]
}

fun View.getLeftOnScreen(): Int {
    val intArray = IntArray(2)
    this.getLocationOnScreen(intArray)
    return intArray[0]
}

fun ViewGroup.getChild(): List<View> {
    val list = ArrayList<View>()
    for (i in 0 until this.childCount) list.add(this.getChildAt(i))
    return list
}

fun View.setMargins(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    // The cast throws if the parent's params are not margin params, and any side left unspecified
    // is set to 0, not kept.
    val p = this.layoutParams as ViewGroup.MarginLayoutParams
    p.setMargins(left, top, right, bottom)
    this.layoutParams = p
}

fun View.toBitmap(): Bitmap {
    val b = width
    val h = height
    // Uses the current width and height, so a view not yet laid out has size 0 and createBitmap
    // throws.
    val bitmap = Bitmap.createBitmap(b, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Measuring and laying out again at the same size and position changes the view's own bounds
    // before it is drawn.
    this.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    this.layout(
        this.x.toInt(),
        this.y.toInt(),
        this.x.toInt() + this.measuredWidth,
        this.y.toInt() + this.measuredHeight
    )
    this.draw(canvas)
    return bitmap
}

// The call forms in which callers use the functions above.
@JvmName("goneOf") fun gone(view: View) = view.gone()
