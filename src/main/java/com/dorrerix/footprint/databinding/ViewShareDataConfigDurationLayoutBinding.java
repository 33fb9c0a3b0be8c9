/*
 * Holds references to the ten required child views of one inflated duration layout, so callers
 * reach them through fields instead of repeated id lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind resolves every child by id and calls the private constructor only
 * after all ten are found. bind also works on a tree inflated elsewhere, as long as its root is a
 * ConstraintLayout and every id lies beneath it.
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

public final class ViewShareDataConfigDurationLayoutBinding implements ViewBinding {
  /**
   * Root of the tree; every public field refers to a view found inside it, so the binding stays
   * valid as long as this tree does.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consDuration1;

  @NonNull
  public final LinearLayout consDuration2;

  @NonNull
  public final LinearLayout consDuration3;

  @NonNull
  public final LinearLayout llDuration;

  @NonNull
  public final NightModeTextView tvDuration1Des;

  @NonNull
  public final NightModeTextView tvDuration1Time;

  @NonNull
  public final NightModeTextView tvDuration2Des;

  @NonNull
  public final NightModeTextView tvDuration2Time;

  /**
   * Typed as an image view despite its tv prefix, so text methods are not available on it, and the
   * lookup in bind must request the same type.
   */
  @NonNull
  public final NightModeImageView tvDuration3Des;

  @NonNull
  public final NightModeTextView tvDuration3Time;

  /**
   * Reached only from bind after every lookup has succeeded, which is what lets each field keep
   * its NonNull marker.
   */
  private ViewShareDataConfigDurationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consDuration1, @NonNull LinearLayout consDuration2,
      @NonNull LinearLayout consDuration3, @NonNull LinearLayout llDuration,
      @NonNull NightModeTextView tvDuration1Des, @NonNull NightModeTextView tvDuration1Time,
      @NonNull NightModeTextView tvDuration2Des, @NonNull NightModeTextView tvDuration2Time,
      @NonNull NightModeImageView tvDuration3Des, @NonNull NightModeTextView tvDuration3Time) {
    this.rootView = rootView;
    this.consDuration1 = consDuration1;
    this.consDuration2 = consDuration2;
    this.consDuration3 = consDuration3;
    this.llDuration = llDuration;
    this.tvDuration1Des = tvDuration1Des;
    this.tvDuration1Time = tvDuration1Time;
    this.tvDuration2Des = tvDuration2Des;
    this.tvDuration2Time = tvDuration2Time;
    this.tvDuration3Des = tvDuration3Des;
    this.tvDuration3Time = tvDuration3Time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigDurationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigDurationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, while a non-null
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.view_share_data_config_duration_layout, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigDurationLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Ids are checked in this fixed order, so when several are missing only the first is reported.
    // For example, if consDuration1 and consDuration2 are found but consDuration3 is not, the
    // break leaves id holding R.id.consDuration3.
    missingId: {
      id = R.id.consDuration1;
      LinearLayout consDuration1 = ViewBindings.findChildViewById(rootView, id);
      if (consDuration1 == null) {
        break missingId;
      }

      id = R.id.consDuration2;
      LinearLayout consDuration2 = ViewBindings.findChildViewById(rootView, id);
      if (consDuration2 == null) {
        break missingId;
      }

      id = R.id.consDuration3;
      LinearLayout consDuration3 = ViewBindings.findChildViewById(rootView, id);
      if (consDuration3 == null) {
        break missingId;
      }

      id = R.id.llDuration;
      LinearLayout llDuration = ViewBindings.findChildViewById(rootView, id);
      if (llDuration == null) {
        break missingId;
      }

      id = R.id.tvDuration1Des;
      NightModeTextView tvDuration1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration1Des == null) {
        break missingId;
      }

      id = R.id.tvDuration1Time;
      NightModeTextView tvDuration1Time = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration1Time == null) {
        break missingId;
      }

      id = R.id.tvDuration2Des;
      NightModeTextView tvDuration2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration2Des == null) {
        break missingId;
      }

      id = R.id.tvDuration2Time;
      NightModeTextView tvDuration2Time = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration2Time == null) {
        break missingId;
      }

      id = R.id.tvDuration3Des;
      NightModeImageView tvDuration3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration3Des == null) {
        break missingId;
      }

      id = R.id.tvDuration3Time;
      NightModeTextView tvDuration3Time = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration3Time == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root passed in is not a ConstraintLayout, even
      // when all ten children were found.
      return new ViewShareDataConfigDurationLayoutBinding((ConstraintLayout) rootView, consDuration1,
          consDuration2, consDuration3, llDuration, tvDuration1Des, tvDuration1Time,
          tvDuration2Des, tvDuration2Time, tvDuration3Des, tvDuration3Time);
    }
    // Reached only through a break; getResourceName turns the saved int id into a readable name
    // ending in id/ plus the entry name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
