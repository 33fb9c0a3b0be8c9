/*
 * Binds the trip detail layout. inflate inflates it and passes the root to bind, which finds each
 * required child by id and stores them all as final public fields. If a child is absent, bind
 * instead throws a NullPointerException naming the first one. This binding has no nested include
 * binding, and it types its children as platform ImageView, TextView or plain View, besides the
 * map and chart classes.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calraro.map.MapView;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.trip.view.HomeTripChartView;

public final class ActivityTripDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class with this id is accepted, and callers need a cast to
   * reach widget-specific methods. The same holds for topShadow.
   */
  @NonNull
  public final View bgTripName;

  @NonNull
  public final HomeTripChartView chartView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivShareRed;

  @NonNull
  public final MapView mapView;

  /**
   * Shares the id name top_bar with the trip list binding but is a ConstraintLayout here. Ids are
   * looked up only under the root given to bind, so each layout can use its own class for that id.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceRight;

  @NonNull
  public final TextView tvTimeRange;

  @NonNull
  public final TextView tvTripName;

  /**
   * Private and unchecked: it only stores references, so argument order must match the fields.
   * Several adjacent parameters are ImageView or TextView, and a swap would still compile.
   */
  private ActivityTripDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View bgTripName,
      @NonNull HomeTripChartView chartView, @NonNull ImageView ivBack, @NonNull ImageView ivLogo,
      @NonNull ImageView ivShare, @NonNull ImageView ivShareRed, @NonNull MapView mapView,
      @NonNull ConstraintLayout topBar, @NonNull View topShadow, @NonNull TextView tvDistance,
      @NonNull TextView tvDistanceRight, @NonNull TextView tvTimeRange,
      @NonNull TextView tvTripName) {
    this.rootView = rootView;
    this.bgTripName = bgTripName;
    this.chartView = chartView;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.ivShare = ivShare;
    this.ivShareRed = ivShareRed;
    this.mapView = mapView;
    this.topBar = topBar;
    this.topShadow = topShadow;
    this.tvDistance = tvDistance;
    this.tvDistanceRight = tvDistanceRight;
    this.tvTimeRange = tvTimeRange;
    this.tvTripName = tvTripName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies LayoutParams during inflation. The root is added to it only when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ActivityTripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view found with the right id but an incompatible class fails its typed assignment with
   * ClassCastException, not with the missing-view exception.
   */
  @NonNull
  public static ActivityTripDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing leaves its id in "id".
    int id;
    missingId: {
      id = R.ViewIds.bg_trip_name;
      View bgTripName = ViewBindings.findChildViewById(rootView, id);
      if (bgTripName == null) {
        break missingId;
      }

      id = R.ViewIds.chart_view;
      HomeTripChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.ViewIds.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // iv_share and iv_share_red are looked up as two separate required views, so a layout that
      // has only one of them fails here.
      id = R.ViewIds.iv_share_red;
      ImageView ivShareRed = ViewBindings.findChildViewById(rootView, id);
      if (ivShareRed == null) {
        break missingId;
      }

      id = R.ViewIds.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.ViewIds.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.ViewIds.top_shadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.ViewIds.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.ViewIds.tv_distance_right;
      TextView tvDistanceRight = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceRight == null) {
        break missingId;
      }

      id = R.ViewIds.tv_time_range;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trip_name;
      TextView tvTripName = ViewBindings.findChildViewById(rootView, id);
      if (tvTripName == null) {
        break missingId;
      }

      // All children were found by this point. The cast still requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityTripDetailBinding((ConstraintLayout) rootView, bgTripName, chartView,
          ivBack, ivLogo, ivShare, ivShareRed, mapView, topBar, topShadow, tvDistance, tvDistanceRight,
          tvTimeRange, tvTripName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first absent id. For example, if bg_trip_name and chart_view are
    // both absent, only bg_trip_name is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
