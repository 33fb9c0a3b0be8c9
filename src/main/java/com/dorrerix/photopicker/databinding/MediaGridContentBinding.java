/*
 * Binds the media_grid_content views (check view, GIF marker, thumbnail and video-duration label)
 * into an existing parent instead of creating a new root. Its inflate puts the layout's views into
 * the parent and binds the parent itself, so getRoot returns the caller's view group.
 */
package com.dorrerix.photopicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.photopicker.R;

import matisse.internal.ui.widget.CheckView;

public final class MediaGridContentBinding implements ViewBinding {
  /**
   * A plain View rather than a layout type, because it is whatever parent or view bind was given.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckView checkView;

  @NonNull
  public final ImageView gif;

  @NonNull
  public final ImageView mediaThumbnail;

  @NonNull
  public final TextView videoDuration;

  private MediaGridContentBinding(@NonNull View rootView, @NonNull CheckView checkView,
      @NonNull ImageView gif, @NonNull ImageView mediaThumbnail,
      @NonNull TextView videoDuration) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.gif = gif;
    this.mediaThumbnail = mediaThumbnail;
    this.videoDuration = videoDuration;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaGridContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no one-argument or attach-flag variant: a parent is required, and the content is
    // always attached to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, LayoutInflater adds the inflated views to the
    // parent, so the parent holds the four children that bind looks for.
    inflater.inflate(R.layout.media_grid_content, parent);
    // Binding the parent, not the inflated view, makes getRoot return the parent.
    return bind(parent);
  }

  @NonNull
  public static MediaGridContentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.check_view;
      CheckView checkView = rootView.findViewById(id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.gif;
      ImageView gif = rootView.findViewById(id);
      if (gif == null) {
        break missingId;
      }

      id = R.id.media_thumbnail;
      ImageView mediaThumbnail = rootView.findViewById(id);
      if (mediaThumbnail == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = rootView.findViewById(id);
      if (videoDuration == null) {
        break missingId;
      }

      // No cast: rootView is stored as given, so any View that contains the four ids can be bound.
      return new MediaGridContentBinding(rootView, checkView, gif, mediaThumbnail, videoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
