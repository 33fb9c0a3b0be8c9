/*
 * Binds the activity_permission_setting layout into one object whose final fields hold the root
 * ConstraintLayout and ten child views, among them a NestedScrollView and a RecyclerView. Both
 * inflate overloads lead into bind, which resolves every child by id in a fixed order. bind either
 * returns a complete binding or throws an exception that names the first view it could not find.
 * No state is shared beyond the fields, which the private constructor sets once.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ActivityPermissionSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the root it was given, so that root has to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout autoSettingGroup;

  @NonNull
  public final TextView autoStartExplain;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout consTop;

  @NonNull
  public final TextView goSetting;

  @NonNull
  public final TextView permissionDescribe;

  @NonNull
  public final NestedScrollView resourceContent;

  @NonNull
  public final RecyclerView resourceList;

  @NonNull
  public final TextView settingFinish;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Reachable only through bind, which calls it after every lookup has returned a non-null view.
   */
  private ActivityPermissionSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout autoSettingGroup, @NonNull TextView autoStartExplain,
      @NonNull AppCompatImageView back, @NonNull ConstraintLayout consTop,
      @NonNull TextView goSetting, @NonNull TextView permissionDescribe,
      @NonNull NestedScrollView resourceContent, @NonNull RecyclerView resourceList,
      @NonNull TextView settingFinish, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.autoSettingGroup = autoSettingGroup;
    this.autoStartExplain = autoStartExplain;
    this.back = back;
    this.consTop = consTop;
    this.goSetting = goSetting;
    this.permissionDescribe = permissionDescribe;
    this.resourceContent = resourceContent;
    this.resourceList = resourceList;
    this.settingFinish = settingFinish;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout params until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A given parent only supplies layout params here,
    // and addView below attaches the root when asked to, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child is fetched in a fixed order inside a labeled block. The first null breaks out with
   * id still set to that view's id, so a layout missing several views reports only the earliest
   * one in this order.
   */
  @NonNull
  public static ActivityPermissionSettingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.autoSettingGroup;
      ConstraintLayout autoSettingGroup = ViewBindings.findChildViewById(rootView, id);
      if (autoSettingGroup == null) {
        break missingId;
      }

      id = R.id.autoStartExplain;
      TextView autoStartExplain = ViewBindings.findChildViewById(rootView, id);
      if (autoStartExplain == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.id.goSetting;
      TextView goSetting = ViewBindings.findChildViewById(rootView, id);
      if (goSetting == null) {
        break missingId;
      }

      id = R.id.permissionDescribe;
      TextView permissionDescribe = ViewBindings.findChildViewById(rootView, id);
      if (permissionDescribe == null) {
        break missingId;
      }

      id = R.id.resourceContent;
      NestedScrollView resourceContent = ViewBindings.findChildViewById(rootView, id);
      if (resourceContent == null) {
        break missingId;
      }

      id = R.id.resourceList;
      RecyclerView resourceList = ViewBindings.findChildViewById(rootView, id);
      if (resourceList == null) {
        break missingId;
      }

      id = R.id.settingFinish;
      TextView settingFinish = ViewBindings.findChildViewById(rootView, id);
      if (settingFinish == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeeded; a root that is not a ConstraintLayout fails at
      // this cast with ClassCastException.
      return new ActivityPermissionSettingBinding((ConstraintLayout) rootView, autoSettingGroup,
          autoStartExplain, back, consTop, goSetting, permissionDescribe, resourceContent,
          resourceList, settingFinish, tvTitle);
    }
    // Converts the saved int id into its package:type/entry resource name. For example, a missing
    // resourceList yields a message ending in id/resourceList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
