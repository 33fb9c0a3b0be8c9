/*
 * Wraps the view_album_picture_layout tree and keeps its two image views, ivBackground and
 * ivPicture, beside the ConstraintLayout root. Either inflate overload builds the tree and passes
 * it to bind. bind finds both images by id and builds the binding, or throws naming the first
 * absent id. The instance never searches the tree again, so its references match only the tree it
 * was bound to.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ViewAlbumPictureLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivPicture;

  private ViewAlbumPictureLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivPicture) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivPicture = ivPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlbumPictureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not turned into LayoutParams and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlbumPictureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape LayoutParams; attaching is done separately by the addView
    // below.
    View root = inflater.inflate(R.layout.view_album_picture_layout, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlbumPictureLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // iv_background is checked before iv_picture, so when both are missing the message names
    // iv_background.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree is not a ConstraintLayout.
      return new ViewAlbumPictureLayoutBinding((ConstraintLayout) rootView, ivBackground, ivPicture
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
