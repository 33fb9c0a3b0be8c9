/*
 * Binds the line-colour item layout: a ShapeableImageView, a plain View and a TextView under a
 * root ConstraintLayout. inflate delegates to bind, which checks iv_style, select and tv_style in
 * that order. It either builds the binding or throws with the resource name of the first absent
 * id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.dorrerix.footprint.R;

public final class ItemLineColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivStyle;

  /**
   * Declared as plain View, so a view of any type with id select satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View select;

  @NonNull
  public final TextView tvStyle;

  private ItemLineColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivStyle, @NonNull View select, @NonNull TextView tvStyle) {
    this.rootView = rootView;
    this.ivStyle = ivStyle;
    this.select = select;
    this.tvStyle = tvStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree with no parent layout parameters; the caller must add getRoot to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_line_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineColorBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_style;
      // A view with id iv_style that is not a ShapeableImageView throws ClassCastException on this
      // assignment.
      ShapeableImageView ivStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivStyle == null) {
        break missingId;
      }

      id = R.id.select;
      View select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.tv_style;
      TextView tvStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyle == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new ItemLineColorBinding((ConstraintLayout) rootView, ivStyle, select, tvStyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
