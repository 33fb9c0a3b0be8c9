/*
 * Wraps the view_gps_weak_layout tree, which has no child views to bind, so the root
 * ConstraintLayout is the only reference kept.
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

public final class ViewGpsWeakLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewGpsWeakLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGpsWeakLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGpsWeakLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to shape LayoutParams; attaching is left to the addView below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.view_gps_weak_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGpsWeakLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up there is no missing-id path, and a null root is the only failure
    // checked, reported with the text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new ViewGpsWeakLayoutBinding((ConstraintLayout) rootView);
  }
}
