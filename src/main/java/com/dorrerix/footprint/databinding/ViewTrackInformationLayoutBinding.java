/*
 * Binds the view_track_information_layout layout into one holder of eight child views plus the
 * root ConstraintLayout: one ConstraintLayout, one LinearLayout, two images and four text views.
 * inflate builds the tree, attaches it to a parent when asked, and passes the root to bind. bind
 * resolves every child before any holder exists, so a returned binding never has a null field.
 * Callers read the children through the public final fields and the root through getRoot.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

/**
 * The constructor is private and assigns each field once, so instances come only from bind and
 * stay fixed for their lifetime.
 */
public final class ViewTrackInformationLayoutBinding implements ViewBinding {
    public final ConstraintLayout clHomeAd;
    public final LinearLayout homeConsRightBottom;
    public final ImageView ivHomeAd;
    public final ImageView ivHomeSpeedGradient;
    private final ConstraintLayout rootView;
    public final TextView tvHomeAd;
    public final TextView tvMoveDistance;
    public final TextView tvSpeedMax;
    public final TextView tvStopPoint;

    private ViewTrackInformationLayoutBinding(ConstraintLayout rootView, ConstraintLayout clHomeAd, LinearLayout homeConsRightBottom, ImageView ivHomeAd, ImageView ivHomeSpeedGradient, TextView tvHomeAd, TextView tvMoveDistance, TextView tvSpeedMax, TextView tvStopPoint) {
        this.rootView = rootView;
        this.clHomeAd = clHomeAd;
        this.homeConsRightBottom = homeConsRightBottom;
        this.ivHomeAd = ivHomeAd;
        this.ivHomeSpeedGradient = ivHomeSpeedGradient;
        this.tvHomeAd = tvHomeAd;
        this.tvMoveDistance = tvMoveDistance;
        this.tvSpeedMax = tvSpeedMax;
        this.tvStopPoint = tvStopPoint;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ViewTrackInformationLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with parent so the root's layout parameters fit it, yet adds it only when
     * attachToParent is true, which then requires parent to be non-null.
     */
    public static ViewTrackInformationLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_track_information_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in declaration order from cl_home_ad to tv_stop_point and the first null ends
     * the chain; id holds the view just searched, so the exception names it, e.g. with iv_home_ad
     * absent the message cites iv_home_ad and the later image and all four text views are never
     * looked up.
     */
    public static ViewTrackInformationLayoutBinding bind(View rootView) {
        int id = R.id.cl_home_ad;
        ConstraintLayout clHomeAd = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clHomeAd != null) {
            id = R.id.home_cons_right_bottom;
            LinearLayout homeConsRightBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (homeConsRightBottom != null) {
                id = R.id.iv_home_ad;
                ImageView ivHomeAd = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivHomeAd != null) {
                    id = R.id.iv_home_speed_gradient;
                    ImageView ivHomeSpeedGradient = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivHomeSpeedGradient != null) {
                        id = R.id.tv_home_ad;
                        TextView tvHomeAd = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvHomeAd != null) {
                            id = R.id.tv_move_distance;
                            TextView tvMoveDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvMoveDistance != null) {
                                id = R.id.tvSpeedMax;
                                TextView tvSpeedMax = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvSpeedMax != null) {
                                    id = R.id.tv_stop_point;
                                    TextView tvStopPoint = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvStopPoint != null) {
                                        // The constructor takes the views by position, and several
                                        // share a type, so any change to the lookups must keep
                                        // this argument order matching its parameters by hand.
                                        return new ViewTrackInformationLayoutBinding((ConstraintLayout) rootView, clHomeAd, homeConsRightBottom, ivHomeAd, ivHomeSpeedGradient, tvHomeAd, tvMoveDistance, tvSpeedMax, tvStopPoint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
