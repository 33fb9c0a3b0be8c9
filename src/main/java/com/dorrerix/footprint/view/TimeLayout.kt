package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Draggable bottom panel: every touch on it goes to the set listeners (the screen resizes the panel
 * from them) and then on to its children. It takes the whole gesture, so moves keep arriving.
 */
class TimeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var touchEvent: ((MotionEvent) -> Unit)? = null
    private var touchDownEvent: ((Float) -> Unit)? = null

    fun setTouchEvent(touchEvent: (MotionEvent) -> Unit) {
        this.touchEvent = touchEvent
    }

    /** Called with the raw y of each touch down. */
    fun setTouchDownEvent(touchDownEvent: (Float) -> Unit) {
        this.touchDownEvent = touchDownEvent
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchDownEvent?.invoke(ev.rawY)
        }
        touchEvent?.invoke(ev)
        super.dispatchTouchEvent(ev)
        return true
    }
}
