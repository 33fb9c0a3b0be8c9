/*
 * Binds the activity_app_widget_list layout. inflate creates the tree, and bind looks up a
 * TitleLayout, a LinearLayout and a RecyclerView by id, in that order. The private constructor
 * stores them with the ConstraintLayout root. A lookup that returns null ends binding with an
 * exception naming that id.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.TitleLayout;

public final class ActivityAppWidgetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's TitleLayout; the assignment in bind throws ClassCastException if the view
   * with cl_title is another class.
   */
  @NonNull
  public final TitleLayout clTitle;

  @NonNull
  public final LinearLayout llDescribe;

  @NonNull
  public final RecyclerView rvAppWidget;

  /**
   * Only bind constructs this, after every lookup has returned non-null.
   */
  private ActivityAppWidgetListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleLayout clTitle, @NonNull LinearLayout llDescribe,
      @NonNull RecyclerView rvAppWidget) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.llDescribe = llDescribe;
    this.rvAppWidget = rvAppWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppWidgetListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppWidgetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_widget_list, parent, false);
    // Attached by hand; parent must be non-null whenever attachToParent is true, or this call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppWidgetListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name
    int id;
    missingId: {
      id = R.ViewIds.cl_title;
      TitleLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.ViewIds.ll_describe;
      LinearLayout llDescribe = ViewBindings.findChildViewById(rootView, id);
      if (llDescribe == null) {
        break missingId;
      }

      id = R.ViewIds.rv_app_widget;
      RecyclerView rvAppWidget = ViewBindings.findChildViewById(rootView, id);
      if (rvAppWidget == null) {
        break missingId;
      }

      return new ActivityAppWidgetListBinding((ConstraintLayout) rootView, clTitle, llDescribe,
          rvAppWidget);
    }
    // Reached only through a break, when id holds the first lookup that failed; for example, a
    // missing rv_app_widget gives a message ending in id/rv_app_widget.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
