/*
 * Wraps the view_play_maker_layout root in a binding that has no child fields and exposes only the
 * root. inflate creates the tree and passes its root to bind, which only checks for null and
 * casts.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.footprint.R;

public final class ViewPlayMakerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewPlayMakerLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayMakerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayMakerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; attaching, if requested, happens
    // next.
    View root = inflater.inflate(R.layout.view_play_maker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayMakerLayoutBinding bind(@NonNull View rootView) {
    // Casting null to ConstraintLayout succeeds in Java, so without this check a null root would
    // be stored and silently returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPlayMakerLayoutBinding((ConstraintLayout) rootView);
  }
}
