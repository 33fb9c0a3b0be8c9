/*
 * Wraps the activity_permission_check layout in one object that holds its root ConstraintLayout
 * and sixteen child views as final fields, so callers reach them without repeated id lookups. A
 * caller either inflates the layout through one of the two inflate overloads or passes an already
 * inflated root to bind. Both paths end in bind, which looks up every child once and returns only
 * when all of them were found. The fields are set once in the private constructor and never
 * reassigned, so a binding stays tied to the view tree it was built from.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.permission.widget.PermissionCheckItemView;

public final class ActivityPermissionCheckBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given root to ConstraintLayout, so a
   * root of any other type fails with ClassCastException, and it does so only after all sixteen
   * child lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoCheck;

  @NonNull
  public final PermissionCheckItemView autoStartPermission;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final PermissionCheckItemView backPermission;

  @NonNull
  public final View bgView;

  @NonNull
  public final ConstraintLayout consTop;

  @NonNull
  public final PermissionCheckItemView gpsPermission;

  @NonNull
  public final LinearLayout llAutoCheck;

  @NonNull
  public final LinearLayout llSystem;

  @NonNull
  public final PermissionCheckItemView locationPermission;

  @NonNull
  public final PermissionCheckItemView notifyPermission;

  @NonNull
  public final PermissionCheckItemView systemSleep;

  @NonNull
  public final TextView tvAutoBtnDes;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewTop;

  @NonNull
  public final PermissionCheckItemView widget;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * parameter; that is what lets every field keep its NonNull mark.
   */
  private ActivityPermissionCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoCheck, @NonNull PermissionCheckItemView autoStartPermission,
      @NonNull AppCompatImageView back, @NonNull PermissionCheckItemView backPermission,
      @NonNull View bgView, @NonNull ConstraintLayout consTop,
      @NonNull PermissionCheckItemView gpsPermission, @NonNull LinearLayout llAutoCheck,
      @NonNull LinearLayout llSystem, @NonNull PermissionCheckItemView locationPermission,
      @NonNull PermissionCheckItemView notifyPermission,
      @NonNull PermissionCheckItemView systemSleep, @NonNull TextView tvAutoBtnDes,
      @NonNull AppCompatTextView tvTitle, @NonNull View viewTop,
      @NonNull PermissionCheckItemView widget) {
    this.rootView = rootView;
    this.autoCheck = autoCheck;
    this.autoStartPermission = autoStartPermission;
    this.back = back;
    this.backPermission = backPermission;
    this.bgView = bgView;
    this.consTop = consTop;
    this.gpsPermission = gpsPermission;
    this.llAutoCheck = llAutoCheck;
    this.llSystem = llSystem;
    this.locationPermission = locationPermission;
    this.notifyPermission = notifyPermission;
    this.systemSleep = systemSleep;
    this.tvAutoBtnDes = tvAutoBtnDes;
    this.tvTitle = tvTitle;
    this.viewTop = viewTop;
    this.widget = widget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root gets no layout params from a container until some
   * caller adds it to one.
   */
  @NonNull
  public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies the layout
    // params for the root, and the addView below then does the attaching. When attachToParent is
    // true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_permission_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The child lookups run on the new root whether or not it was attached, so a layout lacking a
    // required id fails here rather than when a field is first used.
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order inside a labeled block. The first null breaks out while
   * id still holds that view's id, so only the earliest missing view in this order is reported,
   * even when several are absent.
   */
  @NonNull
  public static ActivityPermissionCheckBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.autoCheck;
      ImageView autoCheck = ViewBindings.findChildViewById(rootView, id);
      if (autoCheck == null) {
        break missingId;
      }

      id = R.id.autoStartPermission;
      PermissionCheckItemView autoStartPermission = ViewBindings.findChildViewById(rootView, id);
      if (autoStartPermission == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backPermission;
      PermissionCheckItemView backPermission = ViewBindings.findChildViewById(rootView, id);
      if (backPermission == null) {
        break missingId;
      }

      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.id.gpsPermission;
      PermissionCheckItemView gpsPermission = ViewBindings.findChildViewById(rootView, id);
      if (gpsPermission == null) {
        break missingId;
      }

      id = R.id.llAutoCheck;
      LinearLayout llAutoCheck = ViewBindings.findChildViewById(rootView, id);
      if (llAutoCheck == null) {
        break missingId;
      }

      id = R.id.ll_system;
      LinearLayout llSystem = ViewBindings.findChildViewById(rootView, id);
      if (llSystem == null) {
        break missingId;
      }

      id = R.id.locationPermission;
      PermissionCheckItemView locationPermission = ViewBindings.findChildViewById(rootView, id);
      if (locationPermission == null) {
        break missingId;
      }

      id = R.id.notifyPermission;
      PermissionCheckItemView notifyPermission = ViewBindings.findChildViewById(rootView, id);
      if (notifyPermission == null) {
        break missingId;
      }

      id = R.id.systemSleep;
      PermissionCheckItemView systemSleep = ViewBindings.findChildViewById(rootView, id);
      if (systemSleep == null) {
        break missingId;
      }

      id = R.id.tvAutoBtnDes;
      TextView tvAutoBtnDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoBtnDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.widget;
      PermissionCheckItemView widget = ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the cast of the root to
      // ConstraintLayout comes after every lookup.
      return new ActivityPermissionCheckBinding((ConstraintLayout) rootView, autoCheck,
          autoStartPermission, back, backPermission, bgView, consTop, gpsPermission, llAutoCheck,
          llSystem, locationPermission, notifyPermission, systemSleep, tvAutoBtnDes, tvTitle,
          viewTop, widget);
    }
    // getResourceName turns the saved int id into its package:type/entry name. For example, when
    // notifyPermission is the first missing view, the message ends in id/notifyPermission.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it reaches whoever called inflate or bind unless that caller
    // catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
