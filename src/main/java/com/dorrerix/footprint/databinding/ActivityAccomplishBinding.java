/*
 * Wraps the activity_accomplish layout so callers reach its child views through typed final fields
 * instead of repeated findViewById calls. Callers either use an inflate overload, which ends in
 * bind, or pass an already inflated root straight to bind. bind looks up each required child by id
 * in a fixed order. Only when every child is found does it call the private constructor, so a
 * returned instance never holds a null field. The first missing child stops the lookups and raises
 * a NullPointerException naming that id.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calraro.map.MapView;
import com.google.android.material.tabs.TabLayout;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NightModeImageView;
import com.dorrerix.footprint.view.NightModeLayout;
import com.dorrerix.footprint.view.TimeLayout;

/**
 * Holds one typed reference per required child view, plus the root; every field is final and is
 * set once in the constructor.
 */
public final class ActivityAccomplishBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and exposed through getRoot; bind casts whatever root it
   * receives to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NightModeLayout consBottom;

  @NonNull
  public final ConstraintLayout consInfo;

  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final NightModeImageView ivBack;

  @NonNull
  public final NightModeImageView ivShare;

  @NonNull
  public final LinearLayout llCityCount;

  @NonNull
  public final LinearLayout llFar;

  @NonNull
  public final LinearLayout llLong;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final View shareBgColor;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TimeLayout timeLayout;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvFarCity;

  @NonNull
  public final TextView tvFarCityDes;

  @NonNull
  public final TextView tvLongCity;

  @NonNull
  public final TextView tvLongCityDes;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStopDuration;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed its null check.
   */
  private ActivityAccomplishBinding(@NonNull ConstraintLayout rootView,
      @NonNull NightModeLayout consBottom, @NonNull ConstraintLayout consInfo,
      @NonNull ConstraintLayout consRoot, @NonNull NightModeImageView ivBack,
      @NonNull NightModeImageView ivShare, @NonNull LinearLayout llCityCount,
      @NonNull LinearLayout llFar, @NonNull LinearLayout llLong, @NonNull LinearLayout llTips,
      @NonNull MapView mapView, @NonNull View shareBgColor, @NonNull TabLayout tabLayout,
      @NonNull TimeLayout timeLayout, @NonNull TextView tvCount, @NonNull TextView tvFarCity,
      @NonNull TextView tvFarCityDes, @NonNull TextView tvLongCity,
      @NonNull TextView tvLongCityDes, @NonNull TextView tvName, @NonNull TextView tvStopDuration,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.consBottom = consBottom;
    this.consInfo = consInfo;
    this.consRoot = consRoot;
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.llCityCount = llCityCount;
    this.llFar = llFar;
    this.llLong = llLong;
    this.llTips = llTips;
    this.mapView = mapView;
    this.shareBgColor = shareBgColor;
    this.tabLayout = tabLayout;
    this.timeLayout = timeLayout;
    this.tvCount = tvCount;
    this.tvFarCity = tvFarCity;
    this.tvFarCityDes = tvFarCityDes;
    this.tvLongCity = tvLongCity;
    this.tvLongCityDes = tvLongCityDes;
    this.tvName = tvName;
    this.tvStopDuration = tvStopDuration;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, the top of the bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityAccomplishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccomplishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
    // than the parent. A non-null parent is still used to build the root's layout params.
    // Attaching, if wanted, is done separately below.
    View root = inflater.inflate(R.layout.activity_accomplish, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a child still throws even though its root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. The root must be a ConstraintLayout: the cast comes only
   * after all lookups succeed, and otherwise it throws ClassCastException.
   */
  @NonNull
  public static ActivityAccomplishBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block. That skips the constructor and falls
    // through to the throw below, with id still holding the failing view's id.
    missingId: {
      id = R.id.consBottom;
      NightModeLayout consBottom = ViewBindings.findChildViewById(rootView, id);
      if (consBottom == null) {
        break missingId;
      }

      id = R.id.consInfo;
      ConstraintLayout consInfo = ViewBindings.findChildViewById(rootView, id);
      if (consInfo == null) {
        break missingId;
      }

      // The id here is cons_root while the field is consRoot, so renaming the layout id means
      // changing this line as well.
      id = R.id.cons_root;
      ConstraintLayout consRoot = ViewBindings.findChildViewById(rootView, id);
      if (consRoot == null) {
        break missingId;
      }

      id = R.id.iv_back;
      NightModeImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_share;
      NightModeImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llCityCount;
      LinearLayout llCityCount = ViewBindings.findChildViewById(rootView, id);
      if (llCityCount == null) {
        break missingId;
      }

      id = R.id.llFar;
      LinearLayout llFar = ViewBindings.findChildViewById(rootView, id);
      if (llFar == null) {
        break missingId;
      }

      id = R.id.llLong;
      LinearLayout llLong = ViewBindings.findChildViewById(rootView, id);
      if (llLong == null) {
        break missingId;
      }

      id = R.id.llTips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.shareBgColor;
      View shareBgColor = ViewBindings.findChildViewById(rootView, id);
      if (shareBgColor == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.time_layout;
      TimeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      // Example: if the layout had no tvCount, the thirteen lookups from consBottom through
      // time_layout succeed. id is left at R.id.tvCount, the break skips the remaining lookups,
      // and the exception message names that id.
      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvFarCity;
      TextView tvFarCity = ViewBindings.findChildViewById(rootView, id);
      if (tvFarCity == null) {
        break missingId;
      }

      id = R.id.tvFarCityDes;
      TextView tvFarCityDes = ViewBindings.findChildViewById(rootView, id);
      if (tvFarCityDes == null) {
        break missingId;
      }

      id = R.id.tvLongCity;
      TextView tvLongCity = ViewBindings.findChildViewById(rootView, id);
      if (tvLongCity == null) {
        break missingId;
      }

      id = R.id.tvLongCityDes;
      TextView tvLongCityDes = ViewBindings.findChildViewById(rootView, id);
      if (tvLongCityDes == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStopDuration;
      TextView tvStopDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvStopDuration == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twenty-one child lookups returned non-null. The cast of rootView is
      // not checked beforehand.
      return new ActivityAccomplishBinding((ConstraintLayout) rootView, consBottom, consInfo,
          consRoot, ivBack, ivShare, llCityCount, llFar, llLong, llTips, mapView, shareBgColor,
          tabLayout, timeLayout, tvCount, tvFarCity, tvFarCityDes, tvLongCity, tvLongCityDes, tvName,
          tvStopDuration, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable. It can itself throw Resources.NotFoundException if the root's resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
