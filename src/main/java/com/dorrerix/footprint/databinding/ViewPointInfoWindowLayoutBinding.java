/*
 * Holds typed references to the seventeen child views of the point info window layout and its
 * ConstraintLayout root, so callers reach them without repeated ID lookups. Both inflate overloads
 * produce the root view and hand it to bind. bind looks up each child by ID in a fixed order. It
 * stops at the first one that is absent and throws with that ID's resource name; otherwise it
 * builds an instance through the private constructor. Every reference is final and set once, so an
 * instance stays tied to the view tree it was bound from.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.LittleTriangleView;

public final class ViewPointInfoWindowLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout rather
   * than the plain View that ViewBinding declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnMerge;

  @NonNull
  public final ImageView btnNavigate;

  @NonNull
  public final ImageView btnSplit;

  @NonNull
  public final TextView checkLine;

  @NonNull
  public final ImageView ivExplains;

  @NonNull
  public final LinearLayout llButton;

  /**
   * Typed as the third-party ShadowLayout, so the view found under shadow_bg must be of that
   * class.
   */
  @NonNull
  public final ShadowLayout shadowBg;

  /**
   * Typed as the app's own LittleTriangleView; a view of any other class under this ID fails when
   * bind assigns it.
   */
  @NonNull
  public final LittleTriangleView triangle;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvExplainsAccuracy;

  @NonNull
  public final TextView tvLatitude;

  @NonNull
  public final TextView tvLongitude;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the
   * arguments reaches here as null.
   */
  private ViewPointInfoWindowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDelete, @NonNull ImageView btnMerge, @NonNull ImageView btnNavigate,
      @NonNull ImageView btnSplit, @NonNull TextView checkLine, @NonNull ImageView ivExplains,
      @NonNull LinearLayout llButton, @NonNull ShadowLayout shadowBg,
      @NonNull LittleTriangleView triangle, @NonNull TextView tvAccuracy,
      @NonNull TextView tvAddress, @NonNull TextView tvAltitude,
      @NonNull TextView tvExplainsAccuracy, @NonNull TextView tvLatitude,
      @NonNull TextView tvLongitude, @NonNull TextView tvSpeed, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnMerge = btnMerge;
    this.btnNavigate = btnNavigate;
    this.btnSplit = btnSplit;
    this.checkLine = checkLine;
    this.ivExplains = ivExplains;
    this.llButton = llButton;
    this.shadowBg = shadowBg;
    this.triangle = triangle;
    this.tvAccuracy = tvAccuracy;
    this.tvAddress = tvAddress;
    this.tvAltitude = tvAltitude;
    this.tvExplainsAccuracy = tvExplainsAccuracy;
    this.tvLatitude = tvLatitude;
    this.tvLongitude = tvLongitude;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, not a fresh lookup.
    return rootView;
  }

  @NonNull
  public static ViewPointInfoWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to generate layout params from, so the
    // root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPointInfoWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off even when the caller wants it. The parent then only supplies
    // layout params, and the call returns the layout's own root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.view_point_info_window_layout, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPointInfoWindowLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block with id still holding the ID that failed, and control falls to the
    // throw below; the success path returns from inside the block.
    missingId: {
      id = R.ViewIds.btnDelete;
      // findChildViewById searches rootView's descendants and returns null if nothing has this ID.
      // If a view with the ID exists but is not an ImageView, the assignment throws
      // ClassCastException instead.
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.ViewIds.btnMerge;
      ImageView btnMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnMerge == null) {
        break missingId;
      }

      id = R.ViewIds.btnNavigate;
      ImageView btnNavigate = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigate == null) {
        break missingId;
      }

      id = R.ViewIds.btnSplit;
      ImageView btnSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnSplit == null) {
        break missingId;
      }

      id = R.ViewIds.checkLine;
      TextView checkLine = ViewBindings.findChildViewById(rootView, id);
      if (checkLine == null) {
        break missingId;
      }

      id = R.ViewIds.iv_explains;
      ImageView ivExplains = ViewBindings.findChildViewById(rootView, id);
      if (ivExplains == null) {
        break missingId;
      }

      id = R.ViewIds.ll_button;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.ViewIds.shadow_bg;
      ShadowLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
      if (shadowBg == null) {
        break missingId;
      }

      id = R.ViewIds.triangle;
      LittleTriangleView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.ViewIds.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.ViewIds.tv_altitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.ViewIds.tv_explains_accuracy;
      TextView tvExplainsAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainsAccuracy == null) {
        break missingId;
      }

      id = R.ViewIds.tv_latitude;
      TextView tvLatitude = ViewBindings.findChildViewById(rootView, id);
      if (tvLatitude == null) {
        break missingId;
      }

      id = R.ViewIds.tv_longitude;
      TextView tvLongitude = ViewBindings.findChildViewById(rootView, id);
      if (tvLongitude == null) {
        break missingId;
      }

      id = R.ViewIds.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.ViewIds.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast happens only after all seventeen lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new ViewPointInfoWindowLayoutBinding((ConstraintLayout) rootView, btnDelete, btnMerge,
          btnNavigate, btnSplit, checkLine, ivExplains, llButton, shadowBg, triangle, tvAccuracy,
          tvAddress, tvAltitude, tvExplainsAccuracy, tvLatitude, tvLongitude, tvSpeed, tvTime);
    }
    // Say btnDelete and btnMerge are found but btnNavigate is not: id still holds
    // R.ViewIds.btnNavigate, so the message names that view, and the later views are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
