/*
 * Binds the dialog_item_trip_list layout, whose ConstraintLayout root must contain a TextView with
 * id trip_item, exposed as tripItem.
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

import com.dorrerix.footprint.R;

public final class DialogItemTripListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tripItem;

  private DialogItemTripListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tripItem) {
    this.rootView = rootView;
    this.tripItem = tripItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemTripListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemTripListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; with attachToParent true, a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_item_trip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemTripListBinding bind(@NonNull View rootView) {
    int id;
    // Even with one lookup, the labeled block keeps the usual path: a missing trip_item breaks out
    // and is reported by resource name. A root that is not a ConstraintLayout fails the cast on
    // the return line with ClassCastException.
    missingId: {
      id = R.id.trip_item;
      TextView tripItem = ViewBindings.findChildViewById(rootView, id);
      if (tripItem == null) {
        break missingId;
      }

      return new DialogItemTripListBinding((ConstraintLayout) rootView, tripItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
