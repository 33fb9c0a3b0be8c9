/*
 * Inflates dialog_single_time_select_layout and keeps final references to its root, one
 * NumberPickerView and three TextViews. Both inflate overloads converge on bind, which can also
 * wrap a view inflated elsewhere. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first one missing, so no instance exists with a null field.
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

public final class DialogSingleTimeSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPickerView hourPicker;

  @NonNull
  public final TextView titleTime;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDismiss;

  private DialogSingleTimeSelectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPickerView hourPicker, @NonNull TextView titleTime,
      @NonNull TextView tvConfirm, @NonNull TextView tvDismiss) {
    this.rootView = rootView;
    this.hourPicker = hourPicker;
    this.titleTime = titleTime;
    this.tvConfirm = tvConfirm;
    this.tvDismiss = tvDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleTimeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters on the layout's root element have no container to be
    // applied against, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleTimeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout parameters. Attachment
    // happens in the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_single_time_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleTimeSelectLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.hourPicker;
      NumberPickerView hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      // From this lookup on, the R.id constant differs in form from the field name. Each constant
      // must match the id written in the layout file, or the lookup returns null and the block
      // breaks.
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

      // Reached only when all four lookups succeeded. The cast assumes the layout's root element
      // is a ConstraintLayout.
      return new DialogSingleTimeSelectLayoutBinding((ConstraintLayout) rootView, hourPicker,
          titleTime, tvConfirm, tvDismiss);
    }
    // id still holds the id of the failed lookup. If hourPicker and titleTime are found but
    // tvConfirm is not, the message names R.id.tv_confirm's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
