/*
 * Binds the segment_list_item_activity layout. inflate inflates it, optionally adds it to a
 * parent, then passes the root to bind. bind resolves 23 child views in a fixed order and only
 * then builds the binding through the private constructor, so each public field is non-null and of
 * its declared type on any returned instance. The first view that cannot be found stops the
 * lookups and ends in a NullPointerException naming that id. A root that is not a ConstraintLayout
 * ends in a ClassCastException.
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

public final class SegmentListItemActivityBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so whatever widget type sits at bg_view_activity is accepted; the
     * same holds for the other View-typed fields.
     */
    public final View bgViewActivity;

    public final Guideline guideLine;

    public final ImageView ivActivity;

    public final ImageView ivMore;

    public final ImageView ivNetworkIcon;

    public final ImageView ivTimeDotBottom;

    public final ImageView ivTimeDotTop;

    public final View networkDot;

    /**
     * Typed as LocationTextView, so bind fails with ClassCastException if network_name holds a
     * different widget class.
     */
    public final LocationTextView networkName;

    public final View speedDot;

    public final View textDot;

    public final TextView timeLine;

    public final View topBottomCover;

    public final View topDotCover;

    public final TextView tvActivity;

    public final LocationTextView tvAverSpeed;

    /**
     * Plain TextView, unlike its neighbours such as tvAverSpeed and tvDistancePre, which must be
     * LocationTextView.
     */
    public final TextView tvAverSpeedPre;

    public final LocationTextView tvDistance;

    public final LocationTextView tvDistancePre;

    public final LocationTextView tvDuration;

    public final LocationTextView tvDurationPre;

    public final LocationTextView tvTimeBottom;

    public final LocationTextView tvTimeTop;

    /**
     * Reached only from bind after each argument has passed its null check; callers cannot build a
     * binding with missing views.
     */
    private SegmentListItemActivityBinding(ConstraintLayout rootView, View bgViewActivity,
            Guideline guideLine, ImageView ivActivity, ImageView ivMore, ImageView ivNetworkIcon,
            ImageView ivTimeDotBottom, ImageView ivTimeDotTop, View networkDot,
            LocationTextView networkName, View speedDot, View textDot, TextView timeLine,
            View topBottomCover, View topDotCover, TextView tvActivity,
            LocationTextView tvAverSpeed, TextView tvAverSpeedPre, LocationTextView tvDistance,
            LocationTextView tvDistancePre, LocationTextView tvDuration,
            LocationTextView tvDurationPre, LocationTextView tvTimeBottom,
            LocationTextView tvTimeTop) {
        this.rootView = rootView;
        this.bgViewActivity = bgViewActivity;
        this.guideLine = guideLine;
        this.ivActivity = ivActivity;
        this.ivMore = ivMore;
        this.ivNetworkIcon = ivNetworkIcon;
        this.ivTimeDotBottom = ivTimeDotBottom;
        this.ivTimeDotTop = ivTimeDotTop;
        this.networkDot = networkDot;
        this.networkName = networkName;
        this.speedDot = speedDot;
        this.textDot = textDot;
        this.timeLine = timeLine;
        this.topBottomCover = topBottomCover;
        this.topDotCover = topDotCover;
        this.tvActivity = tvActivity;
        this.tvAverSpeed = tvAverSpeed;
        this.tvAverSpeedPre = tvAverSpeedPre;
        this.tvDistance = tvDistance;
        this.tvDistancePre = tvDistancePre;
        this.tvDuration = tvDuration;
        this.tvDurationPre = tvDurationPre;
        this.tvTimeBottom = tvTimeBottom;
        this.tvTimeTop = tvTimeTop;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SegmentListItemActivityBinding inflate(LayoutInflater inflater) {
        // A null parent means the parent's layout params are not applied to the inflated root.
        return inflate(inflater, null, false);
    }

    public static SegmentListItemActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the item root itself, which bind needs; with
        // true it would return parent.
        View root = inflater.inflate(R.layout.segment_list_item_activity, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    public static SegmentListItemActivityBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Lookups run in the order written and stop at the first null. If both iv_more and
        // tv_time_top are absent, only iv_more is reported.
        missingId: {
            id = R.id.bg_view_activity;
            View bgViewActivity = ViewBindings.findChildViewById(rootView, id);
            if (bgViewActivity == null) {
                break missingId;
            }

            // guide_line also appears in other item layouts. Lookups are scoped to rootView's
            // children, so the ids do not clash across bindings.
            id = R.id.guide_line;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.ivActivity;
            ImageView ivActivity = ViewBindings.findChildViewById(rootView, id);
            if (ivActivity == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.iv_network_icon;
            ImageView ivNetworkIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivNetworkIcon == null) {
                break missingId;
            }

            id = R.id.iv_time_dot_bottom;
            ImageView ivTimeDotBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeDotBottom == null) {
                break missingId;
            }

            id = R.id.iv_time_dot_top;
            ImageView ivTimeDotTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeDotTop == null) {
                break missingId;
            }

            id = R.id.network_dot;
            View networkDot = ViewBindings.findChildViewById(rootView, id);
            if (networkDot == null) {
                break missingId;
            }

            id = R.id.network_name;
            // The typed assignment casts the found view, so a wrong widget class at this id throws
            // ClassCastException rather than returning null.
            LocationTextView networkName = ViewBindings.findChildViewById(rootView, id);
            if (networkName == null) {
                break missingId;
            }

            id = R.id.speed_dot;
            View speedDot = ViewBindings.findChildViewById(rootView, id);
            if (speedDot == null) {
                break missingId;
            }

            id = R.id.text_dot;
            View textDot = ViewBindings.findChildViewById(rootView, id);
            if (textDot == null) {
                break missingId;
            }

            id = R.id.time_line;
            TextView timeLine = ViewBindings.findChildViewById(rootView, id);
            if (timeLine == null) {
                break missingId;
            }

            id = R.id.top_bottom_cover;
            View topBottomCover = ViewBindings.findChildViewById(rootView, id);
            if (topBottomCover == null) {
                break missingId;
            }

            id = R.id.top_dot_cover;
            View topDotCover = ViewBindings.findChildViewById(rootView, id);
            if (topDotCover == null) {
                break missingId;
            }

            id = R.id.tv_activity;
            TextView tvActivity = ViewBindings.findChildViewById(rootView, id);
            if (tvActivity == null) {
                break missingId;
            }

            id = R.id.tv_averSpeed;
            LocationTextView tvAverSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvAverSpeed == null) {
                break missingId;
            }

            id = R.id.tv_averSpeed_pre;
            TextView tvAverSpeedPre = ViewBindings.findChildViewById(rootView, id);
            if (tvAverSpeedPre == null) {
                break missingId;
            }

            id = R.id.tv_distance;
            LocationTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
            if (tvDistance == null) {
                break missingId;
            }

            id = R.id.tv_distance_pre;
            LocationTextView tvDistancePre = ViewBindings.findChildViewById(rootView, id);
            if (tvDistancePre == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            LocationTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_duration_pre;
            LocationTextView tvDurationPre = ViewBindings.findChildViewById(rootView, id);
            if (tvDurationPre == null) {
                break missingId;
            }

            id = R.id.tv_time_bottom;
            LocationTextView tvTimeBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeBottom == null) {
                break missingId;
            }

            id = R.id.tv_time_top;
            LocationTextView tvTimeTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeTop == null) {
                break missingId;
            }

            // Cast of the root, not a lookup: a root of another class fails here even when every
            // child was found.
            return new SegmentListItemActivityBinding((ConstraintLayout) rootView, bgViewActivity,
                    guideLine, ivActivity, ivMore, ivNetworkIcon, ivTimeDotBottom, ivTimeDotTop,
                    networkDot, networkName, speedDot, textDot, timeLine, topBottomCover,
                    topDotCover, tvActivity, tvAverSpeed, tvAverSpeedPre, tvDistance,
                    tvDistancePre, tvDuration, tvDurationPre, tvTimeBottom, tvTimeTop);
        }
        // getResourceName turns the int id into its full resource name for the message. It would
        // itself throw if the id had no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
