/*
 * Wraps the map-setting item layout with its root ConstraintLayout and two TextViews, hideItem and
 * tvHideItemDot. bind resolves hide_item and then tv_hide_item_dot, returning a binding only when
 * both exist. inflate creates the tree, optionally attaches it, and calls bind.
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

public final class ItemMapSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hideItem;

  @NonNull
  public final TextView tvHideItemDot;

  private ItemMapSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hideItem,
      @NonNull TextView tvHideItemDot) {
    this.rootView = rootView;
    this.hideItem = hideItem;
    this.tvHideItemDot = tvHideItemDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: nothing is attached and no parent layout parameters apply, so the caller
    // adds getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true the root is added below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_map_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapSettingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.hide_item;
      TextView hideItem = ViewBindings.findChildViewById(rootView, id);
      if (hideItem == null) {
        break missingId;
      }

      // Only reached once hide_item is found, so a failure at this lookup reports
      // tv_hide_item_dot.
      id = R.id.tv_hide_item_dot;
      TextView tvHideItemDot = ViewBindings.findChildViewById(rootView, id);
      if (tvHideItemDot == null) {
        break missingId;
      }

      // Both TextViews resolved; the cast fails with ClassCastException if the layout root is not
      // a ConstraintLayout.
      return new ItemMapSettingBinding((ConstraintLayout) rootView, hideItem, tvHideItemDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
