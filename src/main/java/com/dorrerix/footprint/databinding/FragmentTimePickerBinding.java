/*
 * Wraps the time-picker layout and holds direct references to its three NumberPickerView wheels
 * and three TextViews, so callers read fields instead of searching the tree. Instances come only
 * from inflate or bind: inflate builds the views and hands the root to bind. bind looks up each
 * child by id in a fixed order and either returns a fully populated binding or throws. Once
 * construction succeeds every field is final and non-null, and getRoot returns the
 * ConstraintLayout holding them.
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

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.dorrerix.footprint.R;

public final class FragmentTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPickerView dayPicker;

  @NonNull
  public final NumberPickerView monthPicker;

  @NonNull
  public final TextView titleTime;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDismiss;

  @NonNull
  public final NumberPickerView yearPicker;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; the
   * constructor itself checks nothing.
   */
  private FragmentTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPickerView dayPicker, @NonNull NumberPickerView monthPicker,
      @NonNull TextView titleTime, @NonNull TextView tvConfirm, @NonNull TextView tvDismiss,
      @NonNull NumberPickerView yearPicker) {
    this.rootView = rootView;
    this.dayPicker = dayPicker;
    this.monthPicker = monthPicker;
    this.titleTime = titleTime;
    this.tvConfirm = tvConfirm;
    this.tvDismiss = tvDismiss;
    this.yearPicker = yearPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree because parent is null and nothing is attached, so the caller must
    // add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attachToParent is true, so parent only supplies layout
    // parameters for the root and the next line does the attaching; a true flag therefore needs a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dayPicker;
      NumberPickerView dayPicker = ViewBindings.findChildViewById(rootView, id);
      if (dayPicker == null) {
        break missingId;
      }

      id = R.id.monthPicker;
      NumberPickerView monthPicker = ViewBindings.findChildViewById(rootView, id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.title_time;
      TextView titleTime = ViewBindings.findChildViewById(rootView, id);
      if (titleTime == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDismiss;
      TextView tvDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tvDismiss == null) {
        break missingId;
      }

      id = R.id.yearPicker;
      NumberPickerView yearPicker = ViewBindings.findChildViewById(rootView, id);
      if (yearPicker == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTimePickerBinding((ConstraintLayout) rootView, dayPicker, monthPicker,
          titleTime, tvConfirm, tvDismiss, yearPicker);
    }
    // Example: if the day and month pickers are found but title_time is not, id still holds
    // R.id.title_time, so the message names that resource and the three later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
