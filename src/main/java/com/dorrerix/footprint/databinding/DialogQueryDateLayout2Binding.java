/*
 * Binds a date-and-time selection layout: a ConstraintLayout root holding a confirm TextView, a
 * TabLayout, a divider View and five NumberPickerView children named for year, month, day, hour
 * and minute. The inflate overloads inflate the layout and then call bind. bind resolves every
 * child in a fixed order and returns a binding only when all eight are found. The fields are final
 * and set once in the private constructor, so a binding keeps referring to the views it was built
 * from.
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

import com.google.android.material.tabs.TabLayout;
import com.dorrerix.footprint.R;

public final class DialogQueryDateLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final NumberPickerView dayPicker;

  @NonNull
  public final View divider;

  @NonNull
  public final NumberPickerView hourPicker;

  @NonNull
  public final NumberPickerView minutePicker;

  @NonNull
  public final NumberPickerView monthPicker;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NumberPickerView yearPicker;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private DialogQueryDateLayout2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirm, @NonNull NumberPickerView dayPicker, @NonNull View divider,
      @NonNull NumberPickerView hourPicker, @NonNull NumberPickerView minutePicker,
      @NonNull NumberPickerView monthPicker, @NonNull TabLayout tabLayout,
      @NonNull NumberPickerView yearPicker) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.dayPicker = dayPicker;
    this.divider = divider;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.monthPicker = monthPicker;
    this.tabLayout = tabLayout;
    this.yearPicker = yearPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQueryDateLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQueryDateLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching keeps the parent's layout parameters for the root. The
    // later addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_query_date_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ReassignedVariable")
  @NonNull
  public static DialogQueryDateLayout2Binding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Children are looked up in this order, so when several are missing the error names the
      // first one reached; for example, confirm is reported before dayPicker.
      id = R.ViewIds.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.ViewIds.dayPicker;
      NumberPickerView dayPicker = ViewBindings.findChildViewById(rootView, id);
      if (dayPicker == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.hourPicker;
      NumberPickerView hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.ViewIds.minutePicker;
      NumberPickerView minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.ViewIds.monthPicker;
      NumberPickerView monthPicker = ViewBindings.findChildViewById(rootView, id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.yearPicker;
      NumberPickerView yearPicker = ViewBindings.findChildViewById(rootView, id);
      if (yearPicker == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException, even though every child was found.
      return new DialogQueryDateLayout2Binding((ConstraintLayout) rootView, confirm, dayPicker,
          divider, hourPicker, minutePicker, monthPicker, tabLayout, yearPicker);
    }
    // getResourceName turns the id of the first missing child into its full resource name for the
    // message. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
