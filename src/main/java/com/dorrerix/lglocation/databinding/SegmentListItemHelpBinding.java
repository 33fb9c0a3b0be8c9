/*
 * Binds the segment_list_item_help layout. inflate inflates it and passes the root to bind, which
 * resolves nine child views in order and builds the binding only if all are present. The views
 * include a nested ConstraintLayout besides the root. A missing view ends in a
 * NullPointerException naming its id, and a non-ConstraintLayout root ends in a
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

public final class SegmentListItemHelpBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final View bottomBlankView;

    /**
     * A nested ConstraintLayout found below the root, distinct from rootView returned by getRoot.
     */
    public final ConstraintLayout contentLayout;

    public final Guideline guideLine;

    public final ImageView ivHelpIcRight;

    public final ImageView ivHelpIcon;

    public final View topBlankView;

    public final View topDotCover;

    public final TextView tvHelpLocation;

    public final LocationTextView tvHelpTime;

    /**
     * Private; bind supplies the arguments only after each one passed its null check.
     */
    private SegmentListItemHelpBinding(ConstraintLayout rootView, View bottomBlankView,
            ConstraintLayout contentLayout, Guideline guideLine, ImageView ivHelpIcRight,
            ImageView ivHelpIcon, View topBlankView, View topDotCover, TextView tvHelpLocation,
            LocationTextView tvHelpTime) {
        this.rootView = rootView;
        this.bottomBlankView = bottomBlankView;
        this.contentLayout = contentLayout;
        this.guideLine = guideLine;
        this.ivHelpIcRight = ivHelpIcRight;
        this.ivHelpIcon = ivHelpIcon;
        this.topBlankView = topBlankView;
        this.topDotCover = topDotCover;
        this.tvHelpLocation = tvHelpLocation;
        this.tvHelpTime = tvHelpTime;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SegmentListItemHelpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SegmentListItemHelpBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the item root, not parent.
        View root = inflater.inflate(R.layout.segment_list_item_help, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static SegmentListItemHelpBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // The first null ends the lookups, so with both guide_line and tv_help_time absent only
        // guide_line is named.
        missingId: {
            id = R.id.bottom_blank_view;
            View bottomBlankView = ViewBindings.findChildViewById(rootView, id);
            if (bottomBlankView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            // Assigned as ConstraintLayout, so any other widget at content_layout throws
            // ClassCastException here.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The same id names a view in other item layouts. The lookup only searches this root's
            // children, so it cannot pick up one from another item.
            id = R.id.guide_line;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.iv_help_ic_right;
            ImageView ivHelpIcRight = ViewBindings.findChildViewById(rootView, id);
            if (ivHelpIcRight == null) {
                break missingId;
            }

            id = R.id.iv_help_icon;
            ImageView ivHelpIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHelpIcon == null) {
                break missingId;
            }

            id = R.id.top_blank_view;
            View topBlankView = ViewBindings.findChildViewById(rootView, id);
            if (topBlankView == null) {
                break missingId;
            }

            id = R.id.top_dot_cover;
            View topDotCover = ViewBindings.findChildViewById(rootView, id);
            if (topDotCover == null) {
                break missingId;
            }

            id = R.id.tv_help_location;
            TextView tvHelpLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvHelpLocation == null) {
                break missingId;
            }

            id = R.id.tv_help_time;
            LocationTextView tvHelpTime = ViewBindings.findChildViewById(rootView, id);
            if (tvHelpTime == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout or this cast throws.
            return new SegmentListItemHelpBinding((ConstraintLayout) rootView, bottomBlankView,
                    contentLayout, guideLine, ivHelpIcRight, ivHelpIcon, topBlankView, topDotCover,
                    tvHelpLocation, tvHelpTime);
        }
        // Converts the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
