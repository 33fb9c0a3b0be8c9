/*
 * Binds the view_walk_sports_info_layout layout as six pairs, each a NumberText next to a TextView
 * whose id ends in _tips. inflate creates the tree, optionally attaches it to a parent and calls
 * bind. bind resolves all twelve children before constructing the holder, so every public field of
 * a returned binding is non-null.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NumberText;

/**
 * The private constructor is reached only from bind, after every lookup has succeeded, so the
 * twelve public fields and the root are fixed for the binding's life.
 */
public final class ViewWalkSportsInfoLayoutBinding implements ViewBinding {
    /**
     * NumberText fields are cast from the lookup result, so each matching id in the layout must be
     * a NumberText or bind throws ClassCastException.
     */
    public final NumberText tvAverageSpeed;
    public final TextView tvAverageTips;
    public final NumberText tvClimb;
    public final TextView tvClimbTips;
    public final NumberText tvCurrentSpeed;
    public final TextView tvCurrentSpeedTips;
    public final NumberText tvDuration;
    public final TextView tvDurationTips;
    public final NumberText tvFall;
    public final TextView tvFallTips;
    public final NumberText tvMileage;
    public final TextView tvMileageTips;
    private final ConstraintLayout rootView;

    private ViewWalkSportsInfoLayoutBinding(ConstraintLayout rootView, NumberText tvAverageSpeed, TextView tvAverageTips, NumberText tvClimb, TextView tvClimbTips, NumberText tvCurrentSpeed, TextView tvCurrentSpeedTips, NumberText tvDuration, TextView tvDurationTips, NumberText tvFall, TextView tvFallTips, NumberText tvMileage, TextView tvMileageTips) {
        this.rootView = rootView;
        this.tvAverageSpeed = tvAverageSpeed;
        this.tvAverageTips = tvAverageTips;
        this.tvClimb = tvClimb;
        this.tvClimbTips = tvClimbTips;
        this.tvCurrentSpeed = tvCurrentSpeed;
        this.tvCurrentSpeedTips = tvCurrentSpeedTips;
        this.tvDuration = tvDuration;
        this.tvDurationTips = tvDurationTips;
        this.tvFall = tvFall;
        this.tvFallTips = tvFallTips;
        this.tvMileage = tvMileage;
        this.tvMileageTips = tvMileageTips;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ViewWalkSportsInfoLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater only so the root gets fitting layout parameters;
     * addView runs separately when attachToParent is true, and that call needs a non-null parent.
     */
    public static ViewWalkSportsInfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_walk_sports_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups alternate a value view and its _tips view in the order average, climb, current
     * speed, duration, fall, mileage, and id is reassigned before each search, so a failure
     * reports the first missing view. For example, with tv_duration absent the first six lookups
     * succeed, id holds tv_duration, the message names it, and the last five ids are never
     * searched.
     */
    public static ViewWalkSportsInfoLayoutBinding bind(View rootView) {
        int id = R.id.tv_average_speed;
        NumberText tvAverageSpeed = (NumberText) ViewBindings.findChildViewById(rootView, id);
        if (tvAverageSpeed != null) {
            id = R.id.tv_average_tips;
            TextView tvAverageTips = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAverageTips != null) {
                id = R.id.tv_climb;
                NumberText tvClimb = (NumberText) ViewBindings.findChildViewById(rootView, id);
                if (tvClimb != null) {
                    id = R.id.tv_climb_tips;
                    TextView tvClimbTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvClimbTips != null) {
                        id = R.id.tv_current_speed;
                        NumberText tvCurrentSpeed = (NumberText) ViewBindings.findChildViewById(rootView, id);
                        if (tvCurrentSpeed != null) {
                            id = R.id.tv_current_speed_tips;
                            TextView tvCurrentSpeedTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvCurrentSpeedTips != null) {
                                id = R.id.tv_duration;
                                NumberText tvDuration = (NumberText) ViewBindings.findChildViewById(rootView, id);
                                if (tvDuration != null) {
                                    id = R.id.tv_duration_tips;
                                    TextView tvDurationTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvDurationTips != null) {
                                        id = R.id.tv_fall;
                                        NumberText tvFall = (NumberText) ViewBindings.findChildViewById(rootView, id);
                                        if (tvFall != null) {
                                            id = R.id.tv_fall_tips;
                                            TextView tvFallTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvFallTips != null) {
                                                id = R.id.tv_mileage;
                                                NumberText tvMileage = (NumberText) ViewBindings.findChildViewById(rootView, id);
                                                if (tvMileage != null) {
                                                    id = R.id.tv_mileage_tips;
                                                    TextView tvMileageTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvMileageTips != null) {
                                                        // Arguments follow the constructor's parameter
                                                        // order, and views of one type are interchangeable
                                                        // to the compiler, so any reordering must be
                                                        // mirrored here by hand.
                                                        return new ViewWalkSportsInfoLayoutBinding((ConstraintLayout) rootView, tvAverageSpeed, tvAverageTips, tvClimb, tvClimbTips, tvCurrentSpeed, tvCurrentSpeedTips, tvDuration, tvDurationTips, tvFall, tvFallTips, tvMileage, tvMileageTips);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the int id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
