/*
 * Wraps the select color layout. Its ConstraintLayout root is exposed both through getRoot and as
 * clColor, and its two children rlColorBg and viewColor are looked up by ID in bind. Both inflate
 * overloads end in bind.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ViewSelectColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout clColor;

  @NonNull
  public final RelativeLayout rlColorBg;

  /**
   * Typed as plain View, so any view class under view_color is accepted.
   */
  @NonNull
  public final View viewColor;

  private ViewSelectColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clColor, @NonNull RelativeLayout rlColorBg,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.clColor = clColor;
    this.rlColorBg = rlColorBg;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectColorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left off so that the returned view is this layout's root, which bind then
    // casts.
    View root = inflater.inflate(R.layout.view_select_color, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectColorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException immediately and never reaches the missing-view message.
      ConstraintLayout clColor = (ConstraintLayout) rootView;

      id = R.ViewIds.rl_color_bg;
      RelativeLayout rlColorBg = ViewBindings.findChildViewById(rootView, id);
      if (rlColorBg == null) {
        break missingId;
      }

      id = R.ViewIds.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      return new ViewSelectColorBinding((ConstraintLayout) rootView, clColor, rlColorBg, viewColor);
    }
    // id holds the ID of rl_color_bg or view_color, whichever lookup failed first; getResourceName
    // turns it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
