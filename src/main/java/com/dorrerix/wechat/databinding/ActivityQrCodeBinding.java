/*
 * Inflates or binds the activity_qr_code layout and exposes its two ImageViews; the layout's root
 * must be a FrameLayout. inflate always inflates the layout detached, then adds the root to the
 * parent only when attachToParent is true. bind looks up each required view in turn and throws,
 * naming the first one that is missing.
 */
package com.dorrerix.wechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.wechat.R;

/**
 * Holds the views of activity_qr_code: the back button and the WeChat login QR code.
 */
public final class ActivityQrCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgWx;

  private ActivityQrCodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLeft,
      @NonNull ImageView imgWx) {
    this.rootView = rootView;
    this.imgLeft = imgLeft;
    this.imgWx = imgWx;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root, which bind needs. The parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // The views are checked in order, imgLeft before imgWx, so id holds the first missing view's
    // id when the block is left.
    missingId: {
      id = R.id.imgLeft;
      ImageView imgLeft = rootView.findViewById(id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.imgWx;
      ImageView imgWx = rootView.findViewById(id);
      if (imgWx == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new ActivityQrCodeBinding((FrameLayout) rootView, imgLeft, imgWx);
    }
    // getResourceName turns the id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
