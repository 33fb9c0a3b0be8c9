/*
 * Wraps the sport-duration share-config layout in a holder with one typed field per required child
 * view. A caller either inflates the layout, optionally attaching it to a parent, or passes an
 * existing root to bind. bind checks each child id in the order listed and throws on the first one
 * it cannot find, so a returned binding never has a null field. The private constructor only
 * copies the found views. getRoot hands back the ConstraintLayout those views were found under.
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

public final class ViewShareDataConfigSportDurationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consSportDuration1;

  @NonNull
  public final LinearLayout consSportDuration2;

  @NonNull
  public final LinearLayout consSportDuration3;

  @NonNull
  public final LinearLayout llSportDuration;

  @NonNull
  public final NightModeTextView tvSportDuration1Des;

  @NonNull
  public final NightModeTextView tvSportDuration1Time;

  @NonNull
  public final NightModeTextView tvSportDuration2Des;

  @NonNull
  public final NightModeTextView tvSportDuration2Time;

  @NonNull
  public final NightModeImageView tvSportDuration3Des;

  @NonNull
  public final NightModeTextView tvSportDuration3Time;

  private ViewShareDataConfigSportDurationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consSportDuration1, @NonNull LinearLayout consSportDuration2,
      @NonNull LinearLayout consSportDuration3, @NonNull LinearLayout llSportDuration,
      @NonNull NightModeTextView tvSportDuration1Des,
      @NonNull NightModeTextView tvSportDuration1Time,
      @NonNull NightModeTextView tvSportDuration2Des,
      @NonNull NightModeTextView tvSportDuration2Time,
      @NonNull NightModeImageView tvSportDuration3Des,
      @NonNull NightModeTextView tvSportDuration3Time) {
    this.rootView = rootView;
    this.consSportDuration1 = consSportDuration1;
    this.consSportDuration2 = consSportDuration2;
    this.consSportDuration3 = consSportDuration3;
    this.llSportDuration = llSportDuration;
    this.tvSportDuration1Des = tvSportDuration1Des;
    this.tvSportDuration1Time = tvSportDuration1Time;
    this.tvSportDuration2Des = tvSportDuration2Des;
    this.tvSportDuration2Time = tvSportDuration2Time;
    this.tvSportDuration3Des = tvSportDuration3Des;
    this.tvSportDuration3Time = tvSportDuration3Time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigSportDurationLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment. The returned root is not in any
    // hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigSportDurationLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so a given parent only provides layout params here. The
    // addView call below does the attaching, and it dereferences parent, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_share_data_config_sport_duration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as any view passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigSportDurationLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so at the break it holds exactly the id that failed.
    int id;
    // Ten lookups run in the order of the fields. The first null result jumps past the constructor
    // call to the error path. For example, if tvSportDuration2Des is missing, id is
    // R.id.tvSportDuration2Des at the break, and the later ids are never checked.
    missingId: {
      id = R.id.consSportDuration1;
      LinearLayout consSportDuration1 = ViewBindings.findChildViewById(rootView, id);
      if (consSportDuration1 == null) {
        break missingId;
      }

      id = R.id.consSportDuration2;
      LinearLayout consSportDuration2 = ViewBindings.findChildViewById(rootView, id);
      if (consSportDuration2 == null) {
        break missingId;
      }

      id = R.id.consSportDuration3;
      LinearLayout consSportDuration3 = ViewBindings.findChildViewById(rootView, id);
      if (consSportDuration3 == null) {
        break missingId;
      }

      id = R.id.llSportDuration;
      LinearLayout llSportDuration = ViewBindings.findChildViewById(rootView, id);
      if (llSportDuration == null) {
        break missingId;
      }

      id = R.id.tvSportDuration1Des;
      NightModeTextView tvSportDuration1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvSportDuration1Des == null) {
        break missingId;
      }

      id = R.id.tvSportDuration1Time;
      NightModeTextView tvSportDuration1Time = ViewBindings.findChildViewById(rootView, id);
      if (tvSportDuration1Time == null) {
        break missingId;
      }

      id = R.id.tvSportDuration2Des;
      NightModeTextView tvSportDuration2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvSportDuration2Des == null) {
        break missingId;
      }

      id = R.id.tvSportDuration2Time;
      NightModeTextView tvSportDuration2Time = ViewBindings.findChildViewById(rootView, id);
      if (tvSportDuration2Time == null) {
        break missingId;
      }

      id = R.id.tvSportDuration3Des;
      NightModeImageView tvSportDuration3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvSportDuration3Des == null) {
        break missingId;
      }

      id = R.id.tvSportDuration3Time;
      NightModeTextView tvSportDuration3Time = ViewBindings.findChildViewById(rootView, id);
      if (tvSportDuration3Time == null) {
        break missingId;
      }

      // Runs only when every lookup returned a view. rootView must itself be a ConstraintLayout,
      // or this cast throws ClassCastException.
      return new ViewShareDataConfigSportDurationLayoutBinding((ConstraintLayout) rootView,
          consSportDuration1, consSportDuration2, consSportDuration3, llSportDuration,
          tvSportDuration1Des, tvSportDuration1Time, tvSportDuration2Des, tvSportDuration2Time,
          tvSportDuration3Des, tvSportDuration3Time);
    }
    // Converts the failing numeric id to its full resource name, such as package:id/entry, so the
    // message is readable. An id unknown to these resources raises Resources.NotFoundException
    // here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException carrying the resource name of the first
    // id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
