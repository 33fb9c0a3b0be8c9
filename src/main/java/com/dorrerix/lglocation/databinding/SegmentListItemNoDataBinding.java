/*
 * Binds the segment_list_item_no_data layout. inflate inflates it, optionally attaches it to a
 * parent, and passes the root to bind. bind resolves eleven child views in a fixed order: two
 * Guidelines, three ImageViews, three TextViews and three LocationTextViews. It builds the binding
 * only when all are present, so every public field is non-null on a returned instance. The first
 * missing view ends in a NullPointerException naming its id; a root of another class ends in a
 * ClassCastException.
 */
package com.dorrerix.lglocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.lglocation.R;
import com.dorrerix.lglocation.view.segment.LocationTextView;

public final class SegmentListItemNoDataBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView bottomTimeLine;

    /**
     * One of two Guidelines here; centerGuideLine and guideLine are separate views found under
     * separate ids.
     */
    public final Guideline centerGuideLine;

    public final Guideline guideLine;

    public final ImageView ivTimeDotBottom;

    public final ImageView ivTimeDotCenter;

    public final ImageView ivTimeDotTop;

    public final TextView topTimeLine;

    public final TextView tvNoData;

    public final LocationTextView tvTimeBottom;

    /**
     * Typed as LocationTextView, like tvTimeBottom and tvTimeTop, while tvNoData and both time
     * lines are plain TextViews.
     */
    public final LocationTextView tvTimeCenter;

    public final LocationTextView tvTimeTop;

    /**
     * Private; bind calls it only after each argument has passed its null check.
     */
    private SegmentListItemNoDataBinding(ConstraintLayout rootView, TextView bottomTimeLine,
            Guideline centerGuideLine, Guideline guideLine, ImageView ivTimeDotBottom,
            ImageView ivTimeDotCenter, ImageView ivTimeDotTop, TextView topTimeLine,
            TextView tvNoData, LocationTextView tvTimeBottom, LocationTextView tvTimeCenter,
            LocationTextView tvTimeTop) {
        this.rootView = rootView;
        this.bottomTimeLine = bottomTimeLine;
        this.centerGuideLine = centerGuideLine;
        this.guideLine = guideLine;
        this.ivTimeDotBottom = ivTimeDotBottom;
        this.ivTimeDotCenter = ivTimeDotCenter;
        this.ivTimeDotTop = ivTimeDotTop;
        this.topTimeLine = topTimeLine;
        this.tvNoData = tvNoData;
        this.tvTimeBottom = tvTimeBottom;
        this.tvTimeCenter = tvTimeCenter;
        this.tvTimeTop = tvTimeTop;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SegmentListItemNoDataBinding inflate(LayoutInflater inflater) {
        // A null parent means the parent's layout params are not applied to the inflated root.
        return inflate(inflater, null, false);
    }

    public static SegmentListItemNoDataBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so this returns the item root that bind expects, not parent.
        View root = inflater.inflate(R.layout.segment_list_item_no_data, parent, false);
        if (attachToParent) {
            // A null parent here throws NullPointerException when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static SegmentListItemNoDataBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Stops at the first null. If iv_time_dot_center and tv_no_data are both absent, the
        // message names iv_time_dot_center.
        missingId: {
            id = R.id.bottom_time_line;
            TextView bottomTimeLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomTimeLine == null) {
                break missingId;
            }

            id = R.id.center_guide_line;
            Guideline centerGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (centerGuideLine == null) {
                break missingId;
            }

            // guide_line and the iv_time_dot ids recur in other item layouts. Lookups search only
            // this root's children, so they resolve within this item.
            id = R.id.guide_line;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.iv_time_dot_bottom;
            // The typed assignment casts the result, so a non-ImageView at this id throws
            // ClassCastException.
            ImageView ivTimeDotBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeDotBottom == null) {
                break missingId;
            }

            id = R.id.iv_time_dot_center;
            ImageView ivTimeDotCenter = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeDotCenter == null) {
                break missingId;
            }

            id = R.id.iv_time_dot_top;
            ImageView ivTimeDotTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeDotTop == null) {
                break missingId;
            }

            id = R.id.top_time_line;
            TextView topTimeLine = ViewBindings.findChildViewById(rootView, id);
            if (topTimeLine == null) {
                break missingId;
            }

            id = R.id.tv_no_data;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            id = R.id.tv_time_bottom;
            LocationTextView tvTimeBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeBottom == null) {
                break missingId;
            }

            id = R.id.tv_time_center;
            LocationTextView tvTimeCenter = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeCenter == null) {
                break missingId;
            }

            id = R.id.tv_time_top;
            LocationTextView tvTimeTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeTop == null) {
                break missingId;
            }

            // The root cast can fail even after all eleven lookups succeed.
            return new SegmentListItemNoDataBinding((ConstraintLayout) rootView, bottomTimeLine,
                    centerGuideLine, guideLine, ivTimeDotBottom, ivTimeDotCenter, ivTimeDotTop,
                    topTimeLine, tvNoData, tvTimeBottom, tvTimeCenter, tvTimeTop);
        }
        // getResourceName maps the numeric id to its full name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
