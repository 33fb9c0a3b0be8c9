/*
 * Makes a horizontal RecyclerView smooth-scroll to a position more slowly than the default and
 * stop half an item width away from the usual alignment. smoothScrollToPosition hands each request
 * to the inner scroller. Once the target view is laid out, that scroller takes the offset from its
 * overridden horizontal distance and animates it with deceleration.
 */
package com.dorrerix.footprint.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class SmoothScrollLayoutManager(context: Context) : LinearLayoutManager(context) {

    init {
        orientation = HORIZONTAL
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State, position: Int) {
        val scroller = MyLinearSmoothScroller(recyclerView?.context)
        scroller.targetPosition = position
        Timber.d("平滑滚动")
        startSmoothScroll(scroller)
    }

    inner class MyLinearSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
            val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
            val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
            // The duration comes from the longer of the two distances. A zero distance gives zero
            // time and no update. Both values are negated because they say where the view must go,
            // while the action takes the scroll amount.
            val time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)))
            if (time > 0) {
                Timber.d("减速时间:$time")
                action.update(-dx, -dy, time, mDecelerateInterpolator)
            }
        }

        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            val layoutManager = layoutManager ?: return 0
            if (!layoutManager.canScrollHorizontally()) {
                return 0
            }

            // Margins widen the decorated bounds so that the whole item, margins included, is
            // fitted between the padded start and end.
            val params = view.layoutParams as RecyclerView.LayoutParams
            val left = layoutManager.getDecoratedLeft(view) - params.leftMargin
            val right = layoutManager.getDecoratedRight(view) + params.rightMargin
            val start = layoutManager.paddingLeft
            val end = layoutManager.width - layoutManager.paddingRight

            Timber.d("计算出的距离:"+
                    "left:"+left +
                    " \nstar:"+start +
                    " \nright:"+right +
                    " \nend:"+end
            )
            Timber.d("计算的最终距离:"+calculateDtToFit(left, right, start, end, snapPreference))

            // calculateDtToFit gives the shift that fits the item between start and end, and the
            // result is moved half the item width toward zero. For a 200px item, 300 becomes 200
            // and -300 becomes -200, stopping half an item short of full view; a result of 0
            // becomes +100.
            val calculateDtToFit = calculateDtToFit(left, right, start, end, snapPreference)

            // 偏移半个条目宽度
            return if (calculateDtToFit > 0) (calculateDtToFit - view.width/2) else calculateDtToFit + view.width/2
        }


        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return if (displayMetrics != null) {
                // Gives 85 ms per inch of travel against the base class's 25, so scrolls take
                // longer; at 480 dpi one pixel costs about 0.18 ms.
                85f / displayMetrics.densityDpi
            } else {
                super.calculateSpeedPerPixel(displayMetrics)
            }
        }
    }
}
