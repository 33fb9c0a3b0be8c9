/*
 * Binds the views of the sports layout: a map, a CircleLoadingView, three info panels named
 * normal, run and walk, and the stop and close controls. Both inflate methods end in bind. bind
 * looks up eleven children by ID, assigns the root itself to the field root, and builds the
 * binding only if nothing is missing. All three info panels are required lookups, so the layout
 * must contain each of them.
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
import com.dorrerix.footprint.view.CircleLoadingView;
import com.dorrerix.footprint.view.NormalSportsInfoView;
import com.dorrerix.footprint.view.RunSportsInfoView;
import com.dorrerix.footprint.view.WalkSportsInfoView;

public final class ActivitySportsLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is identical to the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consStop;

  @NonNull
  public final ConstraintLayout endSportBtn;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CircleLoadingView loading;

  @NonNull
  public final MapView mapView;

  /**
   * The three info views are distinct types, each found by its own ID, and bind fails if any of
   * them is absent.
   */
  @NonNull
  public final NormalSportsInfoView normalInfo;

  /**
   * Not looked up: bind sets this to the root view itself, so it and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RunSportsInfoView runInfo;

  @NonNull
  public final ImageView sportsIcon;

  @NonNull
  public final TextView tvLongClick;

  @NonNull
  public final TextView tvStop;

  @NonNull
  public final WalkSportsInfoView walkInfo;

  private ActivitySportsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consStop, @NonNull ConstraintLayout endSportBtn,
      @NonNull ImageView ivClose, @NonNull CircleLoadingView loading, @NonNull MapView mapView,
      @NonNull NormalSportsInfoView normalInfo, @NonNull ConstraintLayout root,
      @NonNull RunSportsInfoView runInfo, @NonNull ImageView sportsIcon,
      @NonNull TextView tvLongClick, @NonNull TextView tvStop, @NonNull WalkSportsInfoView walkInfo) {
    this.rootView = rootView;
    this.consStop = consStop;
    this.endSportBtn = endSportBtn;
    this.ivClose = ivClose;
    this.loading = loading;
    this.mapView = mapView;
    this.normalInfo = normalInfo;
    this.root = root;
    this.runInfo = runInfo;
    this.sportsIcon = sportsIcon;
    this.tvLongClick = tvLongClick;
    this.tvStop = tvStop;
    this.walkInfo = walkInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout's own root, which bind requires;
    // attaching is done below through addView.
    View root = inflater.inflate(R.layout.activity_sports_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // Any null lookup breaks out to the throw, skipping construction, and id keeps the ID that
    // failed.
    missingId: {
      id = R.ViewIds.cons_stop;
      ConstraintLayout consStop = ViewBindings.findChildViewById(rootView, id);
      if (consStop == null) {
        break missingId;
      }

      id = R.ViewIds.end_sport_btn;
      ConstraintLayout endSportBtn = ViewBindings.findChildViewById(rootView, id);
      if (endSportBtn == null) {
        break missingId;
      }

      id = R.ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.ViewIds.loading;
      CircleLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.ViewIds.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.ViewIds.normal_info;
      NormalSportsInfoView normalInfo = ViewBindings.findChildViewById(rootView, id);
      if (normalInfo == null) {
        break missingId;
      }

      // This cast sits between the normal_info and run_info lookups. A root that is not a
      // ConstraintLayout therefore fails here only if the first six children were found; otherwise
      // the missing-view exception comes first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.ViewIds.run_info;
      RunSportsInfoView runInfo = ViewBindings.findChildViewById(rootView, id);
      if (runInfo == null) {
        break missingId;
      }

      id = R.ViewIds.sports_icon;
      ImageView sportsIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportsIcon == null) {
        break missingId;
      }

      id = R.ViewIds.tv_long_click;
      TextView tvLongClick = ViewBindings.findChildViewById(rootView, id);
      if (tvLongClick == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      id = R.ViewIds.walk_info;
      WalkSportsInfoView walkInfo = ViewBindings.findChildViewById(rootView, id);
      if (walkInfo == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as root, so both fields refer to the same view.
      return new ActivitySportsLayoutBinding((ConstraintLayout) rootView, consStop, endSportBtn,
          ivClose, loading, mapView, normalInfo, root, runInfo, sportsIcon, tvLongClick, tvStop,
          walkInfo);
    }
    // Maps the failed ID to its resource name; for example, a missing walk_info yields a message
    // ending in id/walk_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
