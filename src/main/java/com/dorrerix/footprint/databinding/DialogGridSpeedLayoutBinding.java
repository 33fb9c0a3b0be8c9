/*
 * Binds the dialog_grid_speed_layout layout to four texts: up, medium, down and cancel. Both
 * inflate overloads end in bind, which finds the four children in field order and builds the
 * instance, or throws naming the first one absent. The class holds only view references; what a
 * tap on each option does is set elsewhere.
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

import com.dorrerix.footprint.R;

public final class DialogGridSpeedLayoutBinding implements ViewBinding {
  /**
   * Top of the layout; bind casts to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDown;

  @NonNull
  public final TextView tvMedium;

  @NonNull
  public final TextView tvUp;

  private DialogGridSpeedLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvDown, @NonNull TextView tvMedium, @NonNull TextView tvUp) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDown = tvDown;
    this.tvMedium = tvMedium;
    this.tvUp = tvUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGridSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGridSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given; the parent lends layout params only, and
    // addView attaches. A true attachToParent with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.dialog_grid_speed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGridSpeedLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a null breaks out with that id; the order is cancel, down,
    // medium, up, so a missing tv_medium stops before tv_up is searched.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_down;
      TextView tvDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDown == null) {
        break missingId;
      }

      id = R.id.tv_medium;
      TextView tvMedium = ViewBindings.findChildViewById(rootView, id);
      if (tvMedium == null) {
        break missingId;
      }

      id = R.id.tv_up;
      TextView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      // Only reached after all four texts were found, so no field is null.
      return new DialogGridSpeedLayoutBinding((LinearLayout) rootView, tvCancel, tvDown, tvMedium,
      tvUp);
    }
    // The missing id's resource name is added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
