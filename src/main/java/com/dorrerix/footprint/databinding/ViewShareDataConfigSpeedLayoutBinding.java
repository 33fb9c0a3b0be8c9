/*
 * Binds the views of the speed share-config layout into typed public fields, so callers can reach
 * each child without their own lookups. Both inflate overloads load the layout and pass the new
 * root to bind. bind resolves every required child id in a fixed order and builds the holder only
 * when all of them are found. The fields are final and set once in the private constructor, so one
 * binding instance always refers to the same view tree.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NightModeImageView;
import com.dorrerix.footprint.view.NightModeTextView;

public final class ViewShareDataConfigSpeedLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consSpeed1;

  @NonNull
  public final LinearLayout consSpeed2;

  @NonNull
  public final LinearLayout consSpeed3;

  @NonNull
  public final ImageView consSpeed4;

  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final NightModeTextView tvSpeed1;

  @NonNull
  public final NightModeTextView tvSpeed1Des;

  @NonNull
  public final NightModeTextView tvSpeed2;

  @NonNull
  public final NightModeTextView tvSpeed2Des;

  @NonNull
  public final NightModeTextView tvSpeed3;

  @NonNull
  public final NightModeImageView tvSpeed3Des;

  private ViewShareDataConfigSpeedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consSpeed1, @NonNull LinearLayout consSpeed2,
      @NonNull LinearLayout consSpeed3, @NonNull ImageView consSpeed4,
      @NonNull LinearLayout llSpeed, @NonNull NightModeTextView tvSpeed1,
      @NonNull NightModeTextView tvSpeed1Des, @NonNull NightModeTextView tvSpeed2,
      @NonNull NightModeTextView tvSpeed2Des, @NonNull NightModeTextView tvSpeed3,
      @NonNull NightModeImageView tvSpeed3Des) {
    this.rootView = rootView;
    this.consSpeed1 = consSpeed1;
    this.consSpeed2 = consSpeed2;
    this.consSpeed3 = consSpeed3;
    this.consSpeed4 = consSpeed4;
    this.llSpeed = llSpeed;
    this.tvSpeed1 = tvSpeed1;
    this.tvSpeed1Des = tvSpeed1Des;
    this.tvSpeed2 = tvSpeed2;
    this.tvSpeed2Des = tvSpeed2Des;
    this.tvSpeed3 = tvSpeed3;
    this.tvSpeed3Des = tvSpeed3Des;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching happens below with addView. If attachToParent is true and parent is null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_share_data_config_speed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigSpeedLayoutBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the id that was not
    // found.
    int id;
    // The first missing view breaks out of this labelled block and skips the constructor. For
    // example, if consSpeed3 is absent, the two earlier lookups succeed, id equals R.id.consSpeed3
    // at the break, and the exception names that id.
    missingId: {
      id = R.id.consSpeed1;
      LinearLayout consSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (consSpeed1 == null) {
        break missingId;
      }

      id = R.id.consSpeed2;
      LinearLayout consSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (consSpeed2 == null) {
        break missingId;
      }

      id = R.id.consSpeed3;
      LinearLayout consSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (consSpeed3 == null) {
        break missingId;
      }

      id = R.id.consSpeed4;
      ImageView consSpeed4 = ViewBindings.findChildViewById(rootView, id);
      if (consSpeed4 == null) {
        break missingId;
      }

      id = R.id.llSpeed;
      LinearLayout llSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llSpeed == null) {
        break missingId;
      }

      id = R.id.tvSpeed1;
      NightModeTextView tvSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed1 == null) {
        break missingId;
      }

      id = R.id.tvSpeed1Des;
      NightModeTextView tvSpeed1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed1Des == null) {
        break missingId;
      }

      id = R.id.tvSpeed2;
      NightModeTextView tvSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed2 == null) {
        break missingId;
      }

      id = R.id.tvSpeed2Des;
      NightModeTextView tvSpeed2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed2Des == null) {
        break missingId;
      }

      id = R.id.tvSpeed3;
      NightModeTextView tvSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed3 == null) {
        break missingId;
      }

      id = R.id.tvSpeed3Des;
      NightModeImageView tvSpeed3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed3Des == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ViewShareDataConfigSpeedLayoutBinding((ConstraintLayout) rootView, consSpeed1,
          consSpeed2, consSpeed3, consSpeed4, llSpeed, tvSpeed1, tvSpeed1Des, tvSpeed2, tvSpeed2Des,
          tvSpeed3, tvSpeed3Des);
    }
    // Turns the numeric id into its package:type/entry name for the message. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
