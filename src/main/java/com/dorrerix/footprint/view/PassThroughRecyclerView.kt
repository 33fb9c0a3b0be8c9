/*
 * A RecyclerView that neither intercepts nor consumes touches. Its children still get events
 * through normal dispatch, but the list itself never scrolls by drag.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class PassThroughRecyclerView(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // 让 RecyclerView 不会拦截触摸事件
        return false
    }

    /**
     * Returning false on the down event means this view gets no further events of that gesture, so
     * they go to views behind it or to its parent.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // 让 RecyclerView 不会处理触摸事件
        return false
    }
}
