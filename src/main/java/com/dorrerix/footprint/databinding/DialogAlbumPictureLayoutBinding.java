/*
 * Holds the views of the dialog_album_picture_layout tree: a ConstraintLayout root and one
 * PhotoView from the chrisbanes photoview library. The inflate overloads hand the inflated root to
 * bind. bind finds the PhotoView by id and wraps both views in a binding, or throws a
 * NullPointerException naming the id if the PhotoView is absent.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.dorrerix.footprint.R;

public final class DialogAlbumPictureLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView ivPic;

  private DialogAlbumPictureLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView ivPic) {
    this.rootView = rootView;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlbumPictureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlbumPictureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_album_picture_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlbumPictureLayoutBinding bind(@NonNull View rootView) {
    // A single required view, so the lookup and its failure check sit inline; a view with the
    // iv_pic id that is not a PhotoView fails with ClassCastException instead.
    PhotoView ivPic = ViewBindings.findChildViewById(rootView, R.id.iv_pic);
    if (ivPic == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iv_pic);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogAlbumPictureLayoutBinding((ConstraintLayout) rootView, ivPic);
  }
}
