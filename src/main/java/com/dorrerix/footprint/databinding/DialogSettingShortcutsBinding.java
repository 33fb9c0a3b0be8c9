/*
 * Binds a shortcut-settings dialog layout with a ConstraintLayout root and six children: four
 * TextViews, the ImageView ivGif and a nested ConstraintLayout, settingGroup. Callers either
 * inflate the layout or bind an existing view. Either way, bind must find all six children before
 * the private constructor stores them in final fields.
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

public final class DialogSettingShortcutsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goSetting;

  /**
   * ivGif is typed as a plain ImageView, and nothing in this binding loads content into it.
   */
  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final TextView settingFinish;

  /**
   * settingGroup is looked up beneath the root, so it is a separate ConstraintLayout from
   * rootView. Changing its visibility leaves the root itself untouched.
   */
  @NonNull
  public final ConstraintLayout settingGroup;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogSettingShortcutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goSetting, @NonNull ImageView ivGif, @NonNull TextView settingFinish,
      @NonNull ConstraintLayout settingGroup, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.goSetting = goSetting;
    this.ivGif = ivGif;
    this.settingFinish = settingFinish;
    this.settingGroup = settingGroup;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent yet and
    // the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching keeps the parent's layout parameters. The addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_setting_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ReassignedVariable")
  @NonNull
  public static DialogSettingShortcutsBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Lookup order is goSetting, iv_gif, settingFinish, settingGroup, tvMessage, tvTitle. The
      // error names whichever of these is missing first in that order.
      id = R.ViewIds.goSetting;
      TextView goSetting = ViewBindings.findChildViewById(rootView, id);
      if (goSetting == null) {
        break missingId;
      }

      id = R.ViewIds.iv_gif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.ViewIds.settingFinish;
      TextView settingFinish = ViewBindings.findChildViewById(rootView, id);
      if (settingFinish == null) {
        break missingId;
      }

      id = R.ViewIds.settingGroup;
      ConstraintLayout settingGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingGroup == null) {
        break missingId;
      }

      id = R.ViewIds.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException after all six lookups succeed.
      return new DialogSettingShortcutsBinding((ConstraintLayout) rootView, goSetting, ivGif,
          settingFinish, settingGroup, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
