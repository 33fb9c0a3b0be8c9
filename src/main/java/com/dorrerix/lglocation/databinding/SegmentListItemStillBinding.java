/*
 * Binds the segment_list_item_still layout: inflate loads it and bind finds fifteen child views by
 * ID. Each view is exposed as a final field, so callers set text and images without repeated
 * lookups. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor. If any ID is absent, bind throws NullPointerException naming the first missing one
 * in lookup order. The layout's top view must be a ConstraintLayout, because bind casts it to one.
 */
package com.dorrerix.lglocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.lglocation.R;
import com.dorrerix.lglocation.view.segment.LocationTextView;

public final class SegmentListItemStillBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. getRoot returns it so callers can attach or hold the whole
   * item.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView bottomTimeLine;

  @NonNull
  public final Guideline guideLine;

  /**
   * Name follows the layout ID iv_network_iocn exactly as it is spelled in the layout.
   */
  @NonNull
  public final ImageView ivNetworkIocn;

  @NonNull
  public final ImageView ivStill;

  @NonNull
  public final ImageView ivStillTimeDotBottom;

  @NonNull
  public final ImageView ivStillTimeDotTop;

  @NonNull
  public final View networkDot;

  @NonNull
  public final LocationTextView networkName;

  @NonNull
  public final TextView topTimeLine;

  @NonNull
  public final LocationTextView tvDuration;

  @NonNull
  public final TextView tvDurationText;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final LocationTextView tvStillTimeBottom;

  @NonNull
  public final LocationTextView tvStillTimeTop;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the fields is ever
   * null.
   */
  private SegmentListItemStillBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull TextView bottomTimeLine, @NonNull Guideline guideLine,
      @NonNull ImageView ivNetworkIocn, @NonNull ImageView ivStill,
      @NonNull ImageView ivStillTimeDotBottom, @NonNull ImageView ivStillTimeDotTop,
      @NonNull View networkDot, @NonNull LocationTextView networkName,
      @NonNull TextView topTimeLine, @NonNull LocationTextView tvDuration,
      @NonNull TextView tvDurationText, @NonNull TextView tvLocation,
      @NonNull LocationTextView tvStillTimeBottom, @NonNull LocationTextView tvStillTimeTop) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bottomTimeLine = bottomTimeLine;
    this.guideLine = guideLine;
    this.ivNetworkIocn = ivNetworkIocn;
    this.ivStill = ivStill;
    this.ivStillTimeDotBottom = ivStillTimeDotBottom;
    this.ivStillTimeDotTop = ivStillTimeDotTop;
    this.networkDot = networkDot;
    this.networkName = networkName;
    this.topTimeLine = topTimeLine;
    this.tvDuration = tvDuration;
    this.tvDurationText = tvDurationText;
    this.tvLocation = tvLocation;
    this.tvStillTimeBottom = tvStillTimeBottom;
    this.tvStillTimeTop = tvStillTimeTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_* attributes on the layout's root are not resolved against any
   * container.
   */
  @NonNull
  public static SegmentListItemStillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentListItemStillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. This way inflate returns the layout root, not the parent,
    // and bind searches the right tree; the parent is still used to build layout params.
    View root = inflater.inflate(R.layout.segment_list_item_still, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order. id always holds the ID last tried, so the
   * failure path can report it.
   */
  @NonNull
  public static SegmentListItemStillBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break leaves this block with id still set to the missing ID. Success returns from inside
    // the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.bg_view;
      // findChildViewById searches rootView's descendants for the ID and returns null when it is
      // absent.
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.bottom_time_line;
      TextView bottomTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomTimeLine == null) {
        break missingId;
      }

      id = R.id.guide_line;
      // The guideline is only a layout helper, but it is still required: if it is missing, the
      // whole bind fails.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_network_iocn;
      ImageView ivNetworkIocn = ViewBindings.findChildViewById(rootView, id);
      if (ivNetworkIocn == null) {
        break missingId;
      }

      id = R.id.iv_still;
      ImageView ivStill = ViewBindings.findChildViewById(rootView, id);
      if (ivStill == null) {
        break missingId;
      }

      id = R.id.iv_still_time_dot_bottom;
      ImageView ivStillTimeDotBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivStillTimeDotBottom == null) {
        break missingId;
      }

      id = R.id.iv_still_time_dot_top;
      ImageView ivStillTimeDotTop = ViewBindings.findChildViewById(rootView, id);
      if (ivStillTimeDotTop == null) {
        break missingId;
      }

      id = R.id.network_dot;
      View networkDot = ViewBindings.findChildViewById(rootView, id);
      if (networkDot == null) {
        break missingId;
      }

      id = R.id.network_name;
      // The result is typed by the assignment, so a layout that declares network_name as a plain
      // TextView fails with ClassCastException here.
      LocationTextView networkName = ViewBindings.findChildViewById(rootView, id);
      if (networkName == null) {
        break missingId;
      }

      id = R.id.top_time_line;
      TextView topTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (topTimeLine == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      LocationTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_text;
      TextView tvDurationText = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationText == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_still_time_bottom;
      LocationTextView tvStillTimeBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvStillTimeBottom == null) {
        break missingId;
      }

      id = R.id.tv_still_time_top;
      LocationTextView tvStillTimeTop = ViewBindings.findChildViewById(rootView, id);
      if (tvStillTimeTop == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even when every ID
      // was found.
      return new SegmentListItemStillBinding((ConstraintLayout) rootView, bgView, bottomTimeLine,
          guideLine, ivNetworkIocn, ivStill, ivStillTimeDotBottom, ivStillTimeDotTop, networkDot,
          networkName, topTimeLine, tvDuration, tvDurationText, tvLocation, tvStillTimeBottom,
          tvStillTimeTop);
    }
    // getResourceName turns the numeric ID into package:type/name form. If tv_location is missing,
    // the message ends with something like ":id/tv_location".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
