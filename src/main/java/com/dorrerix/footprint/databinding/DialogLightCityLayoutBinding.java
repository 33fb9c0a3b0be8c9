/*
 * Inflates the dialog_light_city_layout resource and keeps final references to its
 * ConstraintLayout root and five child views, so callers reach them without repeated lookups. Both
 * inflate overloads end in bind, which is also the entry point for a view that was inflated
 * elsewhere. bind looks up each child by id under the root and builds the instance only when every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the resource of the first
 * absent view, so a built binding never holds a null field.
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

import com.airbnb.lottie.LottieAnimationView;
import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;

public final class DialogLightCityLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to ConstraintLayout, so a root of any other
   * class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivLightCity;

  @NonNull
  public final LottieAnimationView lottTest;

  @NonNull
  public final ShadowLayout shadowView;

  @NonNull
  public final TextView tvInfo;

  private DialogLightCityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCancel, @NonNull ImageView ivLightCity,
      @NonNull LottieAnimationView lottTest, @NonNull ShadowLayout shadowView,
      @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivLightCity = ivLightCity;
    this.lottTest = lottTest;
    this.shadowView = shadowView;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLightCityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is attached nowhere and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightCityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so parent only supplies
    // layout parameters and the view is attached afterwards by addView. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_light_city_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLightCityLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivLightCity;
      ImageView ivLightCity = ViewBindings.findChildViewById(rootView, id);
      if (ivLightCity == null) {
        break missingId;
      }

      id = R.id.lottTest;
      LottieAnimationView lottTest = ViewBindings.findChildViewById(rootView, id);
      if (lottTest == null) {
        break missingId;
      }

      id = R.id.shadowView;
      ShadowLayout shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new DialogLightCityLayoutBinding((ConstraintLayout) rootView, ivCancel, ivLightCity,
          lottTest, shadowView, tvInfo);
    }
    // Reached only through a break, when id still holds the id of the view just found absent. For
    // example, if ivCancel is found but ivLightCity is not, the message names the resource for
    // R.id.ivLightCity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
