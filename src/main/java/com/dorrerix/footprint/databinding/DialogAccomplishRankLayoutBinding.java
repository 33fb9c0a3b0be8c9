/*
 * Binds the dialog_accomplish_rank_layout layout to five required child views under a
 * ConstraintLayout root. These are a cancel ImageView, two LottieAnimationViews, a ShadowLayout
 * and a level TextView. inflate builds the view tree and bind resolves each view by ID in a fixed
 * order. bind returns a binding only when every view is present; otherwise it throws a
 * NullPointerException naming the first missing ID.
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

public final class DialogAccomplishRankLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  /**
   * lottieLevel and lottieRankUpdate share a type but are looked up by different IDs, so swapping
   * their IDs in the layout would bind them to each other's field with no error.
   */
  @NonNull
  public final LottieAnimationView lottieLevel;

  @NonNull
  public final LottieAnimationView lottieRankUpdate;

  @NonNull
  public final ShadowLayout shadowView;

  @NonNull
  public final TextView tvLevel;

  private DialogAccomplishRankLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCancel, @NonNull LottieAnimationView lottieLevel,
      @NonNull LottieAnimationView lottieRankUpdate, @NonNull ShadowLayout shadowView,
      @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.lottieLevel = lottieLevel;
    this.lottieRankUpdate = lottieRankUpdate;
    this.shadowView = shadowView;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccomplishRankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not converted to LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccomplishRankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root. The manual addView below
    // then attaches it when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_accomplish_rank_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccomplishRankLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that, after a break, it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.lottieLevel;
      // The generic lookup casts to LottieAnimationView here. A different view type under this ID
      // throws ClassCastException rather than the missing-view error.
      LottieAnimationView lottieLevel = ViewBindings.findChildViewById(rootView, id);
      if (lottieLevel == null) {
        break missingId;
      }

      id = R.id.lottieRankUpdate;
      LottieAnimationView lottieRankUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lottieRankUpdate == null) {
        break missingId;
      }

      id = R.id.shadowView;
      ShadowLayout shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. The root cast throws ClassCastException unless
      // the layout root is a ConstraintLayout.
      return new DialogAccomplishRankLayoutBinding((ConstraintLayout) rootView, ivCancel,
          lottieLevel, lottieRankUpdate, shadowView, tvLevel);
    }
    // Example: with shadowView absent, the first three lookups pass and id is R.id.shadowView. The
    // message then reports that resource's name, whatever happens with tvLevel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
