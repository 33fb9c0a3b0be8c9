/*
 * Inflates or binds the share_item layout and exposes its platform TextView; the layout's root
 * must be a FrameLayout. inflate always inflates the layout detached and adds the root to the
 * parent afterwards, and only when asked. bind looks up the required view and throws if it is
 * absent.
 */
package com.dorrerix.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.webview.R;

/**
 * Holds the views of share_item: one row of the share dialog, naming a platform.
 */
public final class ShareItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPlatform;

  private ShareItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPlatform) {
    this.rootView = rootView;
    this.tvPlatform = tvPlatform;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root rather than the parent, which bind needs.
    // The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing view leaves the labelled block early. id then still holds that view's id, which is
    // turned into the resource name in the exception message.
    missingId: {
      id = R.id.tvPlatform;
      TextView tvPlatform = rootView.findViewById(id);
      if (tvPlatform == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new ShareItemBinding((FrameLayout) rootView, tvPlatform);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
