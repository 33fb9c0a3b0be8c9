/*
 * Holds the date text and the previous and next arrows of adapter_home_tab_end_layout under a
 * ConstraintLayout root. inflate either returns a detached view or adds it to parent on request.
 * Both paths go through bind, which checks every id before building the binding.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class AdapterHomeTabEndLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final TextView tvDate;

  private AdapterHomeTabEndLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNext, @NonNull ImageView ivPre, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivPre = ivPre;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeTabEndLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeTabEndLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachToRoot false, so its layout params apply to the new root without
    // attaching it; attachment happens only through addView.
    View root = inflater.inflate(R.layout.adapter_home_tab_end_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeTabEndLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The ids are looked up as iv_next, iv_pre, then tv_date. A break at any step leaves id on
    // that view, so the exception names only the first one missing.
    missingId: {
      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_pre;
      ImageView ivPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Reaching here means all three lookups succeeded, so every field is non-null; the cast
      // requires a ConstraintLayout root.
      return new AdapterHomeTabEndLayoutBinding((ConstraintLayout) rootView, ivNext, ivPre, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
