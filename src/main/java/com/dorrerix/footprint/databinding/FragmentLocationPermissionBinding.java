/*
 * Inflates or accepts the fragment_location_permission view tree and exposes two ImageViews, a
 * RecyclerView and the root ConstraintLayout as final typed fields. inflate passes the new root to
 * bind, which finds each child by id, stops at the first absent one, and otherwise builds the
 * binding through the private constructor. permissionRoot and the private rootView refer to the
 * same object.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class FragmentLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView goSetting;

  @NonNull
  public final ImageView jump;

  @NonNull
  public final ConstraintLayout permissionRoot;

  @NonNull
  public final RecyclerView resourceList;

  private FragmentLocationPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView goSetting, @NonNull ImageView jump,
      @NonNull ConstraintLayout permissionRoot, @NonNull RecyclerView resourceList) {
    this.rootView = rootView;
    this.goSetting = goSetting;
    this.jump = jump;
    this.permissionRoot = permissionRoot;
    this.resourceList = resourceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated tree detached; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root for bind; the parent only
    // shapes layout params, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.fragment_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id tracks the view being looked up, so a break reports that view; goSetting is checked
      // first, then jump, then resourceList.
      id = R.ViewIds.goSetting;
      ImageView goSetting = ViewBindings.findChildViewById(rootView, id);
      if (goSetting == null) {
        break missingId;
      }

      id = R.ViewIds.jump;
      ImageView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      // The root holds this id itself, so it is cast instead of searched; a non-ConstraintLayout
      // root throws ClassCastException here.
      ConstraintLayout permissionRoot = (ConstraintLayout) rootView;

      id = R.ViewIds.resourceList;
      RecyclerView resourceList = ViewBindings.findChildViewById(rootView, id);
      if (resourceList == null) {
        break missingId;
      }

      return new FragmentLocationPermissionBinding((ConstraintLayout) rootView, goSetting, jump,
          permissionRoot, resourceList);
    }
    // Reached only after a break, with id still holding the missing view's id, which is turned
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
