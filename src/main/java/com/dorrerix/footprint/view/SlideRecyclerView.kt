/*
 * A swipe-to-reveal list: a horizontal drag on a row scrolls that row left to uncover a menu, and
 * releasing snaps it fully open or closed. onInterceptTouchEvent picks the row on ACTION_DOWN,
 * measures its menu and decides when a drag is horizontal; from then on onTouchEvent moves the
 * row, and both handlers snap on ACTION_UP. The handlers share the touched row, its position, the
 * menu width and the start coordinates through fields, so ACTION_DOWN must pass through
 * interception before any move is handled. The layout manager must be a LinearLayoutManager, and
 * each swipeable row must be a ViewGroup whose second of exactly two children is the menu.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class SlideRecyclerView: RecyclerView {

    private var mScroller: Scroller
    private var mFirstX = 0F
    private var mFirstY = 0F
    private var mLastX = 0F
    /**
     * Width of the current row's menu, or INVALID_CHILD_WIDTH when the row lacks exactly two
     * children; every slide path requires it to be positive.
     */
    private var mMenuViewWidth = 0
    private var mTouchSlop = 0
    /**
     * The row's scroll offset at ACTION_DOWN, so dragging a row that is already open continues
     * from its current offset.
     */
    private var mInitialScrollX = 0

    // if mIsSlide is true, user can slide
    private var mIsSlide = false
    private var mPosition = 0
    private var mTouchFrame: Rect? = null
    /**
     * The row under the last ACTION_DOWN; it stays set after the gesture so that the next down and
     * closeSlideView can close it.
     */
    private var mFlingView: ViewGroup? = null

    private var mVelocityTracker: VelocityTracker? = null
    private var xVelocityValue = 0F

    /**
     * True after a release snapped a row open, false after any close.
     */
    private var mIsShowSlideView = false

    companion object {
        private const val TAG = "SlideRecyclerView"
        private const val SNAP_VELOCITY = 600
        private const val INVALID_POSITION = -1
        private const val INVALID_CHILD_WIDTH = -1
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ): super(context, attrs, defStyle) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        mScroller = Scroller(context)
    }

    /**
     * Maps a touch point to an adapter position by hit-testing visible children, assuming that the
     * child index equals the position minus the first visible position; returns INVALID_POSITION
     * when no child contains the point. The Rect is reused across calls.
     */
    private fun pointToPosition(x: Int, y: Int): Int {
        val firstVisiblePosition =
            (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisiblePosition =
            (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        for (i in firstVisiblePosition..lastVisiblePosition) {
            val index = i - firstVisiblePosition
            if (index >= 0 && index < childCount) {
                val itemView = getChildAt(index)
                if (itemView != null) {
                    val frame = mTouchFrame ?: Rect().also { mTouchFrame = it }
                    itemView.getHitRect(frame)
                    if (frame.contains(x, y)) {
                        return i
                    }
                }
            }
        }
        return INVALID_POSITION
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (mVelocityTracker == null) {
            obtainVelocity(ev)
        }

        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }
                mFirstX = x
                mLastX = mFirstX
                mFirstY = y
                mIsSlide = false
                val oldFlingView = mFlingView
                mPosition = pointToPosition(mFirstX.toInt(), mFirstY.toInt())
                if (mPosition != INVALID_POSITION) {
                    val firstVisiblePosition =
                        (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val index = mPosition - firstVisiblePosition
                    // specific child item
                    if (index >= 0 && index < childCount) {
                        mFlingView = getChildAt(index) as ViewGroup
                        // Touching a different row closes the one left open.
                        if (oldFlingView != null && mFlingView !== oldFlingView && oldFlingView.scrollX != 0) {
                            oldFlingView.scrollTo(0, 0)
                        }
                        if (mFlingView!!.childCount == 2) {
                            var menu = mFlingView!!.getChildAt(1)
                            mMenuViewWidth = menu.width
                            // use default width if menu has not measured
                            if (mMenuViewWidth == 0) {
                                // Before measurement, the layout width can be a negative constant
                                // such as WRAP_CONTENT, which the positive-width checks treat as
                                // no menu.
                                val params = menu.layoutParams
                                mMenuViewWidth = params.width
                            }
                        } else {
                            mMenuViewWidth = INVALID_CHILD_WIDTH
                        }

                        mInitialScrollX = mFlingView!!.scrollX
                        if (mFlingView!!.scrollX > 0 && mMenuViewWidth > 0) {
                            // A down on the visible menu of an open row is left to the row.
                            // Example: with a row width of 1000 and a menu of 200, a down at x 850
                            // satisfies 850 >= 800, so the menu receives the tap.
                            if (mFirstX >= mFlingView!!.width - mMenuViewWidth) {
                                // clicking menuItem is not slide
                                return false
                            }
                        }
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dX = x - mFirstX
                val dY = y - mFirstY
                if (mFlingView != null) {
                    if (mFlingView!!.scrollX > 0 && mMenuViewWidth > 0) {
                        if (mFirstX >= mFlingView!!.width - mMenuViewWidth) {
                            return false
                        }
                    }
                }
                // dX and dY are both measured from the down point. Intercepting
                // here routes the rest of the gesture to onTouchEvent.
                if ((abs(dX) > mTouchSlop && abs(dY) < mTouchSlop)) {
                    if (mPosition != INVALID_POSITION) {
                        mIsSlide = true
                        return true
                    }

                }
            }

            MotionEvent.ACTION_UP -> {
                if (mFlingView != null) {
                    if (mFlingView!!.scrollX > 0 && mMenuViewWidth > 0) {
                        // Both the down and the up must lie on the menu for the tap to pass
                        // through untouched.
                        if (mFirstX >= mFlingView!!.width - mMenuViewWidth && x >= mFlingView!!.width - mMenuViewWidth) {
                            return false
                        }
                    }
                }
                if (mIsSlide) {
                    mIsSlide = false
                    if (mPosition != INVALID_POSITION && mFlingView != null && mMenuViewWidth > 0) {
                        val dX = x - mFirstX
                        // A drag past half the menu width decides the snap: with a 200-pixel menu,
                        // a dX of -120 opens the row and a dX of -80 closes it.
                        if (abs(dX) > mMenuViewWidth / 2) {
                            if (dX < 0) {
                                mFlingView!!.scrollTo(mMenuViewWidth, 0)
                                mIsShowSlideView = true
                            } else {
                                mFlingView!!.scrollTo(0, 0)
                                mIsShowSlideView = false
                            }
                        } else {
                            mFlingView!!.scrollTo(0, 0)
                            mIsShowSlideView = false
                        }
                    }
                } else {
                    // A gesture that was not a slide, such as a tap elsewhere, closes an open row.
                    if (mFlingView != null) {
                        if (mFlingView!!.scrollX > 0) {
                            mFlingView!!.scrollTo(0, 0)
                            mIsShowSlideView = false
                        }
                    }
                }
                releaseVelocity()
            }
            else -> {

            }
        }
        mLastX = x
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (mVelocityTracker == null) {
            obtainVelocity(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                if (mPosition != INVALID_POSITION && mFlingView != null && mMenuViewWidth > 0 && mIsSlide) {
                    val dX = ev.x - mFirstX
                    // The offset follows the finger from mInitialScrollX and is clamped to the
                    // range 0 to the menu width. Example: with a 200 menu and an initial offset of
                    // 0, dragging to a dX of -150 gives a scrollX of 150; from an open row at 200,
                    // a drag of +80 gives 120.
                    val scrollX = mInitialScrollX - dX.toInt()
                    if (scrollX < 0) {
                        mFlingView!!.scrollTo(0, 0)
                    } else if (scrollX > mMenuViewWidth) {
                        mFlingView!!.scrollTo(mMenuViewWidth, 0)
                    } else {
                        mFlingView!!.scrollTo(scrollX, 0)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mIsSlide) {
                    mIsSlide = false
                    if (mPosition != INVALID_POSITION && mFlingView != null && mMenuViewWidth > 0) {
                        val dX = ev.x - mFirstX
                        // Only a leftward release beyond half the menu width opens the row;
                        // anything else closes it.
                        if (dX < 0 && abs(dX) > mMenuViewWidth / 2) {
                            mFlingView!!.scrollTo(mMenuViewWidth, 0)
                            mIsShowSlideView = true
                        } else {
                            mFlingView!!.scrollTo(0, 0)
                            mIsShowSlideView = false
                        }
                    }
                }
                releaseVelocity()
            }
        }

        // super still runs, so the list's own handling receives every event as well.
        return super.onTouchEvent(ev)
    }

    private fun obtainVelocity(event: MotionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker!!.addMovement(event)
    }

    /**
     * Called on ACTION_UP so that each gesture starts with a fresh tracker.
     */
    private fun releaseVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker!!.recycle()
            mVelocityTracker = null
        }
    }

    /**
     * Closes only the last touched row; any row opened earlier was already closed when a different
     * row was touched.
     */
    fun closeSlideView() {
        if (mFlingView != null) {
            mFlingView!!.scrollTo(0, 0)
            mIsShowSlideView = false
        }
    }

    /**
     * Reflects the last snap or close made by this view, not a row's actual scroll offset.
     */
    fun isShowSlideView(): Boolean {
        return mIsShowSlideView
    }
}
