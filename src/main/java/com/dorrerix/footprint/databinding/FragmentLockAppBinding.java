/*
 * Inflates or accepts the fragment_lock_app view tree and exposes an ImageView, a LinearLayout and
 * five TextViews as final typed fields. inflate creates the tree and hands its root to bind. bind
 * finds each child by id, stops at the first one that is absent, and otherwise passes all seven to
 * the private constructor, which only stores them. The binding has no other state; callers read or
 * change the views through the fields after a factory returns. The root must be a ConstraintLayout
 * for the cast in bind to succeed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class FragmentLockAppBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; it is bind's argument cast, not a looked-up child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final TextView lastStep;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView settingFinish;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  private FragmentLockAppBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGif,
      @NonNull TextView lastStep, @NonNull LinearLayout llBottom, @NonNull TextView settingFinish,
      @NonNull TextView tvTitle, @NonNull TextView tvTitle2, @NonNull TextView tvTitle3) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.lastStep = lastStep;
    this.llBottom = llBottom;
    this.settingFinish = settingFinish;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent; the parent,
    // if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_lock_app, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockAppBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order is fixed, from iv_gif through tv_title3, and id is updated before each
      // lookup. For example, if lastStep and tv_title2 are both missing, the message names
      // lastStep.
      id = R.ViewIds.iv_gif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.ViewIds.lastStep;
      TextView lastStep = ViewBindings.findChildViewById(rootView, id);
      if (lastStep == null) {
        break missingId;
      }

      id = R.ViewIds.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.ViewIds.settingFinish;
      TextView settingFinish = ViewBindings.findChildViewById(rootView, id);
      if (settingFinish == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      // Every lookup succeeded; the root cast throws ClassCastException if the layout root is not
      // a ConstraintLayout.
      return new FragmentLockAppBinding((ConstraintLayout) rootView, ivGif, lastStep, llBottom,
          settingFinish, tvTitle, tvTitle2, tvTitle3);
    }
    // Converts the int id into its full resource name so the exception states which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
