/*
 * Binds one permission-item layout and exposes its nine named child views as typed fields.
 * inflate() creates the view and hands it to bind(), which looks up each ID and throws if any is
 * missing, so a returned binding has no null fields.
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

public final class ViewSimplePermissionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout goGroup;

  @NonNull
  public final TextView goSetting;

  @NonNull
  public final ConstraintLayout goSettingGroup;

  /**
   * Fields for snake_case IDs use camelCase: icGo holds R.id.ic_go, mainIcon holds R.id.main_icon,
   * and so on, so search the layout file for the underscored name.
   */
  @NonNull
  public final ImageView icGo;

  @NonNull
  public final ImageView mainIcon;

  /**
   * permissionError and permissionRight are separate ImageViews; nothing in this class shows or
   * hides either one, so that is left to the caller.
   */
  @NonNull
  public final ImageView permissionError;

  @NonNull
  public final ImageView permissionRight;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, and reached only from bind() after all nine lookups succeed.
   */
  private ViewSimplePermissionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout goGroup, @NonNull TextView goSetting,
      @NonNull ConstraintLayout goSettingGroup, @NonNull ImageView icGo,
      @NonNull ImageView mainIcon, @NonNull ImageView permissionError,
      @NonNull ImageView permissionRight, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.goGroup = goGroup;
    this.goSetting = goSetting;
    this.goSettingGroup = goSettingGroup;
    this.icGo = icGo;
    this.mainIcon = mainIcon;
    this.permissionError = permissionError;
    this.permissionRight = permissionRight;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimplePermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSimplePermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; attaching is done by hand below so
    // the returned view stays the item's own root.
    View root = inflater.inflate(R.layout.view_simple_permission_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree with a ConstraintLayout on top that contains all nine IDs; a view of the
   * wrong type at one of these IDs throws ClassCastException at its assignment.
   */
  @NonNull
  public static ViewSimplePermissionItemBinding bind(@NonNull View rootView) {
    // Looks up every child view in order; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks to the throw below with id still set; for example, if tv_title is
    // absent, the message names tv_title.
    missingId: {
      id = R.id.goGroup;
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

      id = R.id.ic_go;
      ImageView icGo = ViewBindings.findChildViewById(rootView, id);
      if (icGo == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the top view is not a ConstraintLayout.
      return new ViewSimplePermissionItemBinding((ConstraintLayout) rootView, goGroup, goSetting,
          goSettingGroup, icGo, mainIcon, permissionError, permissionRight, tvSubtitle, tvTitle);
    }
    // Converts the ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
