/*
 * Binds a sports-start layout that exposes no child views, so the binding holds only its root.
 * inflate() creates the view, and bind() wraps it directly.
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

public final class ViewSportsStartLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewSportsStartLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSportsStartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSportsStartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below, and parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_sports_start_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSportsStartLayoutBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since no lookup here would fail on it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a ConstraintLayout throws ClassCastException.
    return new ViewSportsStartLayoutBinding((ConstraintLayout) rootView);
  }
}
