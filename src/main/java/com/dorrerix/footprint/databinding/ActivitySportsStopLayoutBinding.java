/*
 * Holds typed references to the views of the sports stop layout, so callers can reach each child
 * without doing their own id lookups. A caller gets an instance in one of two ways: from inflate,
 * which inflates the layout and passes the root to bind, or by calling bind directly on a root it
 * already has. bind resolves every required child and wraps the included bottom section in its own
 * LayoutPlayBottomBinding. If any child is absent, bind throws instead of returning. A returned
 * binding therefore has every field set, and getRoot hands back the ConstraintLayout those fields
 * were found under.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calraro.map.MapView;
import com.github.mikephil.charting.charts.LineChart;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.play.view.PlayDateView;
import com.dorrerix.footprint.view.NightModeImageView;
import com.dorrerix.footprint.view.NightModeLayout;
import com.dorrerix.footprint.view.NightModeTextView;
import com.dorrerix.footprint.view.NumberText;
import com.dorrerix.footprint.view.PlayTrackButtonView;
import com.dorrerix.footprint.view.TimeLayout;
import com.dorrerix.lglocation.view.webview.WebView3D;

public final class ActivitySportsStopLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only through getRoot. bind casts it to
   * ConstraintLayout, so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and holds a non-null view once construction succeeds, because bind
   * calls the constructor only after every lookup has returned a view.
   */
  @NonNull
  public final NightModeLayout backColor;

  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final LineChart chart1;

  @NonNull
  public final NightModeLayout consBottom;

  @NonNull
  public final ConstraintLayout consIcon;

  @NonNull
  public final ConstraintLayout consTop;

  /**
   * Not a view but a nested binding for the included bottom layout. bind finds the include's root
   * by id, then wraps it with LayoutPlayBottomBinding.bind, so its children are reached as fields
   * of this object.
   */
  @NonNull
  public final LayoutPlayBottomBinding includeBottom;

  @NonNull
  public final NightModeImageView ivBack;

  @NonNull
  public final NightModeImageView ivIconAltitude;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final PlayTrackButtonView ivPlay;

  @NonNull
  public final NightModeImageView ivSportsTypeIcon;

  @NonNull
  public final MapView mapView;

  /**
   * A second MapView under its own id, separate from mapView. Both are required, so the layout
   * must contain both for bind to succeed.
   */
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
  public final TimeLayout resourceContent;

  @NonNull
  public final ConstraintLayout shareCons;

  @NonNull
  public final NightModeTextView tvAltitudeInfo;

  @NonNull
  public final NumberText tvAverageSpeed;

  @NonNull
  public final NightModeTextView tvAverageTips;

  @NonNull
  public final NumberText tvClimb;

  @NonNull
  public final NightModeTextView tvClimbTips;

  @NonNull
  public final NumberText tvDistance;

  @NonNull
  public final NumberText tvDuration;

  @NonNull
  public final NightModeTextView tvDurationTips;

  @NonNull
  public final NumberText tvFall;

  @NonNull
  public final NightModeTextView tvFallTips;

  @NonNull
  public final NightModeLayout tvFillBackground;

  @NonNull
  public final NumberText tvMaxSpeed;

  @NonNull
  public final NightModeTextView tvMaxSpeedTips;

  @NonNull
  public final NightModeTextView tvSplitLine;

  @NonNull
  public final NightModeTextView tvSportsType;

  /**
   * Private, so instances come only from bind. It stores the references without checking them, so
   * argument order must match the field list exactly; many neighbouring parameters share a type,
   * such as NumberText and NightModeTextView, and a swap would still compile.
   */
  private ActivitySportsStopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NightModeLayout backColor, @NonNull Group bottomGroup, @NonNull LineChart chart1,
      @NonNull NightModeLayout consBottom, @NonNull ConstraintLayout consIcon,
      @NonNull ConstraintLayout consTop, @NonNull LayoutPlayBottomBinding includeBottom,
      @NonNull NightModeImageView ivBack, @NonNull NightModeImageView ivIconAltitude,
      @NonNull ImageView ivLogo, @NonNull PlayTrackButtonView ivPlay,
      @NonNull NightModeImageView ivSportsTypeIcon, @NonNull MapView mapView,
      @NonNull MapView mapView2, @NonNull NightModeImageView nightmode2DPlay,
      @NonNull NightModeImageView nightmode3DPlay, @NonNull PlayDateView playDate,
      @NonNull WebView3D playWebView, @NonNull TimeLayout resourceContent,
      @NonNull ConstraintLayout shareCons, @NonNull NightModeTextView tvAltitudeInfo,
      @NonNull NumberText tvAverageSpeed, @NonNull NightModeTextView tvAverageTips,
      @NonNull NumberText tvClimb, @NonNull NightModeTextView tvClimbTips,
      @NonNull NumberText tvDistance, @NonNull NumberText tvDuration,
      @NonNull NightModeTextView tvDurationTips, @NonNull NumberText tvFall,
      @NonNull NightModeTextView tvFallTips, @NonNull NightModeLayout tvFillBackground,
      @NonNull NumberText tvMaxSpeed, @NonNull NightModeTextView tvMaxSpeedTips,
      @NonNull NightModeTextView tvSplitLine, @NonNull NightModeTextView tvSportsType) {
    this.rootView = rootView;
    this.backColor = backColor;
    this.bottomGroup = bottomGroup;
    this.chart1 = chart1;
    this.consBottom = consBottom;
    this.consIcon = consIcon;
    this.consTop = consTop;
    this.includeBottom = includeBottom;
    this.ivBack = ivBack;
    this.ivIconAltitude = ivIconAltitude;
    this.ivLogo = ivLogo;
    this.ivPlay = ivPlay;
    this.ivSportsTypeIcon = ivSportsTypeIcon;
    this.mapView = mapView;
    this.mapView2 = mapView2;
    this.nightmode2DPlay = nightmode2DPlay;
    this.nightmode3DPlay = nightmode3DPlay;
    this.playDate = playDate;
    this.playWebView = playWebView;
    this.resourceContent = resourceContent;
    this.shareCons = shareCons;
    this.tvAltitudeInfo = tvAltitudeInfo;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvAverageTips = tvAverageTips;
    this.tvClimb = tvClimb;
    this.tvClimbTips = tvClimbTips;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvDurationTips = tvDurationTips;
    this.tvFall = tvFall;
    this.tvFallTips = tvFallTips;
    this.tvFillBackground = tvFillBackground;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvMaxSpeedTips = tvMaxSpeedTips;
    this.tvSplitLine = tvSplitLine;
    this.tvSportsType = tvSportsType;
  }

  /**
   * Implements ViewBinding by returning the same root instance that bind received; this is the
   * view to attach when the binding was inflated without a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The root is inflated detached, gets no LayoutParams from a parent,
   * and is left for the caller to attach.
   */
  @NonNull
  public static ActivitySportsStopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so parent is used only to build the
   * root's LayoutParams. Adding the root is done separately below, and only when attachToParent is
   * true.
   */
  @NonNull
  public static ActivitySportsStopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sports_stop_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      // The root is added before bind runs, so if bind then throws, the root remains in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that holds these ids, not only one produced by inflate. Each found view is
   * assigned to a variable of a specific class, so a view that has the right id but the wrong
   * class fails with ClassCastException rather than the missing-view exception below.
   */
  @NonNull
  public static ActivitySportsStopLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing leaves its id in "id".
    int id;
    // The labeled block is the single failure exit: each break jumps past the return to the throw
    // at the end. Only completing every check reaches the constructor.
    missingId: {
      // The order of the checks decides which id is reported. If back_color and chart1 are both
      // absent, the break happens at back_color, and only that id appears in the message.
      id = R.ViewIds.back_color;
      NightModeLayout backColor = ViewBindings.findChildViewById(rootView, id);
      if (backColor == null) {
        break missingId;
      }

      id = R.ViewIds.bottom_group;
      Group bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.ViewIds.chart1;
      LineChart chart1 = ViewBindings.findChildViewById(rootView, id);
      if (chart1 == null) {
        break missingId;
      }

      id = R.ViewIds.cons_bottom;
      NightModeLayout consBottom = ViewBindings.findChildViewById(rootView, id);
      if (consBottom == null) {
        break missingId;
      }

      id = R.ViewIds.cons_icon;
      ConstraintLayout consIcon = ViewBindings.findChildViewById(rootView, id);
      if (consIcon == null) {
        break missingId;
      }

      id = R.ViewIds.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.ViewIds.includeBottom;
      // Found as a plain View because the include is bound as a whole. This null check covers only
      // the include's root; the children inside it are handled by LayoutPlayBottomBinding.bind.
      View includeBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeBottom == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built even when a later view
      // turns out to be absent; in that case the exception discards it.
      LayoutPlayBottomBinding binding_includeBottom = LayoutPlayBottomBinding.bind(includeBottom);

      id = R.ViewIds.iv_back;
      NightModeImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_icon_altitude;
      NightModeImageView ivIconAltitude = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAltitude == null) {
        break missingId;
      }

      id = R.ViewIds.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.ViewIds.iv_play;
      PlayTrackButtonView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.ViewIds.iv_sports_type_icon;
      NightModeImageView ivSportsTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSportsTypeIcon == null) {
        break missingId;
      }

      id = R.ViewIds.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.ViewIds.mapView2;
      MapView mapView2 = ViewBindings.findChildViewById(rootView, id);
      if (mapView2 == null) {
        break missingId;
      }

      id = R.ViewIds.nightmode2DPlay;
      NightModeImageView nightmode2DPlay = ViewBindings.findChildViewById(rootView, id);
      if (nightmode2DPlay == null) {
        break missingId;
      }

      id = R.ViewIds.nightmode3DPlay;
      NightModeImageView nightmode3DPlay = ViewBindings.findChildViewById(rootView, id);
      if (nightmode3DPlay == null) {
        break missingId;
      }

      id = R.ViewIds.playDate;
      // Custom view classes such as PlayDateView, WebView3D and TimeLayout are matched the same
      // way as platform views, by id first and then by class on assignment.
      PlayDateView playDate = ViewBindings.findChildViewById(rootView, id);
      if (playDate == null) {
        break missingId;
      }

      id = R.ViewIds.playWebView;
      WebView3D playWebView = ViewBindings.findChildViewById(rootView, id);
      if (playWebView == null) {
        break missingId;
      }

      id = R.ViewIds.resourceContent;
      TimeLayout resourceContent = ViewBindings.findChildViewById(rootView, id);
      if (resourceContent == null) {
        break missingId;
      }

      id = R.ViewIds.share_cons;
      ConstraintLayout shareCons = ViewBindings.findChildViewById(rootView, id);
      if (shareCons == null) {
        break missingId;
      }

      id = R.ViewIds.tv_altitude_info;
      NightModeTextView tvAltitudeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeInfo == null) {
        break missingId;
      }

      id = R.ViewIds.tv_average_speed;
      NumberText tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.ViewIds.tv_average_tips;
      NightModeTextView tvAverageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_climb;
      NumberText tvClimb = ViewBindings.findChildViewById(rootView, id);
      if (tvClimb == null) {
        break missingId;
      }

      id = R.ViewIds.tv_climb_tips;
      NightModeTextView tvClimbTips = ViewBindings.findChildViewById(rootView, id);
      if (tvClimbTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_distance;
      NumberText tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.ViewIds.tv_duration;
      NumberText tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.ViewIds.tv_duration_tips;
      NightModeTextView tvDurationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_fall;
      NumberText tvFall = ViewBindings.findChildViewById(rootView, id);
      if (tvFall == null) {
        break missingId;
      }

      id = R.ViewIds.tv_fall_tips;
      NightModeTextView tvFallTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFallTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_fill_background;
      NightModeLayout tvFillBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvFillBackground == null) {
        break missingId;
      }

      id = R.ViewIds.tv_max_speed;
      NumberText tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      id = R.ViewIds.tv_max_speed_tips;
      NightModeTextView tvMaxSpeedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_split_line;
      NightModeTextView tvSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSplitLine == null) {
        break missingId;
      }

      id = R.ViewIds.tv_sports_type;
      NightModeTextView tvSportsType = ViewBindings.findChildViewById(rootView, id);
      if (tvSportsType == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The cast ties the binding to a layout
      // whose root element is a ConstraintLayout, matching the return type of getRoot.
      return new ActivitySportsStopLayoutBinding((ConstraintLayout) rootView, backColor,
          bottomGroup, chart1, consBottom, consIcon, consTop, binding_includeBottom, ivBack,
          ivIconAltitude, ivLogo, ivPlay, ivSportsTypeIcon, mapView, mapView2, nightmode2DPlay,
          nightmode3DPlay, playDate, playWebView, resourceContent, shareCons, tvAltitudeInfo,
          tvAverageSpeed, tvAverageTips, tvClimb, tvClimbTips, tvDistance, tvDuration,
          tvDurationTips, tvFall, tvFallTips, tvFillBackground, tvMaxSpeed, tvMaxSpeedTips,
          tvSplitLine, tvSportsType);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // com.dorrerix.footprint:id/tv_fall, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, not a checked exception, so callers are
    // not forced to handle it. The message names the id from the first lookup that failed, never a
    // later one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
