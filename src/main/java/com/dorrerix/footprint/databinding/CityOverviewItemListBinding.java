/*
 * Binds the city_overview_item_list layout to nine required child views under a ConstraintLayout
 * root. These include a nested ConstraintLayout, a LinearLayout, two ImageViews and five
 * TextViews. inflate produces the view tree and bind resolves every ID before building the
 * binding. Callers then use the public fields instead of repeated findViewById calls, and getRoot
 * for the root itself. A missing view, or a root that is not a ConstraintLayout, makes bind throw
 * rather than return a partial binding.
 */
package com.dorrerix.footprint.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class CityOverviewItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * consSort is a ConstraintLayout found below the root, distinct from the root held in rootView.
   */
  @NonNull
  public final ConstraintLayout consSort;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvLightCity;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTripInfo;

  private CityOverviewItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consSort, @NonNull ImageView ivArrow, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llSort, @NonNull TextView tvCity, @NonNull TextView tvLightCity,
      @NonNull TextView tvSort, @NonNull TextView tvTime, @NonNull TextView tvTripInfo) {
    this.rootView = rootView;
    this.consSort = consSort;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.llSort = llSort;
    this.tvCity = tvCity;
    this.tvLightCity = tvLightCity;
    this.tvSort = tvSort;
    this.tvTime = tvTime;
    this.tvTripInfo = tvTripInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CityOverviewItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CityOverviewItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets LayoutInflater build LayoutParams
    // suited to that parent, while still returning this layout's root for bind. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.city_overview_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CityOverviewItemListBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the failure path can name the missing view. The suppression
    // only silences a lint check.
    @SuppressLint("ResourceType") int id;
    // The lookups run in field order and stop at the first null. The code after this block is
    // reached only by a break.
    missingId: {
      id = R.id.consSort;
      // The generic lookup casts to ConstraintLayout at this assignment. A view of another type
      // with this ID throws ClassCastException instead of the missing-view error.
      ConstraintLayout consSort = ViewBindings.findChildViewById(rootView, id);
      if (consSort == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvLightCity;
      TextView tvLightCity = ViewBindings.findChildViewById(rootView, id);
      if (tvLightCity == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTripInfo;
      TextView tvTripInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTripInfo == null) {
        break missingId;
      }

      // Reached only with all nine views non-null. Throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new CityOverviewItemListBinding((ConstraintLayout) rootView, consSort, ivArrow, ivIcon,
          llSort, tvCity, tvLightCity, tvSort, tvTime, tvTripInfo);
    }
    // Example: if ivIcon is absent, consSort and ivArrow pass, and the message ends with the name
    // of R.id.ivIcon in package:id/ivIcon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
