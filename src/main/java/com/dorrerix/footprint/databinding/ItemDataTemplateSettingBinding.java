/*
 * Wraps the data-template setting item layout, giving direct access to its root ConstraintLayout
 * and two ImageViews, ivPhoto and ivStatus. bind resolves both ids in order and returns a binding
 * only when both exist, while inflate produces the tree and calls bind.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ItemDataTemplateSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivStatus;

  private ItemDataTemplateSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivStatus) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.ivStatus = ivStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataTemplateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataTemplateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; when attachToParent is true the next line adds
    // it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_data_template_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataTemplateSettingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // Reached only when iv_photo was found, so if iv_status is absent, id now holds it and the
      // exception reports iv_status.
      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      return new ItemDataTemplateSettingBinding((ConstraintLayout) rootView, ivPhoto, ivStatus);
    }
    // The integer id is turned into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
