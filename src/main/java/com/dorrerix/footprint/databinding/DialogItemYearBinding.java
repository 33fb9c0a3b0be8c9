/*
 * Wraps a year-item layout whose root is a ConstraintLayout and exposes its single TextView child,
 * yearItem. Callers either use an inflate overload, which ends in bind, or pass an already
 * inflated view straight to bind. If the child is not found, bind throws a NullPointerException
 * naming the missing resource.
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

public final class DialogItemYearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView yearItem;

  private DialogItemYearBinding(@NonNull ConstraintLayout rootView, @NonNull TextView yearItem) {
    this.rootView = rootView;
    this.yearItem = yearItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater take layout parameters from parent
    // without adding the view. The view is added by hand only afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_item_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ReassignedVariable")
  @NonNull
  public static DialogItemYearBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.ViewIds.year_item;
      TextView yearItem = ViewBindings.findChildViewById(rootView, id);
      if (yearItem == null) {
        break missingId;
      }

      return new DialogItemYearBinding((ConstraintLayout) rootView, yearItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
