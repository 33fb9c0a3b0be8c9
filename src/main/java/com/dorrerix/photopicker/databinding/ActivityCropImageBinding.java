/*
 * Holds typed references to the crop-image layout: cancel, ok and rollback text views, a
 * LinearLayout and a ClipImageLayout under a RelativeLayout root. inflate builds the tree
 * unattached and passes it to bind, which finds all five children by id before it creates the
 * holder.
 */
package com.dorrerix.photopicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quadevio.couple.photo.clipImage.ClipImageLayout;
import com.dorrerix.photopicker.R;

public final class ActivityCropImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ClipImageLayout clipImageLayout;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView rollback;

  /**
   * Private, so every instance comes from bind, which supplies only views it has checked to be
   * non-null.
   */
  private ActivityCropImageBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
      @NonNull ClipImageLayout clipImageLayout, @NonNull LinearLayout layout,
      @NonNull TextView okBtn, @NonNull TextView rollback) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.clipImageLayout = clipImageLayout;
    this.layout = layout;
    this.okBtn = okBtn;
    this.rollback = rollback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and added afterwards, so the binding
    // wraps the inflated root rather than the parent. If attachToParent is true with a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.clipImageLayout;
      ClipImageLayout clipImageLayout = rootView.findViewById(id);
      if (clipImageLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.rollback;
      TextView rollback = rootView.findViewById(id);
      if (rollback == null) {
        break missingId;
      }

      // The cast requires the root of activity_crop_image to be a RelativeLayout; any other root
      // type throws ClassCastException here, after all five lookups have succeeded.
      return new ActivityCropImageBinding((RelativeLayout) rootView, cancelBtn, clipImageLayout,
          layout2, okBtn, rollback);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns that id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
