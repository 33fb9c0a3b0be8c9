/*
 * Binds the fall layout: it inflates the layout, looks up ten required views by id, and keeps them
 * as final fields under a ConstraintLayout root. Each inflate overload ends in bind, the single
 * place that checks the tree and builds an instance. Because the constructor is private, every
 * instance comes from a tree where all ten views exist.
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

public final class ViewShareDataConfigFallLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; callers add this view to the screen, and the public fields point at views
   * inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consFall1;

  @NonNull
  public final LinearLayout consFall2;

  @NonNull
  public final LinearLayout consFall3;

  @NonNull
  public final LinearLayout llFall;

  @NonNull
  public final NightModeTextView tvFall1;

  @NonNull
  public final NightModeTextView tvFall1Des;

  @NonNull
  public final NightModeTextView tvFall2;

  @NonNull
  public final NightModeTextView tvFall2Des;

  @NonNull
  public final NightModeTextView tvFall3;

  /**
   * An image view, unlike the other tv fields, so code that sets text on it will not compile.
   */
  @NonNull
  public final NightModeImageView tvFall3Des;

  /**
   * Only bind calls this, once no lookup has returned null.
   */
  private ViewShareDataConfigFallLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consFall1, @NonNull LinearLayout consFall2,
      @NonNull LinearLayout consFall3, @NonNull LinearLayout llFall,
      @NonNull NightModeTextView tvFall1, @NonNull NightModeTextView tvFall1Des,
      @NonNull NightModeTextView tvFall2, @NonNull NightModeTextView tvFall2Des,
      @NonNull NightModeTextView tvFall3, @NonNull NightModeImageView tvFall3Des) {
    this.rootView = rootView;
    this.consFall1 = consFall1;
    this.consFall2 = consFall2;
    this.consFall3 = consFall3;
    this.llFall = llFall;
    this.tvFall1 = tvFall1;
    this.tvFall1Des = tvFall1Des;
    this.tvFall2 = tvFall2;
    this.tvFall2Des = tvFall2Des;
    this.tvFall3 = tvFall3;
    this.tvFall3Des = tvFall3Des;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigFallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigFallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here stops inflate from attaching and returning the parent, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.view_share_data_config_fall_layout, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigFallLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step records the id before the lookup, so whichever lookup fails first decides the id
    // named in the exception; later ids are never checked.
    missingId: {
      id = R.id.consFall1;
      LinearLayout consFall1 = ViewBindings.findChildViewById(rootView, id);
      if (consFall1 == null) {
        break missingId;
      }

      id = R.id.consFall2;
      LinearLayout consFall2 = ViewBindings.findChildViewById(rootView, id);
      if (consFall2 == null) {
        break missingId;
      }

      id = R.id.consFall3;
      LinearLayout consFall3 = ViewBindings.findChildViewById(rootView, id);
      if (consFall3 == null) {
        break missingId;
      }

      id = R.id.llFall;
      LinearLayout llFall = ViewBindings.findChildViewById(rootView, id);
      if (llFall == null) {
        break missingId;
      }

      id = R.id.tvFall1;
      NightModeTextView tvFall1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFall1 == null) {
        break missingId;
      }

      id = R.id.tvFall1Des;
      NightModeTextView tvFall1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvFall1Des == null) {
        break missingId;
      }

      id = R.id.tvFall2;
      NightModeTextView tvFall2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFall2 == null) {
        break missingId;
      }

      id = R.id.tvFall2Des;
      NightModeTextView tvFall2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvFall2Des == null) {
        break missingId;
      }

      id = R.id.tvFall3;
      NightModeTextView tvFall3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFall3 == null) {
        break missingId;
      }

      id = R.id.tvFall3Des;
      NightModeImageView tvFall3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvFall3Des == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ViewShareDataConfigFallLayoutBinding((ConstraintLayout) rootView, consFall1,
          consFall2, consFall3, llFall, tvFall1, tvFall1Des, tvFall2, tvFall2Des, tvFall3,
          tvFall3Des);
    }
    // Runs only after a break, with id set to the first absent view, such as R.id.llFall when all
    // three cons views exist but llFall does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
