/*
 * Gives typed access to the motion layout and the left and right text views of
 * accomplish_tab_layout. inflate places the layout's views directly in the caller's parent and
 * binds that parent, so the root is the parent itself. bind alone works on any view whose subtree
 * holds the three ids.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class AccomplishTabLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  private AccomplishTabLayoutBinding(@NonNull View rootView, @NonNull MotionLayout motionLayout,
      @NonNull TextView tvLeft, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.motionLayout = motionLayout;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccomplishTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be null here: the views are attached to it and it becomes the root, so this
    // layout has no detached form.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.accomplish_tab_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AccomplishTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first id found missing stops the chain and is reported
    // by resource name. For example, a layout lacking tv_left fails before tv_right is tried.
    missingId: {
      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new AccomplishTabLayoutBinding(rootView, motionLayout, tvLeft, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
