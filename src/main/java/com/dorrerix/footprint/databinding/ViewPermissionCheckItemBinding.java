/*
 * Wraps one permission-check item layout and holds its ConstraintLayout root plus nine required
 * children. These are two nested ConstraintLayout groups, three ImageViews (a main icon and two
 * status icons) and four TextViews. The two inflate overloads and bind form one path. Inflation
 * hands the root to bind, which looks up all nine children in a fixed order and throws on the
 * first one missing. Only then is the private constructor called, so each field of an instance is
 * a non-null view.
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

public final class ViewPermissionCheckItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout goGroup;

  @NonNull
  public final TextView goSetting;

  @NonNull
  public final ConstraintLayout goSettingGroup;

  @NonNull
  public final ImageView mainIcon;

  @NonNull
  public final ImageView permissionError;

  @NonNull
  public final ImageView permissionRight;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private ViewPermissionCheckItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout goGroup, @NonNull TextView goSetting,
      @NonNull ConstraintLayout goSettingGroup, @NonNull ImageView mainIcon,
      @NonNull ImageView permissionError, @NonNull ImageView permissionRight,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.goGroup = goGroup;
    this.goSetting = goSetting;
    this.goSettingGroup = goSettingGroup;
    this.mainIcon = mainIcon;
    this.permissionError = permissionError;
    this.permissionRight = permissionRight;
    this.tvSubtitle = tvSubtitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPermissionCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, giving a detached item that the caller must place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPermissionCheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the item's own root and the parent only
    // supplies layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_permission_check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPermissionCheckItemBinding bind(@NonNull View rootView) {
    int id;
    // id follows each lookup, so a break reports the first child missing in the order goGroup,
    // goSetting, goSettingGroup, main_icon, permission_error, permission_right, tv_subtitle,
    // tvTip, tv_title. For example, a missing permission_right is reported while tv_subtitle and
    // later children go unchecked.
    missingId: {
      id = R.id.goGroup;
      // goGroup and goSettingGroup are ConstraintLayouts found below the root. They are separate
      // from rootView itself, which findChildViewById searches beneath rather than matches.
      ConstraintLayout goGroup = ViewBindings.findChildViewById(rootView, id);
      if (goGroup == null) {
        break missingId;
      }

      id = R.id.goSetting;
      TextView goSetting = ViewBindings.findChildViewById(rootView, id);
      if (goSetting == null) {
        break missingId;
      }

      id = R.id.goSettingGroup;
      ConstraintLayout goSettingGroup = ViewBindings.findChildViewById(rootView, id);
      if (goSettingGroup == null) {
        break missingId;
      }

      id = R.id.main_icon;
      ImageView mainIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainIcon == null) {
        break missingId;
      }

      id = R.id.permission_error;
      ImageView permissionError = ViewBindings.findChildViewById(rootView, id);
      if (permissionError == null) {
        break missingId;
      }

      id = R.id.permission_right;
      ImageView permissionRight = ViewBindings.findChildViewById(rootView, id);
      if (permissionRight == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new ViewPermissionCheckItemBinding((ConstraintLayout) rootView, goGroup, goSetting,
          goSettingGroup, mainIcon, permissionError, permissionRight, tvSubtitle, tvTip, tvTitle);
    }
    // The thrown NullPointerException carries the full resource name of the missing id, such as
    // package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
