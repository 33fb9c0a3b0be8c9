/*
 * Binds the view tree of the view_share_data_config_climb_layout layout to ten typed, final fields
 * for its child views. inflate builds the tree and then hands its root to bind, or a caller can
 * pass an existing tree to bind directly. bind resolves the children one by one in a fixed order
 * and either returns a fully populated binding or throws naming the first child it could not find.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NightModeImageView;
import com.dorrerix.footprint.view.NightModeTextView;

public final class ViewShareDataConfigClimbLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, kept as a ConstraintLayout and returned as is by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consClimb1;

  @NonNull
  public final LinearLayout consClimb2;

  @NonNull
  public final LinearLayout consClimb3;

  @NonNull
  public final LinearLayout llClimb;

  @NonNull
  public final NightModeTextView tvClimb1;

  @NonNull
  public final NightModeTextView tvClimb1Des;

  @NonNull
  public final NightModeTextView tvClimb2;

  @NonNull
  public final NightModeTextView tvClimb2Des;

  @NonNull
  public final NightModeTextView tvClimb3;

  /**
   * Typed NightModeImageView, while the other ...Des fields are NightModeTextView; the lookup in
   * bind uses this same type.
   */
  @NonNull
  public final NightModeImageView tvClimb3Des;

  /**
   * Only bind calls this, and only after every argument has passed its null check.
   */
  private ViewShareDataConfigClimbLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consClimb1, @NonNull LinearLayout consClimb2,
      @NonNull LinearLayout consClimb3, @NonNull LinearLayout llClimb,
      @NonNull NightModeTextView tvClimb1, @NonNull NightModeTextView tvClimb1Des,
      @NonNull NightModeTextView tvClimb2, @NonNull NightModeTextView tvClimb2Des,
      @NonNull NightModeTextView tvClimb3, @NonNull NightModeImageView tvClimb3Des) {
    this.rootView = rootView;
    this.consClimb1 = consClimb1;
    this.consClimb2 = consClimb2;
    this.consClimb3 = consClimb3;
    this.llClimb = llClimb;
    this.tvClimb1 = tvClimb1;
    this.tvClimb1Des = tvClimb1Des;
    this.tvClimb2 = tvClimb2;
    this.tvClimb2Des = tvClimb2Des;
    this.tvClimb3 = tvClimb3;
    this.tvClimb3Des = tvClimb3Des;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigClimbLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigClimbLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attachment
    // happens below through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_share_data_config_climb_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigClimbLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block with id still set. Example: if consClimb2 is
    // absent, consClimb1 passes, the second lookup breaks, and the message names consClimb2
    // whether or not any later view is missing.
    missingId: {
      id = R.ViewIds.consClimb1;
      // The generic result is cast at this assignment, so a view with the right id but the wrong
      // type fails with ClassCastException before the null check.
      LinearLayout consClimb1 = ViewBindings.findChildViewById(rootView, id);
      if (consClimb1 == null) {
        break missingId;
      }

      id = R.ViewIds.consClimb2;
      LinearLayout consClimb2 = ViewBindings.findChildViewById(rootView, id);
      if (consClimb2 == null) {
        break missingId;
      }

      id = R.ViewIds.consClimb3;
      LinearLayout consClimb3 = ViewBindings.findChildViewById(rootView, id);
      if (consClimb3 == null) {
        break missingId;
      }

      id = R.ViewIds.llClimb;
      LinearLayout llClimb = ViewBindings.findChildViewById(rootView, id);
      if (llClimb == null) {
        break missingId;
      }

      id = R.ViewIds.tvClimb1;
      NightModeTextView tvClimb1 = ViewBindings.findChildViewById(rootView, id);
      if (tvClimb1 == null) {
        break missingId;
      }

      id = R.ViewIds.tvClimb1Des;
      NightModeTextView tvClimb1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvClimb1Des == null) {
        break missingId;
      }

      id = R.ViewIds.tvClimb2;
      NightModeTextView tvClimb2 = ViewBindings.findChildViewById(rootView, id);
      if (tvClimb2 == null) {
        break missingId;
      }

      id = R.ViewIds.tvClimb2Des;
      NightModeTextView tvClimb2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvClimb2Des == null) {
        break missingId;
      }

      id = R.ViewIds.tvClimb3;
      NightModeTextView tvClimb3 = ViewBindings.findChildViewById(rootView, id);
      if (tvClimb3 == null) {
        break missingId;
      }

      id = R.ViewIds.tvClimb3Des;
      NightModeImageView tvClimb3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvClimb3Des == null) {
        break missingId;
      }

      // Runs only after all ten checks pass; a root that is not a ConstraintLayout fails this
      // cast.
      return new ViewShareDataConfigClimbLayoutBinding((ConstraintLayout) rootView, consClimb1,
          consClimb2, consClimb3, llClimb, tvClimb1, tvClimb1Des, tvClimb2, tvClimb2Des, tvClimb3,
          tvClimb3Des);
    }
    // id holds the lookup that broke out, and getResourceName gives its package:type/entry name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
