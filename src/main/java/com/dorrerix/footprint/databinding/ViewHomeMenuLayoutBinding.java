/*
 * Wraps the home menu layout, whose root is a MotionLayout, and holds eight required children as
 * final fields: six ImageViews and two TextViews. Callers either inflate the layout through one of
 * the two inflate methods or hand an existing view to bind. Each path ends in bind, which finds
 * every child in a fixed order and throws if one is absent. The private constructor only stores
 * the references, so getRoot returns exactly the view bind was given.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ViewHomeMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView homeMenu;

  @NonNull
  public final ImageView homeTripSave;

  @NonNull
  public final ImageView menuLocation;

  @NonNull
  public final ImageView menuPlay;

  @NonNull
  public final ImageView menuSetting;

  @NonNull
  public final ImageView menuShare;

  @NonNull
  public final TextView tvHomeMenuDot;

  @NonNull
  public final TextView tvMenuSettingDot;

  private ViewHomeMenuLayoutBinding(@NonNull MotionLayout rootView, @NonNull ImageView homeMenu,
      @NonNull ImageView homeTripSave, @NonNull ImageView menuLocation,
      @NonNull ImageView menuPlay, @NonNull ImageView menuSetting, @NonNull ImageView menuShare,
      @NonNull TextView tvHomeMenuDot, @NonNull TextView tvMenuSettingDot) {
    this.rootView = rootView;
    this.homeMenu = homeMenu;
    this.homeTripSave = homeTripSave;
    this.menuLocation = menuLocation;
    this.menuPlay = menuPlay;
    this.menuSetting = menuSetting;
    this.menuShare = menuShare;
    this.tvHomeMenuDot = tvHomeMenuDot;
    this.tvMenuSettingDot = tvMenuSettingDot;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false yields a detached view with no parent layout params,
    // which the caller must add somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. addView attaches it only on request, and a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_home_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Falling out of this labeled block is the single failure path. id always holds the resource
    // id of the view that was just looked up, so the exception below reports the first child found
    // missing, in declaration order from home_menu to tv_menu_setting_dot.
    missingId: {
      id = R.id.home_menu;
      // findChildViewById searches below rootView and its result type is taken from the variable
      // it is assigned to. A child with this id but of another view class causes a
      // ClassCastException here rather than a null.
      ImageView homeMenu = ViewBindings.findChildViewById(rootView, id);
      if (homeMenu == null) {
        break missingId;
      }

      id = R.id.home_trip_save;
      ImageView homeTripSave = ViewBindings.findChildViewById(rootView, id);
      if (homeTripSave == null) {
        break missingId;
      }

      id = R.id.menu_location;
      ImageView menuLocation = ViewBindings.findChildViewById(rootView, id);
      if (menuLocation == null) {
        break missingId;
      }

      id = R.id.menu_play;
      ImageView menuPlay = ViewBindings.findChildViewById(rootView, id);
      if (menuPlay == null) {
        break missingId;
      }

      id = R.id.menu_setting;
      ImageView menuSetting = ViewBindings.findChildViewById(rootView, id);
      if (menuSetting == null) {
        break missingId;
      }

      id = R.id.menu_share;
      ImageView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.tv_home_menu_dot;
      TextView tvHomeMenuDot = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMenuDot == null) {
        break missingId;
      }

      id = R.id.tv_menu_setting_dot;
      TextView tvMenuSettingDot = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuSettingDot == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a MotionLayout; any other root type
      // throws ClassCastException.
      return new ViewHomeMenuLayoutBinding((MotionLayout) rootView, homeMenu, homeTripSave,
          menuLocation, menuPlay, menuSetting, menuShare, tvHomeMenuDot, tvMenuSettingDot);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, such as the
    // entry tv_home_menu_dot, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
