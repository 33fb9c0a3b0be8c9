/*
 * Binds the view tree of the view_share_data_config_date_double_layout layout to five typed
 * fields: two DataConfigDateView, a LinearLayout, a LittleTriangleView2 and a NightModeTextView.
 * inflate builds the tree and passes its root to bind, which checks each child in turn. bind
 * returns a binding only when all five are found, and otherwise throws naming the first one
 * missing.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.share.view.DataConfigDateView;
import com.dorrerix.footprint.view.LittleTriangleView2;
import com.dorrerix.footprint.view.NightModeTextView;

public final class ViewShareDataConfigDateDoubleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DataConfigDateView dateFirst;

  @NonNull
  public final DataConfigDateView dateSecond;

  @NonNull
  public final LinearLayout llDateDouble;

  @NonNull
  public final LittleTriangleView2 triangle;

  @NonNull
  public final NightModeTextView tvSplit;

  /**
   * Private and called only from bind, so every field is set to a view that passed its null check.
   */
  private ViewShareDataConfigDateDoubleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull DataConfigDateView dateFirst, @NonNull DataConfigDateView dateSecond,
      @NonNull LinearLayout llDateDouble, @NonNull LittleTriangleView2 triangle,
      @NonNull NightModeTextView tvSplit) {
    this.rootView = rootView;
    this.dateFirst = dateFirst;
    this.dateSecond = dateSecond;
    this.llDateDouble = llDateDouble;
    this.triangle = triangle;
    this.tvSplit = tvSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigDateDoubleLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigDateDoubleLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params here. With attachToParent true it must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.view_share_data_config_date_double_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigDateDoubleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss. Example: with triangle absent,
    // dateFirst, dateSecond and llDateDouble pass, the exception names triangle, and tvSplit is
    // never checked.
    missingId: {
      id = R.ViewIds.dateFirst;
      // The result is cast to DataConfigDateView at this assignment, so a view with this id but a
      // different type throws ClassCastException here instead of breaking out.
      DataConfigDateView dateFirst = ViewBindings.findChildViewById(rootView, id);
      if (dateFirst == null) {
        break missingId;
      }

      id = R.ViewIds.dateSecond;
      DataConfigDateView dateSecond = ViewBindings.findChildViewById(rootView, id);
      if (dateSecond == null) {
        break missingId;
      }

      id = R.ViewIds.llDateDouble;
      LinearLayout llDateDouble = ViewBindings.findChildViewById(rootView, id);
      if (llDateDouble == null) {
        break missingId;
      }

      id = R.ViewIds.triangle;
      LittleTriangleView2 triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      id = R.ViewIds.tvSplit;
      NightModeTextView tvSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvSplit == null) {
        break missingId;
      }

      // Reached only when all five views are found; rootView must be a ConstraintLayout for this
      // cast to succeed.
      return new ViewShareDataConfigDateDoubleLayoutBinding((ConstraintLayout) rootView, dateFirst,
          dateSecond, llDateDouble, triangle, tvSplit);
    }
    // Only a break reaches this line, so id names the failed lookup, which getResourceName
    // converts for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
