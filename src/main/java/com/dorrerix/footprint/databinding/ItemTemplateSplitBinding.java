/*
 * Binds a ConstraintLayout-rooted layout with two text views, tvMineTemplate and tvSegmentLine, to
 * typed fields. inflate creates the view, optionally attaches it, then delegates to bind. bind
 * finds both texts and either builds the binding or throws, naming the one that is absent.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ItemTemplateSplitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMineTemplate;

  @NonNull
  public final TextView tvSegmentLine;

  private ItemTemplateSplitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMineTemplate, @NonNull TextView tvSegmentLine) {
    this.rootView = rootView;
    this.tvMineTemplate = tvMineTemplate;
    this.tvSegmentLine = tvSegmentLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateSplitBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment give a standalone view that the caller must place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_split, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateSplitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both texts are missing, the message names
      // tv_mineTemplate because its break comes first.
      id = R.ViewIds.tv_mineTemplate;
      TextView tvMineTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvMineTemplate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_segmentLine;
      TextView tvSegmentLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentLine == null) {
        break missingId;
      }

      // Both children are non-null at this point, since each null result jumps out of the labeled
      // block before the constructor.
      return new ItemTemplateSplitBinding((ConstraintLayout) rootView, tvMineTemplate,
          tvSegmentLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
