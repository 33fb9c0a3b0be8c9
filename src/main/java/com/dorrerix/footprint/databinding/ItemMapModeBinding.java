/*
 * Binds the map-mode item layout, which uses the same iv_style, select and tv_style ids as the
 * line-colour item and adds a nested ConstraintLayout, an ImageView and a second TextView. bind
 * checks six ids in a fixed order, starting with cons_map and ending with tv_tip, and the binding
 * exists only if all six resolve. inflate builds the tree and relies on bind for these checks.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.dorrerix.footprint.R;

public final class ItemMapModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested ConstraintLayout below the root; it is distinct from rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout consMap;

  @NonNull
  public final ImageView ivMapVipLogo;

  @NonNull
  public final ShapeableImageView ivStyle;

  /**
   * Plain View type, so only the presence of the select id is required, not any particular widget
   * class.
   */
  @NonNull
  public final View select;

  @NonNull
  public final TextView tvStyle;

  @NonNull
  public final TextView tvTip;

  private ItemMapModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consMap, @NonNull ImageView ivMapVipLogo,
      @NonNull ShapeableImageView ivStyle, @NonNull View select, @NonNull TextView tvStyle,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.consMap = consMap;
    this.ivMapVipLogo = ivMapVipLogo;
    this.ivStyle = ivStyle;
    this.select = select;
    this.tvStyle = tvStyle;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root; parent only contributes layout parameters,
    // and a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_map_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapModeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cons_map;
      ConstraintLayout consMap = ViewBindings.findChildViewById(rootView, id);
      if (consMap == null) {
        break missingId;
      }

      // If cons_map is present but iv_map_vip_logo is missing, the block exits here, the four
      // remaining lookups are skipped, and the message names iv_map_vip_logo.
      id = R.id.iv_map_vip_logo;
      ImageView ivMapVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMapVipLogo == null) {
        break missingId;
      }

      id = R.id.iv_style;
      ShapeableImageView ivStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivStyle == null) {
        break missingId;
      }

      id = R.id.select;
      View select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.tv_style;
      TextView tvStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyle == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // All six views were found; the cast assumes the layout root is a ConstraintLayout.
      return new ItemMapModeBinding((ConstraintLayout) rootView, consMap, ivMapVipLogo, ivStyle,
          select, tvStyle, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
