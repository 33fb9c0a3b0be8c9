/*
 * Binds the share data altitude config layout: a ConstraintLayout root with four cons containers,
 * an llAltitude container, and six description and time views. The inflate overloads create the
 * root and give it to bind. bind checks the eleven children in declaration order and builds the
 * holder only when all are present; otherwise it throws with the first missing ID.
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

public final class ViewShareDataConfigAltitudeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consAltitude1;

  @NonNull
  public final LinearLayout consAltitude2;

  @NonNull
  public final LinearLayout consAltitude3;

  /**
   * Unlike consAltitude1 through consAltitude3, which are LinearLayouts, this one is an ImageView.
   */
  @NonNull
  public final ImageView consAltitude4;

  @NonNull
  public final LinearLayout llAltitude;

  @NonNull
  public final NightModeTextView tvAltitude1Des;

  @NonNull
  public final NightModeTextView tvAltitude1Time;

  @NonNull
  public final NightModeTextView tvAltitude2Des;

  @NonNull
  public final NightModeTextView tvAltitude2Time;

  /**
   * Despite its prefix, this is bound as a NightModeImageView, while the other Des fields are
   * NightModeTextView.
   */
  @NonNull
  public final NightModeImageView tvAltitude3Des;

  @NonNull
  public final NightModeTextView tvAltitude3Time;

  /**
   * Only bind constructs this, after every lookup has succeeded, so callers can use each field
   * without null checks.
   */
  private ViewShareDataConfigAltitudeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consAltitude1, @NonNull LinearLayout consAltitude2,
      @NonNull LinearLayout consAltitude3, @NonNull ImageView consAltitude4,
      @NonNull LinearLayout llAltitude, @NonNull NightModeTextView tvAltitude1Des,
      @NonNull NightModeTextView tvAltitude1Time, @NonNull NightModeTextView tvAltitude2Des,
      @NonNull NightModeTextView tvAltitude2Time, @NonNull NightModeImageView tvAltitude3Des,
      @NonNull NightModeTextView tvAltitude3Time) {
    this.rootView = rootView;
    this.consAltitude1 = consAltitude1;
    this.consAltitude2 = consAltitude2;
    this.consAltitude3 = consAltitude3;
    this.consAltitude4 = consAltitude4;
    this.llAltitude = llAltitude;
    this.tvAltitude1Des = tvAltitude1Des;
    this.tvAltitude1Time = tvAltitude1Time;
    this.tvAltitude2Des = tvAltitude2Des;
    this.tvAltitude2Time = tvAltitude2Time;
    this.tvAltitude3Des = tvAltitude3Des;
    this.tvAltitude3Time = tvAltitude3Time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root held since construction, with no further lookup.
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigAltitudeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater drops the root's layout_ attributes because it has no
    // container to build layout params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigAltitudeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off keeps the returned view as the layout root. Attaching is done
    // separately below when asked.
    View root = inflater.inflate(R.layout.view_share_data_config_altitude_layout, parent, false);
    if (attachToParent) {
      // This requires a non-null parent; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigAltitudeLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id naming the view that was not found.
    missingId: {
      id = R.ViewIds.consAltitude1;
      // findChildViewById searches below rootView and yields null when no view has the ID. A found
      // view of the wrong class throws ClassCastException at the assignment instead.
      LinearLayout consAltitude1 = ViewBindings.findChildViewById(rootView, id);
      if (consAltitude1 == null) {
        break missingId;
      }

      id = R.ViewIds.consAltitude2;
      LinearLayout consAltitude2 = ViewBindings.findChildViewById(rootView, id);
      if (consAltitude2 == null) {
        break missingId;
      }

      id = R.ViewIds.consAltitude3;
      LinearLayout consAltitude3 = ViewBindings.findChildViewById(rootView, id);
      if (consAltitude3 == null) {
        break missingId;
      }

      id = R.ViewIds.consAltitude4;
      // The view under consAltitude4 must be an ImageView; a LinearLayout like its siblings would
      // fail this assignment.
      ImageView consAltitude4 = ViewBindings.findChildViewById(rootView, id);
      if (consAltitude4 == null) {
        break missingId;
      }

      id = R.ViewIds.llAltitude;
      LinearLayout llAltitude = ViewBindings.findChildViewById(rootView, id);
      if (llAltitude == null) {
        break missingId;
      }

      id = R.ViewIds.tvAltitude1Des;
      NightModeTextView tvAltitude1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude1Des == null) {
        break missingId;
      }

      id = R.ViewIds.tvAltitude1Time;
      NightModeTextView tvAltitude1Time = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude1Time == null) {
        break missingId;
      }

      id = R.ViewIds.tvAltitude2Des;
      NightModeTextView tvAltitude2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude2Des == null) {
        break missingId;
      }

      id = R.ViewIds.tvAltitude2Time;
      NightModeTextView tvAltitude2Time = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude2Time == null) {
        break missingId;
      }

      id = R.ViewIds.tvAltitude3Des;
      // A view under this ID that is not a NightModeImageView throws ClassCastException rather
      // than being reported as missing.
      NightModeImageView tvAltitude3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude3Des == null) {
        break missingId;
      }

      id = R.ViewIds.tvAltitude3Time;
      NightModeTextView tvAltitude3Time = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude3Time == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type is detected only after all eleven children
      // are found.
      return new ViewShareDataConfigAltitudeLayoutBinding((ConstraintLayout) rootView,
          consAltitude1, consAltitude2, consAltitude3, consAltitude4, llAltitude, tvAltitude1Des,
          tvAltitude1Time, tvAltitude2Des, tvAltitude2Time, tvAltitude3Des, tvAltitude3Time);
    }
    // Say consAltitude1 through llAltitude are found but tvAltitude1Des is not: id still holds
    // R.ViewIds.tvAltitude1Des, so the message names that view, and the later five lookups never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
