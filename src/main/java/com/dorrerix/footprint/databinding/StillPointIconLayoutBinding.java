/*
 * Binds a layout whose only bound view is its ConstraintLayout root, so there are no child lookups
 * and no missing-view error. The inflate overloads inflate the layout without attaching it,
 * optionally add it to a parent, and pass the root to bind, which checks for null and casts.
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

@SuppressWarnings("ALL")
public final class StillPointIconLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private StillPointIconLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StillPointIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StillPointIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.still_point_icon_layout, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StillPointIconLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation; a root that is not a
    // ConstraintLayout makes the cast below throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StillPointIconLayoutBinding((ConstraintLayout) rootView);
  }
}
