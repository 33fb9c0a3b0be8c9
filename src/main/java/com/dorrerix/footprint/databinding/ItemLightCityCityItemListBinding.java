/*
 * Inflates item_light_city_city_item_list and keeps final references to its ConstraintLayout root,
 * a ShadowLayout and a TextView. Both inflate overloads funnel into bind, which can also wrap a
 * view tree inflated elsewhere. bind finds each child by id and either builds the instance or
 * throws a NullPointerException naming the first missing view.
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

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;

public final class ItemLightCityCityItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ShadowLayout from the com.lihang library, found by id like the other children.
   */
  @NonNull
  public final ShadowLayout shadowItem;

  @NonNull
  public final TextView tvName;

  private ItemLightCityCityItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout shadowItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.shadowItem = shadowItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLightCityCityItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLightCityCityItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A given parent only supplies layout parameters, and it must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_light_city_city_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLightCityCityItemListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The search runs under rootView, not at rootView itself, and returns null when no view has
      // this id.
      id = R.id.shadowItem;
      ShadowLayout shadowItem = ViewBindings.findChildViewById(rootView, id);
      if (shadowItem == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. The cast assumes a ConstraintLayout root
      // element.
      return new ItemLightCityCityItemListBinding((ConstraintLayout) rootView, shadowItem, tvName);
    }
    // Reached by break, with id holding the last id tried. If shadowItem is found but tvName is
    // not, the message names R.id.tvName's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
