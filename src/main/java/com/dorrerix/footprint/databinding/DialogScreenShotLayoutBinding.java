/*
 * Binds a screenshot-dialog layout: a ConstraintLayout root with two ImageViews, ivDismiss and
 * ivPic, and a TextView, tvSave. The inflate overloads inflate the layout and call bind. bind
 * looks up the three children in that order and throws a NullPointerException naming the first one
 * it cannot find.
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

public final class DialogScreenShotLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDismiss;

  /**
   * ivPic is bound only as an ImageView; nothing here puts an image in it, so a caller must set
   * its content after bind returns.
   */
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvSave;

  private DialogScreenShotLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDismiss, @NonNull ImageView ivPic, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.ivDismiss = ivDismiss;
    this.ivPic = ivPic;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScreenShotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScreenShotLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching keeps the parent's layout parameters. The addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_screen_shot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ReassignedVariable")
  @NonNull
  public static DialogScreenShotLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.ViewIds.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.ViewIds.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.ViewIds.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException even though all three children were found.
      return new DialogScreenShotLayoutBinding((ConstraintLayout) rootView, ivDismiss, ivPic,
          tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
