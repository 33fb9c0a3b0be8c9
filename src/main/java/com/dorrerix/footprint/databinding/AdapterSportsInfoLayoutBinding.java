/*
 * Binds adapter_sports_info_layout: a cover image and text views for type, time, duration, mileage
 * and speed, under a ConstraintLayout root. inflate creates a detached view or adds it to parent
 * on request. bind then looks up each child by id and builds the binding only when all are
 * present. consRoot is not looked up: it is the root itself, so consRoot and getRoot return the
 * same object.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class AdapterSportsInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  private AdapterSportsInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consRoot, @NonNull ImageView ivCover, @NonNull TextView tvDuration,
      @NonNull TextView tvMileage, @NonNull TextView tvSpeed, @NonNull TextView tvTime,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.consRoot = consRoot;
    this.ivCover = ivCover;
    this.tvDuration = tvDuration;
    this.tvMileage = tvMileage;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSportsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSportsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent supply layout params without attaching; attaching is left to
    // addView below.
    View root = inflater.inflate(R.layout.adapter_sports_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSportsInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // consRoot is taken from rootView by a cast rather than by id, so it needs no missing check.
      // A root that is not a ConstraintLayout throws ClassCastException here, before any lookup.
      ConstraintLayout consRoot = (ConstraintLayout) rootView;

      // Lookups run in field order from iv_cover to tv_type. For example, a layout missing
      // tv_speed passes three checks, then breaks with id set to tv_speed, and the message names
      // that resource.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // All six views were found, so every field matches its NonNull mark.
      return new AdapterSportsInfoLayoutBinding((ConstraintLayout) rootView, consRoot, ivCover,
      tvDuration, tvMileage, tvSpeed, tvTime, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
