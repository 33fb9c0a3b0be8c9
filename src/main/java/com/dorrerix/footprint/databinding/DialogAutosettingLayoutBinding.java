/*
 * Holds the views of the dialog_autosetting_layout tree: a ConstraintLayout root, two plain Views,
 * divider and horDivide, and four TextViews, title, tvContent, tvLock and tvUnlock. The inflate
 * overloads pass the inflated root to bind, which looks up all six children by id in that order.
 * The private constructor is reached only when every lookup succeeds; otherwise bind throws a
 * NullPointerException naming the first missing id.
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

public final class DialogAutosettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so whatever widget carries the divider id is accepted without a class check.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View horDivide;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLock;

  @NonNull
  public final TextView tvUnlock;

  private DialogAutosettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View horDivide, @NonNull TextView title,
      @NonNull TextView tvContent, @NonNull TextView tvLock, @NonNull TextView tvUnlock) {
    this.rootView = rootView;
    this.divider = divider;
    this.horDivide = horDivide;
    this.title = title;
    this.tvContent = tvContent;
    this.tvLock = tvLock;
    this.tvUnlock = tvUnlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutosettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutosettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the addView call, so it happens
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_autosetting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAutosettingLayoutBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so a missing view can be named in the error.
    int id;
    // Each lookup overwrites id before searching, so a break leaves it on the failed view; for
    // example, a missing tv_lock makes the message name tv_lock, and tv_unlock is never searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hor_divide;
      View horDivide = ViewBindings.findChildViewById(rootView, id);
      if (horDivide == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_lock;
      TextView tvLock = ViewBindings.findChildViewById(rootView, id);
      if (tvLock == null) {
        break missingId;
      }

      id = R.id.tv_unlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      return new DialogAutosettingLayoutBinding((ConstraintLayout) rootView, divider, horDivide,
          title, tvContent, tvLock, tvUnlock);
    }
    // getResourceName converts the stored numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
