/*
 * Binds the dialog_daily_select_layout layout to an hour picker and a minute picker of the
 * library's NumberPickerView type, plus confirm and dismiss texts. Both inflate overloads end in
 * bind, which finds the four children in field order and builds the instance, or throws naming the
 * first one absent. The class only hands out these references; configuring the pickers' ranges and
 * reading their values is left to callers.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import com.dorrerix.footprint.R;

public final class DialogDailySelectLayoutBinding implements ViewBinding {
  /**
   * Top of the layout; bind casts to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPickerView hourPicker;

  @NonNull
  public final NumberPickerView minutePicker;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDismiss;

  private DialogDailySelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPickerView hourPicker, @NonNull NumberPickerView minutePicker,
      @NonNull TextView tvConfirm, @NonNull TextView tvDismiss) {
    this.rootView = rootView;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.tvConfirm = tvConfirm;
    this.tvDismiss = tvDismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailySelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailySelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even with a parent: the parent only lends layout params, and
    // addView below attaches. attachToParent true with a null parent throws NullPointerException
    // at that call.
    View root = inflater.inflate(R.layout.dialog_daily_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailySelectLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null breaks out with the missing view's id; the hour
    // picker is checked first, the dismiss text last.
    missingId: {
      id = R.id.hour_picker;
      NumberPickerView hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.minute_picker;
      NumberPickerView minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_dismiss;
      TextView tvDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tvDismiss == null) {
        break missingId;
      }

      // Built only after all four lookups succeed, so no field is null.
      return new DialogDailySelectLayoutBinding((LinearLayout) rootView, hourPicker, minutePicker,
      tvConfirm, tvDismiss);
    }
    // The resource name of the missing id is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
