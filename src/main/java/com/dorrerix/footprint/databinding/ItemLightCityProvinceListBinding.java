/*
 * Inflates item_light_city_province_list and keeps final references to its ConstraintLayout root
 * and two TextViews. Both inflate overloads lead to bind, which also accepts an already inflated
 * view tree. bind finds both text views by id and either builds the instance or throws a
 * NullPointerException naming the first one absent.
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

public final class ItemLightCityProvinceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProportion;

  private ItemLightCityProvinceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvName, @NonNull TextView tvProportion) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvProportion = tvProportion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLightCityProvinceListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLightCityProvinceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The view is added below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_light_city_province_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLightCityProvinceListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The search looks under rootView, not at rootView itself, and yields null when the id is
      // absent.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvProportion;
      TextView tvProportion = ViewBindings.findChildViewById(rootView, id);
      if (tvProportion == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. The cast assumes the layout's root
      // element is a ConstraintLayout.
      return new ItemLightCityProvinceListBinding((ConstraintLayout) rootView, tvName,
          tvProportion);
    }
    // Reached by break. If tvName is found but tvProportion is not, id equals R.id.tvProportion
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
