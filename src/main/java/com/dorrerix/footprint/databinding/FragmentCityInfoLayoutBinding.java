/*
 * Inflates fragment_city_info_layout and keeps final references to its ConstraintLayout root and
 * two RecyclerViews. The inflate overloads create the view tree and hand it to bind. bind looks up
 * both lists by id under the root and either builds the instance or throws a NullPointerException
 * naming the first list it could not find.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class FragmentCityInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycleCity;

  @NonNull
  public final RecyclerView recycleProvince;

  private FragmentCityInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycleCity, @NonNull RecyclerView recycleProvince) {
    this.rootView = rootView;
    this.recycleCity = recycleCity;
    this.recycleProvince = recycleProvince;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCityInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCityInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, addView below attaches the
    // view, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_city_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCityInfoLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The search covers the views under rootView, not rootView itself, so the id must belong to
      // a descendant.
      id = R.id.recycleCity;
      RecyclerView recycleCity = ViewBindings.findChildViewById(rootView, id);
      if (recycleCity == null) {
        break missingId;
      }

      id = R.id.recycleProvince;
      RecyclerView recycleProvince = ViewBindings.findChildViewById(rootView, id);
      if (recycleProvince == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. A root that is not a ConstraintLayout
      // throws ClassCastException at the cast.
      return new FragmentCityInfoLayoutBinding((ConstraintLayout) rootView, recycleCity,
          recycleProvince);
    }
    // Reached only by break. If recycleCity is found but recycleProvince is not, id equals
    // R.id.recycleProvince and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
