/*
 * Binds the app-widget list item layout, holding its root ConstraintLayout plus an ImageView, a
 * ShadowLayout and three TextViews. Callers use inflate to create and optionally attach the tree,
 * or bind to wrap an existing one. bind resolves the five ids in the order iv_add, iv_icon,
 * shadow_add, tv_message, tv_title and constructs the binding only when all are found. The first
 * absent id stops the search and is reported by name.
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

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;

public final class ItemAppWidgetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the view with id iv_add must be a TextView or subclass; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivAdd;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ShadowLayout shadowAdd;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private ItemAppWidgetListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ivAdd,
      @NonNull ImageView ivIcon, @NonNull ShadowLayout shadowAdd, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivIcon = ivIcon;
    this.shadowAdd = shadowAdd;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppWidgetListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding; the caller is responsible for adding getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppWidgetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_app_widget_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppWidgetListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_add;
      TextView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.shadow_add;
      // Only the presence and type of the ShadowLayout are checked here; none of its properties
      // are read.
      ShadowLayout shadowAdd = ViewBindings.findChildViewById(rootView, id);
      if (shadowAdd == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All five lookups succeeded by this point; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ItemAppWidgetListBinding((ConstraintLayout) rootView, ivAdd, ivIcon, shadowAdd,
          tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if iv_add and iv_icon resolve but shadow_add does not, the message carries the
    // resource name of shadow_add, and tv_message and tv_title are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
