/*
 * Inflates or accepts the fragment_custom_query view tree and exposes its six NumberPickerView
 * children and three TextView children as final typed fields. inflate creates the tree and passes
 * its root to bind; bind finds each child by id in a fixed order and hands them to the private
 * constructor, which only stores them. Code that drives the pickers reaches them through these
 * fields once a factory has returned. The binding holds no other state and does not change the
 * views. The root has to be a ConstraintLayout, because bind casts it for the rootView field.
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

public final class FragmentCustomQueryBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; unlike the nine children it is not looked up but taken
   * directly from bind's argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPickerView endDayPicker;

  @NonNull
  public final NumberPickerView endMonthPicker;

  @NonNull
  public final NumberPickerView endYearPicker;

  @NonNull
  public final NumberPickerView startDayPicker;

  @NonNull
  public final NumberPickerView startMonthPicker;

  @NonNull
  public final NumberPickerView startYearPicker;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvSpace;

  @NonNull
  public final TextView tvStart;

  private FragmentCustomQueryBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPickerView endDayPicker, @NonNull NumberPickerView endMonthPicker,
      @NonNull NumberPickerView endYearPicker, @NonNull NumberPickerView startDayPicker,
      @NonNull NumberPickerView startMonthPicker, @NonNull NumberPickerView startYearPicker,
      @NonNull TextView tvEnd, @NonNull TextView tvSpace, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.endDayPicker = endDayPicker;
    this.endMonthPicker = endMonthPicker;
    this.endYearPicker = endYearPicker;
    this.startDayPicker = startDayPicker;
    this.startMonthPicker = startMonthPicker;
    this.startYearPicker = startYearPicker;
    this.tvEnd = tvEnd;
    this.tvSpace = tvSpace;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that leaves the tree detached; the caller adds getRoot() to a container when
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent; a
    // given parent still supplies layout params, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_custom_query, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQueryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The end pickers are checked before the start pickers and before the labels. That order
      // decides which id is reported when several are absent: with both end_dayPicker and tv_start
      // missing, the message names end_dayPicker.
      id = R.ViewIds.end_dayPicker;
      NumberPickerView endDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (endDayPicker == null) {
        break missingId;
      }

      id = R.ViewIds.end_monthPicker;
      NumberPickerView endMonthPicker = ViewBindings.findChildViewById(rootView, id);
      if (endMonthPicker == null) {
        break missingId;
      }

      id = R.ViewIds.end_yearPicker;
      NumberPickerView endYearPicker = ViewBindings.findChildViewById(rootView, id);
      if (endYearPicker == null) {
        break missingId;
      }

      id = R.ViewIds.start_dayPicker;
      NumberPickerView startDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (startDayPicker == null) {
        break missingId;
      }

      id = R.ViewIds.start_monthPicker;
      NumberPickerView startMonthPicker = ViewBindings.findChildViewById(rootView, id);
      if (startMonthPicker == null) {
        break missingId;
      }

      id = R.ViewIds.start_yearPicker;
      NumberPickerView startYearPicker = ViewBindings.findChildViewById(rootView, id);
      if (startYearPicker == null) {
        break missingId;
      }

      id = R.ViewIds.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.ViewIds.tv_space;
      TextView tvSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSpace == null) {
        break missingId;
      }

      id = R.ViewIds.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // Every child was found at this point; the cast still requires a ConstraintLayout root and
      // throws ClassCastException otherwise.
      return new FragmentCustomQueryBinding((ConstraintLayout) rootView, endDayPicker,
          endMonthPicker, endYearPicker, startDayPicker, startMonthPicker, startYearPicker, tvEnd,
          tvSpace, tvStart);
    }
    // The numeric id is turned into its resource name so the message names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
