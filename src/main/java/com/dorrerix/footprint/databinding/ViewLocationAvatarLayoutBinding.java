/*
 * Wraps the location avatar layout and holds its ConstraintLayout root plus four required
 * children: three ImageViews (ivAvatar, ivNull, ivTrigger) and a ShadowLayout. Both inflate
 * overloads delegate to bind. bind looks up each child in that order and builds the binding only
 * when none is null.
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

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;

public final class ViewLocationAvatarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivNull;

  @NonNull
  public final ImageView ivTrigger;

  @NonNull
  public final ShadowLayout shadowBg;

  private ViewLocationAvatarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivNull, @NonNull ImageView ivTrigger,
      @NonNull ShadowLayout shadowBg) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivNull = ivNull;
    this.ivTrigger = ivTrigger;
    this.shadowBg = shadowBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocationAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocationAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params without adding it.
    // addView below does the adding, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_location_avatar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocationAvatarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it pointing at the first child that was not
    // found, and later children are skipped.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivNull;
      ImageView ivNull = ViewBindings.findChildViewById(rootView, id);
      if (ivNull == null) {
        break missingId;
      }

      id = R.id.ivTrigger;
      ImageView ivTrigger = ViewBindings.findChildViewById(rootView, id);
      if (ivTrigger == null) {
        break missingId;
      }

      id = R.id.shadow_bg;
      // The found view must be a ShadowLayout from the com.lihang library. A view of another class
      // under shadow_bg throws ClassCastException at this assignment.
      ShadowLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
      if (shadowBg == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or the cast throws.
      return new ViewLocationAvatarLayoutBinding((ConstraintLayout) rootView, ivAvatar, ivNull,
          ivTrigger, shadowBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
