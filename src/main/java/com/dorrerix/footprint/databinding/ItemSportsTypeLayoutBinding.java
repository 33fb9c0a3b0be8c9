/*
 * Gives typed access to the seven child views of a ConstraintLayout-rooted layout: an inner
 * layout, three images, a title and two plain views. Callers get it from inflate, which creates
 * the view and delegates to bind, or they call bind on a view they already hold. bind fetches the
 * children in a fixed order and stops at the first one that is absent, throwing with that view's
 * resource name.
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

public final class ItemSportsTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView title;

  /**
   * Typed only as View, so no widget-specific methods are reachable through this field without a
   * cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  private ItemSportsTypeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consRoot, @NonNull ImageView icon, @NonNull ImageView ivEdit,
      @NonNull ImageView ivSelected, @NonNull TextView title, @NonNull View view,
      @NonNull View view2) {
    this.rootView = rootView;
    this.consRoot = consRoot;
    this.icon = icon;
    this.ivEdit = ivEdit;
    this.ivSelected = ivSelected;
    this.title = title;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSportsTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSportsTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent for layout params but does not attach the view; the addView
    // below is the only place attachment happens.
    View root = inflater.inflate(R.layout.item_sports_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSportsTypeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup searches the whole subtree under rootView, so a matching id nested inside
    // consRoot is still found.
    missingId: {
      id = R.ViewIds.cons_root;
      ConstraintLayout consRoot = ViewBindings.findChildViewById(rootView, id);
      if (consRoot == null) {
        break missingId;
      }

      id = R.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewIds.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.ViewIds.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.ViewIds.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The constructor receives only non-null children here, which matches the @NonNull fields.
      return new ItemSportsTypeLayoutBinding((ConstraintLayout) rootView, consRoot, icon, ivEdit,
          ivSelected, title, view, view2);
    }
    // With several views missing, only the first in lookup order is reported; for example, if both
    // iv_edit and view2 are absent, the message names iv_edit because its break skips the later
    // lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
