/*
 * Holds the views of the address_select_view tree: a ConstraintLayout root, one ImageView and
 * three TextViews. The inflate overloads inflate that layout and pass the root to bind. bind
 * fetches ivSelect, tvDistance, tvDistrict and tvLocation by id in that order and returns a
 * binding only when all four are present; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class AddressSelectViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistrict;

  @NonNull
  public final TextView tvLocation;

  private AddressSelectViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSelect,
      @NonNull TextView tvDistance, @NonNull TextView tvDistrict, @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvDistance = tvDistance;
    this.tvDistrict = tvDistrict;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressSelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // the parent without adding it; addView below adds it only on request.
    View root = inflater.inflate(R.layout.address_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressSelectViewBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so a missing view can be named in the error.
    int id;
    // Breaking out of this block skips the constructor call and leaves id set to the lookup that
    // failed; for example, with tv_district absent the message names tv_district even if
    // tv_location is also missing.
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_district;
      TextView tvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrict == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind accepts only roots of that class.
      return new AddressSelectViewBinding((ConstraintLayout) rootView, ivSelect, tvDistance,
          tvDistrict, tvLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
