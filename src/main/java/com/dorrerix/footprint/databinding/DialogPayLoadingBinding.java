/*
 * Wraps a loading-dialog layout whose root is a FrameLayout and has no bound children, so bind
 * only checks the root for null and casts it. Both inflate overloads inflate the layout and pass
 * the result to bind.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.footprint.R;

public final class DialogPayLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogPayLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pay_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ReassignedVariable")
  @NonNull
  public static DialogPayLoadingBinding bind(@NonNull View rootView) {
    // This check gives a NullPointerException naming rootView. A root that is not a FrameLayout
    // fails the cast below with a ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogPayLoadingBinding((FrameLayout) rootView);
  }
}
