/*
 * Wraps the normal sports-info layout and holds its ConstraintLayout root plus eight required
 * children. These form four pairs, average, duration, mileage and speed, each a NumberText value
 * with a TextView tip label. Inflation goes through bind, which resolves the children in pair
 * order and builds the binding only if all eight are present. Since the constructor is private and
 * called only from bind, every field of an instance is non-null.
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

public final class ViewNormalSportsInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberText tvAverage;

  @NonNull
  public final TextView tvAverageTips;

  @NonNull
  public final NumberText tvDuration;

  @NonNull
  public final TextView tvDurationTips;

  @NonNull
  public final NumberText tvMileage;

  @NonNull
  public final TextView tvMileageTips;

  @NonNull
  public final NumberText tvSpeed;

  @NonNull
  public final TextView tvSpeedTips;

  private ViewNormalSportsInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberText tvAverage, @NonNull TextView tvAverageTips,
      @NonNull NumberText tvDuration, @NonNull TextView tvDurationTips,
      @NonNull NumberText tvMileage, @NonNull TextView tvMileageTips,
      @NonNull NumberText tvSpeed, @NonNull TextView tvSpeedTips) {
    this.rootView = rootView;
    this.tvAverage = tvAverage;
    this.tvAverageTips = tvAverageTips;
    this.tvDuration = tvDuration;
    this.tvDurationTips = tvDurationTips;
    this.tvMileage = tvMileage;
    this.tvMileageTips = tvMileageTips;
    this.tvSpeed = tvSpeed;
    this.tvSpeedTips = tvSpeedTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNormalSportsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is a detached root without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNormalSportsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root. The parent, when given, only
    // shapes layout params, and addView attaches it if requested. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.view_normal_sports_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNormalSportsInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run value then tip for each pair. Leaving the block early keeps id at the first
    // missing one. For example, if tv_duration_tips is absent, the message names tv_duration_tips
    // and the mileage and speed views are never searched.
    missingId: {
      id = R.id.tv_average;
      // The NumberText type is enforced by the assignment. A plain TextView under tv_average would
      // throw ClassCastException here instead of reaching the null check.
      NumberText tvAverage = ViewBindings.findChildViewById(rootView, id);
      if (tvAverage == null) {
        break missingId;
      }

      id = R.id.tv_average_tips;
      TextView tvAverageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageTips == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      NumberText tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_tips;
      TextView tvDurationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTips == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      NumberText tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_mileage_tips;
      TextView tvMileageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageTips == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      NumberText tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_tips;
      TextView tvSpeedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTips == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; other root types throw ClassCastException.
      return new ViewNormalSportsInfoLayoutBinding((ConstraintLayout) rootView, tvAverage,
          tvAverageTips, tvDuration, tvDurationTips, tvMileage, tvMileageTips, tvSpeed,
          tvSpeedTips);
    }
    // Reached only through a break. getResourceName converts the stored numeric id into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
