/*
 * Inflates or accepts the fragment_auto_start view tree, checks that each required child view is
 * present, and keeps typed references to those views in final public fields. Callers either use
 * inflate, which creates the tree and hands its root to bind, or call bind directly on a root they
 * already hold. bind is the only place that looks views up; the private constructor just stores
 * what it is given. The root must be a ConstraintLayout, and permissionRoot is that same root
 * object rather than a separate child.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class FragmentAutoStartBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind passes the same object in as permissionRoot, so the two
   * fields are interchangeable.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout autoSettingGroup;

  @NonNull
  public final ImageView autoStartGoSetting;

  @NonNull
  public final ImageView jump;

  @NonNull
  public final ConstraintLayout permissionRoot;

  @NonNull
  public final NestedScrollView resourceContent;

  @NonNull
  public final RecyclerView resourceList;

  @NonNull
  public final ImageView settingFinish;

  private FragmentAutoStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout autoSettingGroup, @NonNull ImageView autoStartGoSetting,
      @NonNull ImageView jump, @NonNull ConstraintLayout permissionRoot,
      @NonNull NestedScrollView resourceContent, @NonNull RecyclerView resourceList,
      @NonNull ImageView settingFinish) {
    this.rootView = rootView;
    this.autoSettingGroup = autoSettingGroup;
    this.autoStartGoSetting = autoStartGoSetting;
    this.jump = jump;
    this.permissionRoot = permissionRoot;
    this.resourceContent = resourceContent;
    this.resourceList = resourceList;
    this.settingFinish = settingFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoStartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the new tree stays detached, and the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root instead of the
    // parent, which is what bind needs. When a parent is given it is still passed so that layout
    // params are built for it, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_auto_start, parent, false);
    if (attachToParent) {
      // attachToParent is only meaningful with a non-null parent; passing true with a null parent
      // ends in a NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoStartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it holds the id that was not found.
      // Because the lookups run in a fixed order, if both autoSettingGroup and settingFinish are
      // absent, the message names autoSettingGroup.
      id = R.ViewIds.autoSettingGroup;
      ConstraintLayout autoSettingGroup = ViewBindings.findChildViewById(rootView, id);
      if (autoSettingGroup == null) {
        break missingId;
      }

      id = R.ViewIds.autoStartGoSetting;
      ImageView autoStartGoSetting = ViewBindings.findChildViewById(rootView, id);
      if (autoStartGoSetting == null) {
        break missingId;
      }

      id = R.ViewIds.jump;
      ImageView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      // The root itself carries this id, so it is cast rather than searched for among the
      // children; a root of another type fails here with ClassCastException.
      ConstraintLayout permissionRoot = (ConstraintLayout) rootView;

      id = R.ViewIds.resourceContent;
      NestedScrollView resourceContent = ViewBindings.findChildViewById(rootView, id);
      if (resourceContent == null) {
        break missingId;
      }

      id = R.ViewIds.resourceList;
      RecyclerView resourceList = ViewBindings.findChildViewById(rootView, id);
      if (resourceList == null) {
        break missingId;
      }

      id = R.ViewIds.settingFinish;
      ImageView settingFinish = ViewBindings.findChildViewById(rootView, id);
      if (settingFinish == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so a binding is never returned with any field
      // left null.
      return new FragmentAutoStartBinding((ConstraintLayout) rootView, autoSettingGroup,
          autoStartGoSetting, jump, permissionRoot, resourceContent, resourceList, settingFinish);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
