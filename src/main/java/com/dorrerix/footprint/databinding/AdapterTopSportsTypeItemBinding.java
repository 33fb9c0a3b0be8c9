/*
 * Binds adapter_top_sports_type_item: an icon and a title text under a ConstraintLayout root. It
 * has the same field set as AdapterSportsTypeLayoutBinding but its own layout. inflate returns a
 * detached view or adds it to parent when asked; bind then checks both ids and builds the binding.
 * consRoot is the root itself, cast rather than found by id.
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

public final class AdapterTopSportsTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private AdapterTopSportsTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consRoot, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.consRoot = consRoot;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTopSportsTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTopSportsTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attachToRoot stays false, so addView below is the only
    // attaching step.
    View root = inflater.inflate(R.layout.adapter_top_sports_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTopSportsTypeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of another class throws ClassCastException here, before icon or title is looked up.
      ConstraintLayout consRoot = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AdapterTopSportsTypeItemBinding((ConstraintLayout) rootView, consRoot, icon,
      title);
    }
    // id still holds the lookup that broke, so a missing title gives a message naming title even
    // though icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
