/*
 * Binds the run sports info layout: a ConstraintLayout root with four NumberText children and four
 * TextView children, named in pairs such as tvDuration and tvDurationTips. Both inflate overloads
 * create the root and pass it to bind. bind fetches the eight children in a fixed order and either
 * constructs the holder or throws, naming the first absent ID.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NumberText;

public final class ViewRunSportsInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * NumberText is the app's own view class; bind requires the view under tv_duration to be exactly
   * assignable to it.
   */
  @NonNull
  public final NumberText tvDuration;

  @NonNull
  public final TextView tvDurationTips;

  @NonNull
  public final NumberText tvRunAverageSpeed;

  @NonNull
  public final TextView tvRunAverageSpeedTips;

  @NonNull
  public final NumberText tvRunMilege;

  @NonNull
  public final TextView tvRunMilegeTips;

  @NonNull
  public final NumberText tvSpeed;

  @NonNull
  public final TextView tvSpeedTips;

  /**
   * Reached only from bind once all eight views are found, so every field is non-null.
   */
  private ViewRunSportsInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberText tvDuration, @NonNull TextView tvDurationTips,
      @NonNull NumberText tvRunAverageSpeed, @NonNull TextView tvRunAverageSpeedTips,
      @NonNull NumberText tvRunMilege, @NonNull TextView tvRunMilegeTips,
      @NonNull NumberText tvSpeed, @NonNull TextView tvSpeedTips) {
    this.rootView = rootView;
    this.tvDuration = tvDuration;
    this.tvDurationTips = tvDurationTips;
    this.tvRunAverageSpeed = tvRunAverageSpeed;
    this.tvRunAverageSpeedTips = tvRunAverageSpeedTips;
    this.tvRunMilege = tvRunMilege;
    this.tvRunMilegeTips = tvRunMilegeTips;
    this.tvSpeed = tvSpeed;
    this.tvSpeedTips = tvSpeedTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always returns the root passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ViewRunSportsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRunSportsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here, so the returned view is the layout root that bind expects,
    // never the parent.
    View root = inflater.inflate(R.layout.view_run_sports_info_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRunSportsInfoLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is updated before each lookup so that after a break it names the exact view that was
    // missing.
    missingId: {
      id = R.ViewIds.tv_duration;
      // Returns null if no descendant carries this ID. A view with the ID but of a class other
      // than NumberText throws ClassCastException at this assignment.
      NumberText tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.ViewIds.tv_duration_tips;
      TextView tvDurationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_run_average_speed;
      NumberText tvRunAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRunAverageSpeed == null) {
        break missingId;
      }

      id = R.ViewIds.tv_run_average_speed_tips;
      TextView tvRunAverageSpeedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRunAverageSpeedTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_run_milege;
      NumberText tvRunMilege = ViewBindings.findChildViewById(rootView, id);
      if (tvRunMilege == null) {
        break missingId;
      }

      id = R.ViewIds.tv_run_milege_tips;
      TextView tvRunMilegeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRunMilegeTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_speed;
      NumberText tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.ViewIds.tv_speed_tips;
      TextView tvSpeedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTips == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after every
      // child lookup has passed.
      return new ViewRunSportsInfoLayoutBinding((ConstraintLayout) rootView, tvDuration,
          tvDurationTips, tvRunAverageSpeed, tvRunAverageSpeedTips, tvRunMilege, tvRunMilegeTips,
          tvSpeed, tvSpeedTips);
    }
    // If only tv_speed_tips is missing, the seven earlier lookups succeed and the message carries
    // that last ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
