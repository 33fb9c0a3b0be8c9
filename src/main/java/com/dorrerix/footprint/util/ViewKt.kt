/*
 * Extension helpers for views: a click listener that blocks repeat clicks while its handler runs,
 * circular image loading through Coil, measuring text against a TextView's padded width, rounded
 * solid backgrounds, and a recursive pass that sets night mode across a view tree.
 */
package com.dorrerix.footprint.util

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.dorrerix.footprint.view.NightModeImageView
import com.dorrerix.footprint.view.NightModeLayout
import com.dorrerix.footprint.view.NightModeTextView

/**
 * 防止点击过快
 */
inline fun View.setOnLockClickListener(crossinline block: () -> Unit) {
    // Clicks are disabled only while block runs and are re-enabled as soon as it returns, so
    // asynchronous work started inside block is not covered.
    setOnClickListener {
        // 暂时取消单击事件
        isClickable = false
        block()
        isClickable = true
    }
}

/**
 * 加载圆形图片
 */
inline fun ImageView.loadCircle(url:String, builder:ImageRequest.Builder.() ->Unit = {}) {
    val loader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .apply {
            transformations(CircleCropTransformation())
            // The caller's builder runs after the circle crop is set, so its settings are applied
            // last.
            builder()
        }
        .build()
    loader.enqueue(request)
}

fun TextView.isOverFlowed(): Boolean {
    return try {
        val paint = Paint()

        paint.typeface = this.typeface
        paint.textSize = this.textSize
        // Measures the whole text as one line; e.g. width 200 with 10 padding on each side leaves
        // 180, so text measuring 190 counts as overflowed, and any exception yields false.
        this.text != null && paint.measureText(this.text.toString()) > (this.width - this.paddingStart - this.paddingEnd)
    } catch (e: Throwable) {
        false
    }
}

fun TextView.textLength(): Float {
    return try {
        val paint = Paint()

        paint.typeface = this.typeface
        paint.textSize = this.textSize
        if (this.text != null) paint.measureText(this.text.toString()) else 0F
    } catch (e: Throwable) {
        0F
    }
}

fun View.setCornerRadius(radius:Float, color:Int) {
    val shape = GradientDrawable()
    shape.setColor(color)
    shape.cornerRadius = radius
    background = shape
}

fun ViewGroup.applyModeToAllChildren(isDark:Boolean) {
    // Night-mode views are switched but not searched further, any other ViewGroup is searched
    // recursively, and plain views are left alone.
    children.forEach {
        when (it) {
            is NightModeTextView -> {
                it.applyMode(isDark)
            }
            is NightModeLayout -> {
                it.applyMode(isDark)
            }
            is NightModeImageView -> {
                it.applyMode(isDark)
            }
            is ViewGroup -> {
                it.applyModeToAllChildren(isDark)
            }
        }
    }
}

// The call forms in which callers use the functions above.
@JvmName("applyModeToAllChildrenOf") fun applyModeToAllChildren(viewGroup: ViewGroup, isDark: Boolean) = viewGroup.applyModeToAllChildren(isDark)
