/*
 * Binds the view_home_cur_sport tree and keeps thirty typed references to its views, grouped by
 * prefix as ConstraintLayout, ImageView, LinearLayout, NumberText and TextView fields, so other
 * code can update them without searching the tree. inflate creates the tree and passes it to bind.
 * bind casts the root, then looks up twenty-nine ids in field order and throws on the first absent
 * one. Only after every lookup succeeds does the private constructor run, so a binding never holds
 * a null field. clHomeCurSport and the private root are one and the same view object.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NumberText;

/**
 * Instances come only from bind, since the constructor is private; both inflate overloads end in
 * bind too.
 */
public final class ViewHomeCurSportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView: bind takes it by casting the root instead of searching by
   * id, so it can never be reported missing, and getRoot() returns it too.
   */
  @NonNull
  public final ConstraintLayout clHomeCurSport;

  /**
   * Found by R.id.cl_sport_start inside the tree, so unlike clHomeCurSport it is a
   * ConstraintLayout separate from the root.
   */
  @NonNull
  public final ConstraintLayout clSportStart;

  @NonNull
  public final ImageView ivAltitudeExpend;

  @NonNull
  public final ImageView ivEditStartTime;

  @NonNull
  public final ImageView ivGoSport;

  @NonNull
  public final ImageView ivSportStart;

  @NonNull
  public final LinearLayout llAltitude;

  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final LinearLayout llSumDistance;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final NumberText ntAltitudeUnit;

  @NonNull
  public final NumberText ntAltitudeValue;

  @NonNull
  public final NumberText ntSpeedValue;

  @NonNull
  public final NumberText ntStartTimeValue;

  @NonNull
  public final NumberText ntSumDistanceValue;

  @NonNull
  public final NumberText ntTimeValue;

  @NonNull
  public final ConstraintLayout slAltitude;

  @NonNull
  public final ConstraintLayout slSpeed;

  @NonNull
  public final ConstraintLayout slStartTime;

  @NonNull
  public final ConstraintLayout slSumDistance;

  @NonNull
  public final ConstraintLayout slTime;

  @NonNull
  public final TextView tvAltitudeInfo;

  @NonNull
  public final TextView tvAltitudeUnknow;

  @NonNull
  public final TextView tvSpeedInfo;

  @NonNull
  public final TextView tvSpeedUnknow;

  @NonNull
  public final TextView tvSportStart;

  @NonNull
  public final TextView tvStartTimeInfo;

  @NonNull
  public final TextView tvSumDistanceInfo;

  @NonNull
  public final TextView tvTimeInfo;

  /**
   * Parameters follow the field declarations one to one; bind is the only caller and checks each
   * view for null before passing it, so no check is repeated here.
   */
  private ViewHomeCurSportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHomeCurSport, @NonNull ConstraintLayout clSportStart,
      @NonNull ImageView ivAltitudeExpend, @NonNull ImageView ivEditStartTime,
      @NonNull ImageView ivGoSport, @NonNull ImageView ivSportStart, @NonNull LinearLayout llAltitude,
      @NonNull LinearLayout llSpeed, @NonNull LinearLayout llStartTime,
      @NonNull LinearLayout llSumDistance, @NonNull LinearLayout llTime,
      @NonNull NumberText ntAltitudeUnit, @NonNull NumberText ntAltitudeValue,
      @NonNull NumberText ntSpeedValue, @NonNull NumberText ntStartTimeValue,
      @NonNull NumberText ntSumDistanceValue, @NonNull NumberText ntTimeValue,
      @NonNull ConstraintLayout slAltitude, @NonNull ConstraintLayout slSpeed,
      @NonNull ConstraintLayout slStartTime, @NonNull ConstraintLayout slSumDistance,
      @NonNull ConstraintLayout slTime, @NonNull TextView tvAltitudeInfo,
      @NonNull TextView tvAltitudeUnknow, @NonNull TextView tvSpeedInfo,
      @NonNull TextView tvSpeedUnknow, @NonNull TextView tvSportStart,
      @NonNull TextView tvStartTimeInfo, @NonNull TextView tvSumDistanceInfo,
      @NonNull TextView tvTimeInfo) {
    this.rootView = rootView;
    this.clHomeCurSport = clHomeCurSport;
    this.clSportStart = clSportStart;
    this.ivAltitudeExpend = ivAltitudeExpend;
    this.ivEditStartTime = ivEditStartTime;
    this.ivGoSport = ivGoSport;
    this.ivSportStart = ivSportStart;
    this.llAltitude = llAltitude;
    this.llSpeed = llSpeed;
    this.llStartTime = llStartTime;
    this.llSumDistance = llSumDistance;
    this.llTime = llTime;
    this.ntAltitudeUnit = ntAltitudeUnit;
    this.ntAltitudeValue = ntAltitudeValue;
    this.ntSpeedValue = ntSpeedValue;
    this.ntStartTimeValue = ntStartTimeValue;
    this.ntSumDistanceValue = ntSumDistanceValue;
    this.ntTimeValue = ntTimeValue;
    this.slAltitude = slAltitude;
    this.slSpeed = slSpeed;
    this.slStartTime = slStartTime;
    this.slSumDistance = slSumDistance;
    this.slTime = slTime;
    this.tvAltitudeInfo = tvAltitudeInfo;
    this.tvAltitudeUnknow = tvAltitudeUnknow;
    this.tvSpeedInfo = tvSpeedInfo;
    this.tvSpeedUnknow = tvSpeedUnknow;
    this.tvSportStart = tvSportStart;
    this.tvStartTimeInfo = tvStartTimeInfo;
    this.tvSumDistanceInfo = tvSumDistanceInfo;
    this.tvTimeInfo = tvTimeInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeCurSportBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes get no parent-made LayoutParams, and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeCurSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams for that parent while
    // still returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_home_cur_sport, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeCurSportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every failed lookup breaks out with id still holding the id it just searched for; success
    // returns from inside, so the lines after the block run only on a miss.
    missingId: {
      // A root of another type throws ClassCastException here, before any id lookup runs.
      ConstraintLayout clHomeCurSport = (ConstraintLayout) rootView;

      // Lookups run in field order, which decides the reported id: with both ll_speed and
      // tv_time_info absent, the sequence stops at ll_speed and the message names it.
      id = R.id.cl_sport_start;
      ConstraintLayout clSportStart = ViewBindings.findChildViewById(rootView, id);
      if (clSportStart == null) {
        break missingId;
      }

      id = R.id.iv_altitude_expend;
      ImageView ivAltitudeExpend = ViewBindings.findChildViewById(rootView, id);
      if (ivAltitudeExpend == null) {
        break missingId;
      }

      id = R.id.iv_edit_start_time;
      ImageView ivEditStartTime = ViewBindings.findChildViewById(rootView, id);
      if (ivEditStartTime == null) {
        break missingId;
      }

      id = R.id.iv_go_sport;
      ImageView ivGoSport = ViewBindings.findChildViewById(rootView, id);
      if (ivGoSport == null) {
        break missingId;
      }

      id = R.id.iv_sport_start;
      ImageView ivSportStart = ViewBindings.findChildViewById(rootView, id);
      if (ivSportStart == null) {
        break missingId;
      }

      // Each lookup assigns a generic result to a typed local, so a view of another class under an
      // id, such as a TextView under ll_altitude, throws ClassCastException instead of reaching
      // the missing-id message.
      id = R.id.ll_altitude;
      LinearLayout llAltitude = ViewBindings.findChildViewById(rootView, id);
      if (llAltitude == null) {
        break missingId;
      }

      id = R.id.ll_speed;
      LinearLayout llSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llSpeed == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.ll_sum_distance;
      LinearLayout llSumDistance = ViewBindings.findChildViewById(rootView, id);
      if (llSumDistance == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.nt_altitude_unit;
      // NumberText comes from com.dorrerix.footprint.view. Each nt_* id must be declared with that
      // class, or the assignment throws ClassCastException.
      NumberText ntAltitudeUnit = ViewBindings.findChildViewById(rootView, id);
      if (ntAltitudeUnit == null) {
        break missingId;
      }

      id = R.id.nt_altitude_value;
      NumberText ntAltitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (ntAltitudeValue == null) {
        break missingId;
      }

      id = R.id.nt_speed_value;
      NumberText ntSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (ntSpeedValue == null) {
        break missingId;
      }

      id = R.id.nt_start_time_value;
      NumberText ntStartTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (ntStartTimeValue == null) {
        break missingId;
      }

      id = R.id.nt_sum_distance_value;
      NumberText ntSumDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (ntSumDistanceValue == null) {
        break missingId;
      }

      id = R.id.nt_time_value;
      NumberText ntTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (ntTimeValue == null) {
        break missingId;
      }

      // Reordering these blocks would change only which id a failure names; on success every local
      // is filled regardless of order.
      id = R.id.sl_altitude;
      ConstraintLayout slAltitude = ViewBindings.findChildViewById(rootView, id);
      if (slAltitude == null) {
        break missingId;
      }

      id = R.id.sl_speed;
      ConstraintLayout slSpeed = ViewBindings.findChildViewById(rootView, id);
      if (slSpeed == null) {
        break missingId;
      }

      id = R.id.sl_start_time;
      ConstraintLayout slStartTime = ViewBindings.findChildViewById(rootView, id);
      if (slStartTime == null) {
        break missingId;
      }

      id = R.id.sl_sum_distance;
      ConstraintLayout slSumDistance = ViewBindings.findChildViewById(rootView, id);
      if (slSumDistance == null) {
        break missingId;
      }

      id = R.id.sl_time;
      ConstraintLayout slTime = ViewBindings.findChildViewById(rootView, id);
      if (slTime == null) {
        break missingId;
      }

      id = R.id.tv_altitude_info;
      TextView tvAltitudeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeInfo == null) {
        break missingId;
      }

      id = R.id.tv_altitude_unknow;
      TextView tvAltitudeUnknow = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeUnknow == null) {
        break missingId;
      }

      id = R.id.tv_speed_info;
      TextView tvSpeedInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedInfo == null) {
        break missingId;
      }

      id = R.id.tv_speed_unknow;
      TextView tvSpeedUnknow = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUnknow == null) {
        break missingId;
      }

      id = R.id.tv_sport_start;
      TextView tvSportStart = ViewBindings.findChildViewById(rootView, id);
      if (tvSportStart == null) {
        break missingId;
      }

      id = R.id.tv_start_time_info;
      TextView tvStartTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_sum_distance_info;
      TextView tvSumDistanceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSumDistanceInfo == null) {
        break missingId;
      }

      // tv_time_info is checked last, so it can be named in the message only when all twenty-eight
      // earlier ids were found.
      id = R.id.tv_time_info;
      TextView tvTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeInfo == null) {
        break missingId;
      }

      // The root is passed twice, once for the private rootView and once as clHomeCurSport, which
      // was cast from it at the start of the block.
      return new ViewHomeCurSportBinding((ConstraintLayout) rootView, clHomeCurSport, clSportStart,
          ivAltitudeExpend, ivEditStartTime, ivGoSport, ivSportStart, llAltitude, llSpeed,
          llStartTime, llSumDistance, llTime, ntAltitudeUnit, ntAltitudeValue, ntSpeedValue,
          ntStartTimeValue, ntSumDistanceValue, ntTimeValue, slAltitude, slSpeed, slStartTime,
          slSumDistance, slTime, tvAltitudeInfo, tvAltitudeUnknow, tvSpeedInfo, tvSpeedUnknow,
          tvSportStart, tvStartTimeInfo, tvSumDistanceInfo, tvTimeInfo);
    }
    // getResourceName turns the stored id into a package:id/entry name, so a missing
    // nt_speed_value gives a message ending in id/nt_speed_value.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, so callers catch the same type as for other
    // null failures, with the missing id in the text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
