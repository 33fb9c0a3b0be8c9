/*
 * Binds the activity_city_info layout, giving typed access to its sixteen required child views and
 * its ConstraintLayout root. Both inflate overloads inflate the layout and then hand the root to
 * bind. bind looks up each child by id in declaration order and builds the binding only when none
 * is missing. Otherwise it throws a NullPointerException carrying the resource name of the first
 * absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calraro.map.MapView;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NightModeImageView;

/**
 * All fields are final references set once by the private constructor; none can be null in a
 * constructed instance.
 */
public final class ActivityCityInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgCityName;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final RecyclerView cRecycleList;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final NightModeImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final NightModeImageView ivShare;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final View splitLine;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvLightCity;

  @NonNull
  public final TextView tvLightTime;

  @NonNull
  public final TextView tvMile;

  @NonNull
  public final TextView tvVisitRecord;

  /**
   * Only bind calls this, after checking each argument, so the constructor does no checks of its
   * own.
   */
  private ActivityCityInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View bgCityName,
      @NonNull View bottomShadow, @NonNull RecyclerView cRecycleList, @NonNull TextView cityName,
      @NonNull ConstraintLayout consRoot, @NonNull ImageView ivAvatar,
      @NonNull NightModeImageView ivBack, @NonNull ImageView ivLogo,
      @NonNull NightModeImageView ivShare, @NonNull MapView mapView, @NonNull View splitLine,
      @NonNull View topShadow, @NonNull TextView tvLightCity, @NonNull TextView tvLightTime,
      @NonNull TextView tvMile, @NonNull TextView tvVisitRecord) {
    this.rootView = rootView;
    this.bgCityName = bgCityName;
    this.bottomShadow = bottomShadow;
    this.cRecycleList = cRecycleList;
    this.cityName = cityName;
    this.consRoot = consRoot;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.ivShare = ivShare;
    this.mapView = mapView;
    this.splitLine = splitLine;
    this.topShadow = topShadow;
    this.tvLightCity = tvLightCity;
    this.tvLightTime = tvLightTime;
    this.tvMile = tvMile;
    this.tvVisitRecord = tvVisitRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the layout's root. A non-null parent
    // only supplies layout params at this step.
    View root = inflater.inflate(R.layout.activity_city_info, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after being attached, so a missing child throws with the view already
    // inside parent.
    return bind(root);
  }

  /**
   * The passed root must be a ConstraintLayout. That cast happens only after all sixteen lookups
   * succeed, and a wrong type then throws ClassCastException.
   */
  @NonNull
  public static ActivityCityInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // A null result from any lookup breaks out of this block and leaves id set to that view's id
    // for the message below.
    missingId: {
      id = R.id.bgCityName;
      View bgCityName = ViewBindings.findChildViewById(rootView, id);
      if (bgCityName == null) {
        break missingId;
      }

      id = R.id.bottomShadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.cRecycleList;
      RecyclerView cRecycleList = ViewBindings.findChildViewById(rootView, id);
      if (cRecycleList == null) {
        break missingId;
      }

      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      // This layout uses the consRoot id for this child, unlike the cons_root id looked up for the
      // field of the same name in the accomplish binding.
      id = R.id.consRoot;
      ConstraintLayout consRoot = ViewBindings.findChildViewById(rootView, id);
      if (consRoot == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      NightModeImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_share;
      NightModeImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.splitLine;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.topShadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tvLightCity;
      TextView tvLightCity = ViewBindings.findChildViewById(rootView, id);
      if (tvLightCity == null) {
        break missingId;
      }

      id = R.id.tvLightTime;
      TextView tvLightTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTime == null) {
        break missingId;
      }

      id = R.id.tvMile;
      TextView tvMile = ViewBindings.findChildViewById(rootView, id);
      if (tvMile == null) {
        break missingId;
      }

      // Example: if tvVisitRecord were absent, the fifteen earlier lookups succeed, id stays at
      // R.id.tvVisitRecord, and the exception names it.
      id = R.id.tvVisitRecord;
      TextView tvVisitRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitRecord == null) {
        break missingId;
      }

      // Runs only when every lookup above found its view.
      return new ActivityCityInfoBinding((ConstraintLayout) rootView, bgCityName, bottomShadow,
          cRecycleList, cityName, consRoot, ivAvatar, ivBack, ivLogo, ivShare, mapView, splitLine,
          topShadow, tvLightCity, tvLightTime, tvMile, tvVisitRecord);
    }
    // The id is turned into its full package:type/entry resource name for the message. This call
    // can throw Resources.NotFoundException if the id is not found in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
