/*
 * Binds the activity_play layout into one object whose fields hold the root ConstraintLayout,
 * twenty-four child views found by id and a nested LayoutPlayBottomBinding for the included bottom
 * section. Either inflate overload ends in bind, which runs twenty-five id lookups in a fixed
 * order and passes the included view on to LayoutPlayBottomBinding.bind. bind throws an exception
 * naming the first view it cannot find. The root is held twice, as the private rootView returned
 * by getRoot and as the public consRoot field, and both point to the same object.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calraro.map.MapView;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.play.view.PlayDateView;
import com.dorrerix.footprint.view.NightModeImageView;
import com.dorrerix.footprint.view.NightModeLayout;
import com.dorrerix.footprint.view.NightModeTextView;
import com.dorrerix.footprint.view.NumberText;
import com.dorrerix.footprint.view.PlayTrackButtonView;
import com.dorrerix.lglocation.view.webview.WebView3D;

public final class ActivityPlayBinding implements ViewBinding {
  /**
   * Same object as consRoot; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NightModeLayout bgTop;

  @NonNull
  public final NightModeLayout consBottom;

  /**
   * Not found by id: bind stores the root view itself here.
   */
  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final ConstraintLayout consRootSecond;

  @NonNull
  public final ConstraintLayout consTop;

  /**
   * Holds a binding rather than a view, so the included section's children are reached through its
   * own fields instead of through this class.
   */
  @NonNull
  public final LayoutPlayBottomBinding includeBottom;

  @NonNull
  public final NightModeImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final PlayTrackButtonView ivPlay;

  /**
   * mapView and mapView2 are two distinct MapView instances under separate ids. Likewise
   * playWebView and injectWebView are distinct views that share the WebView3D type.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final MapView mapView2;

  @NonNull
  public final NightModeImageView nightmode2DPlay;

  @NonNull
  public final NightModeImageView nightmode3DPlay;

  @NonNull
  public final PlayDateView playDate;

  @NonNull
  public final WebView3D playWebView;

  @NonNull
  public final View tempView;

  @NonNull
  public final ConstraintLayout topTitle;

  @NonNull
  public final NumberText tvAverageSpeed;

  @NonNull
  public final NightModeTextView tvAverageTips;

  @NonNull
  public final NumberText tvDuration;

  @NonNull
  public final NightModeTextView tvDurationTips;

  @NonNull
  public final NumberText tvMaxSpeed;

  @NonNull
  public final NightModeTextView tvMaxSpeedTips;

  @NonNull
  public final NumberText tvMileageEnd;

  @NonNull
  public final WebView3D injectWebView;

  @NonNull
  public final FrameLayout recordDarkContainer;

  /**
   * Private, so only bind creates instances, and it does so after every required view and the
   * nested binding were obtained.
   */
  private ActivityPlayBinding(@NonNull ConstraintLayout rootView, @NonNull NightModeLayout bgTop,
      @NonNull NightModeLayout consBottom, @NonNull ConstraintLayout consRoot,
      @NonNull ConstraintLayout consRootSecond, @NonNull ConstraintLayout consTop,
      @NonNull LayoutPlayBottomBinding includeBottom, @NonNull NightModeImageView ivBack,
      @NonNull ImageView ivLogo, @NonNull PlayTrackButtonView ivPlay, @NonNull MapView mapView,
      @NonNull MapView mapView2, @NonNull NightModeImageView nightmode2DPlay,
      @NonNull NightModeImageView nightmode3DPlay, @NonNull PlayDateView playDate,
      @NonNull WebView3D playWebView, @NonNull View tempView,
      @NonNull ConstraintLayout topTitle, @NonNull NumberText tvAverageSpeed,
      @NonNull NightModeTextView tvAverageTips, @NonNull NumberText tvDuration,
      @NonNull NightModeTextView tvDurationTips, @NonNull NumberText tvMaxSpeed,
      @NonNull NightModeTextView tvMaxSpeedTips, @NonNull NumberText tvMileageEnd,
      @NonNull WebView3D injectWebView, @NonNull FrameLayout recordDarkContainer) {
    this.rootView = rootView;
    this.bgTop = bgTop;
    this.consBottom = consBottom;
    this.consRoot = consRoot;
    this.consRootSecond = consRootSecond;
    this.consTop = consTop;
    this.includeBottom = includeBottom;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.ivPlay = ivPlay;
    this.mapView = mapView;
    this.mapView2 = mapView2;
    this.nightmode2DPlay = nightmode2DPlay;
    this.nightmode3DPlay = nightmode3DPlay;
    this.playDate = playDate;
    this.playWebView = playWebView;
    this.tempView = tempView;
    this.topTitle = topTitle;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvAverageTips = tvAverageTips;
    this.tvDuration = tvDuration;
    this.tvDurationTips = tvDurationTips;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvMaxSpeedTips = tvMaxSpeedTips;
    this.tvMileageEnd = tvMileageEnd;
    this.injectWebView = injectWebView;
    this.recordDarkContainer = recordDarkContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. A parent, when given, only provides layout
    // params, and addView below attaches the root. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order inside a labeled block. The first null breaks out with id still
   * naming that view, so only the earliest missing view in this order is reported.
   */
  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bg_top;
      NightModeLayout bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.cons_bottom;
      NightModeLayout consBottom = ViewBindings.findChildViewById(rootView, id);
      if (consBottom == null) {
        break missingId;
      }

      // Taken by cast instead of lookup, because findChildViewById searches only the root's
      // descendants. This cast runs after bgTop and consBottom have been found, so a root that is
      // not a ConstraintLayout fails with ClassCastException before the remaining lookups.
      ConstraintLayout consRoot = (ConstraintLayout) rootView;

      id = R.id.cons_root_second;
      ConstraintLayout consRootSecond = ViewBindings.findChildViewById(rootView, id);
      if (consRootSecond == null) {
        break missingId;
      }

      id = R.id.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.id.includeBottom;
      // The include is first found as a plain View, so that a missing include is reported under
      // its own id through the path below.
      View includeBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeBottom == null) {
        break missingId;
      }
      // Only now is the included view handed to LayoutPlayBottomBinding.bind. Any exception it
      // throws for its own children propagates out of this method unchanged and skips the message
      // built here.
      LayoutPlayBottomBinding binding_includeBottom = LayoutPlayBottomBinding.bind(includeBottom);

      id = R.id.iv_back;
      NightModeImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_play;
      PlayTrackButtonView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapView2;
      MapView mapView2 = ViewBindings.findChildViewById(rootView, id);
      if (mapView2 == null) {
        break missingId;
      }

      id = R.id.nightmode2DPlay;
      NightModeImageView nightmode2DPlay = ViewBindings.findChildViewById(rootView, id);
      if (nightmode2DPlay == null) {
        break missingId;
      }

      id = R.id.nightmode3DPlay;
      NightModeImageView nightmode3DPlay = ViewBindings.findChildViewById(rootView, id);
      if (nightmode3DPlay == null) {
        break missingId;
      }

      id = R.id.playDate;
      PlayDateView playDate = ViewBindings.findChildViewById(rootView, id);
      if (playDate == null) {
        break missingId;
      }

      id = R.id.playWebView;
      WebView3D playWebView = ViewBindings.findChildViewById(rootView, id);
      if (playWebView == null) {
        break missingId;
      }

      id = R.id.tempView;
      View tempView = ViewBindings.findChildViewById(rootView, id);
      if (tempView == null) {
        break missingId;
      }

      id = R.id.top_title;
      ConstraintLayout topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.tv_average_speed;
      NumberText tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_average_tips;
      NightModeTextView tvAverageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageTips == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      NumberText tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_tips;
      NightModeTextView tvDurationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTips == null) {
        break missingId;
      }

      id = R.id.tv_max_speed;
      NumberText tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_tips;
      NightModeTextView tvMaxSpeedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedTips == null) {
        break missingId;
      }

      id = R.id.tv_mileage_end;
      NumberText tvMileageEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageEnd == null) {
        break missingId;
      }

      id = R.id.inject_web_view;
      WebView3D injectWebView = ViewBindings.findChildViewById(rootView, id);
      if (injectWebView == null) {
        break missingId;
      }

      id = R.id.record_dark_container;
      FrameLayout recordDarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordDarkContainer == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object already stored in consRoot, so rootView
      // and consRoot end up identical.
      return new ActivityPlayBinding((ConstraintLayout) rootView, bgTop, consBottom, consRoot,
          consRootSecond, consTop, binding_includeBottom, ivBack, ivLogo, ivPlay, mapView, mapView2,
          nightmode2DPlay, nightmode3DPlay, playDate, playWebView, tempView, topTitle,
          tvAverageSpeed, tvAverageTips, tvDuration, tvDurationTips, tvMaxSpeed, tvMaxSpeedTips,
          tvMileageEnd,
          injectWebView, recordDarkContainer);
    }
    // getResourceName converts the saved int id into its package:type/entry name. For example, a
    // missing tv_duration gives a message ending in id/tv_duration.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it reaches whoever called inflate or bind unless that caller
    // catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
