/*
 * Holds direct references to the title, content and button text views and the inner container of
 * one inflated layout, so callers can fill them in without repeated lookups. Both inflate
 * overloads build the tree from R.layout.title_conten_one_button_layout and hand it to bind. bind
 * resolves every required child and then either builds the binding or throws. The references are
 * final, so a binding stays tied to the one tree it was built from.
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

public final class TitleContenOneButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Found by R.id.dialog_root inside the tree rather than taken from the root, so it is a separate
   * ConstraintLayout from the rootView that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout dialogRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvButton;

  private TitleContenOneButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull ConstraintLayout dialogRoot, @NonNull TextView title,
      @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.content = content;
    this.dialogRoot = dialogRoot;
    this.title = title;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleContenOneButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no LayoutParams made for a parent, and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleContenOneButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams for that parent while
    // still returning the inflated root itself, not the parent; the addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.title_conten_one_button_layout, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleContenOneButtonLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order: if both title and tv_button are absent, the break happens at
    // title and the exception names title.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_root;
      ConstraintLayout dialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogRoot == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException, even when
      // all four children were found.
      return new TitleContenOneButtonLayoutBinding((ConstraintLayout) rootView, content,
          dialogRoot, title, tvButton);
    }
    // getResourceName gives the full package:id/entry form, so a missing content view yields a
    // message ending in id/content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
