/*
 * Gives typed access to the ten required views of the max-speed layout, rooted at a
 * ConstraintLayout. inflate creates the tree from the layout resource and optionally attaches it
 * to a parent, then delegates to bind. bind finds every child by id in a fixed order and throws on
 * the first one missing, so an instance exists only when every field can be filled. Holders keep
 * the binding for as long as they keep its view tree.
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

public final class ViewShareDataConfigMaxSpeedLayoutBinding implements ViewBinding {
  /**
   * The tree's root, exposed through getRoot; all the fields below are descendants of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consMaxSpeed1;

  @NonNull
  public final LinearLayout consMaxSpeed2;

  @NonNull
  public final LinearLayout consMaxSpeed3;

  @NonNull
  public final LinearLayout llMaxSpeed;

  @NonNull
  public final NightModeTextView tvMaxSpeed1;

  @NonNull
  public final NightModeTextView tvMaxSpeed1Des;

  @NonNull
  public final NightModeTextView tvMaxSpeed2;

  @NonNull
  public final NightModeTextView tvMaxSpeed2Des;

  @NonNull
  public final NightModeTextView tvMaxSpeed3;

  /**
   * Holds a NightModeImageView even though its name starts with tv; bind looks it up with that
   * type.
   */
  @NonNull
  public final NightModeImageView tvMaxSpeed3Des;

  /**
   * Private, so bind is the only path, and it calls this only once every lookup has returned a
   * view.
   */
  private ViewShareDataConfigMaxSpeedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consMaxSpeed1, @NonNull LinearLayout consMaxSpeed2,
      @NonNull LinearLayout consMaxSpeed3, @NonNull LinearLayout llMaxSpeed,
      @NonNull NightModeTextView tvMaxSpeed1, @NonNull NightModeTextView tvMaxSpeed1Des,
      @NonNull NightModeTextView tvMaxSpeed2, @NonNull NightModeTextView tvMaxSpeed2Des,
      @NonNull NightModeTextView tvMaxSpeed3, @NonNull NightModeImageView tvMaxSpeed3Des) {
    this.rootView = rootView;
    this.consMaxSpeed1 = consMaxSpeed1;
    this.consMaxSpeed2 = consMaxSpeed2;
    this.consMaxSpeed3 = consMaxSpeed3;
    this.llMaxSpeed = llMaxSpeed;
    this.tvMaxSpeed1 = tvMaxSpeed1;
    this.tvMaxSpeed1Des = tvMaxSpeed1Des;
    this.tvMaxSpeed2 = tvMaxSpeed2;
    this.tvMaxSpeed2Des = tvMaxSpeed2Des;
    this.tvMaxSpeed3 = tvMaxSpeed3;
    this.tvMaxSpeed3Des = tvMaxSpeed3Des;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigMaxSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false yields a root without container layout params, attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigMaxSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but with the parent still given lets the root take the parent's
    // layout params while inflate returns the root itself.
    View root = inflater.inflate(R.layout.view_share_data_config_max_speed_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, or this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigMaxSpeedLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in this order, so for a tree lacking both tvMaxSpeed2 and tvMaxSpeed3, id ends
    // as R.id.tvMaxSpeed2 and only that one is reported.
    missingId: {
      id = R.id.consMaxSpeed1;
      LinearLayout consMaxSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (consMaxSpeed1 == null) {
        break missingId;
      }

      id = R.id.consMaxSpeed2;
      LinearLayout consMaxSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (consMaxSpeed2 == null) {
        break missingId;
      }

      id = R.id.consMaxSpeed3;
      LinearLayout consMaxSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (consMaxSpeed3 == null) {
        break missingId;
      }

      id = R.id.llMaxSpeed;
      LinearLayout llMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeed1;
      NightModeTextView tvMaxSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed1 == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeed1Des;
      NightModeTextView tvMaxSpeed1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed1Des == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeed2;
      NightModeTextView tvMaxSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed2 == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeed2Des;
      NightModeTextView tvMaxSpeed2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed2Des == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeed3;
      NightModeTextView tvMaxSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed3 == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeed3Des;
      NightModeImageView tvMaxSpeed3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed3Des == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw a ClassCastException after all
      // lookups have passed.
      return new ViewShareDataConfigMaxSpeedLayoutBinding((ConstraintLayout) rootView, consMaxSpeed1,
          consMaxSpeed2, consMaxSpeed3, llMaxSpeed, tvMaxSpeed1, tvMaxSpeed1Des, tvMaxSpeed2,
          tvMaxSpeed2Des, tvMaxSpeed3, tvMaxSpeed3Des);
    }
    // The int id alone is not readable, so getResourceName turns it into its resource name before
    // the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
