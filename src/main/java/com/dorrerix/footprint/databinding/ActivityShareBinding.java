/*
 * Keeps typed references to the share screen's views: a map, a fog overlay, image buttons, two
 * panels of the app's own share types and a type list. Both inflate methods lead into bind. bind
 * first casts the root to ConstraintLayout, then looks up thirteen children by ID, and builds the
 * binding only if every lookup succeeds. The root also serves as consRoot, so getRoot() and
 * consRoot return the same object.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calraro.map.MapView;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.share.view.ShareDataTemplateView;
import com.dorrerix.footprint.ui.share.view.ShareSettingView;
import com.dorrerix.footprint.view.FogView;
import com.dorrerix.footprint.view.NightModeImageView;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as consRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by a lookup: bind assigns the root view itself here, so changes made through
   * consRoot act on the whole layout.
   */
  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final ConstraintLayout consTop;

  /**
   * findChildViewById returns whatever type the assignment asks for, so the layout's view at
   * fogView must really be a FogView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FogView fogView;

  /**
   * The four NightModeImageView fields come from four IDs named iv_back, iv_more, ivPlay and
   * iv_share; the naming styles are mixed, and each must match the layout exactly.
   */
  @NonNull
  public final NightModeImageView ivBack;

  @NonNull
  public final NightModeImageView ivMore;

  @NonNull
  public final NightModeImageView ivPlay;

  @NonNull
  public final NightModeImageView ivShare;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ShareSettingView setting;

  @NonNull
  public final ShareDataTemplateView shareDataTemplate;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDismiss;

  @NonNull
  public final RecyclerView typeList;

  @NonNull
  public final ConstraintLayout typeListLayout;

  private ActivityShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consRoot, @NonNull ConstraintLayout consTop,
      @NonNull FogView fogView, @NonNull NightModeImageView ivBack,
      @NonNull NightModeImageView ivMore, @NonNull NightModeImageView ivPlay,
      @NonNull NightModeImageView ivShare, @NonNull MapView mapView,
      @NonNull ShareSettingView setting, @NonNull ShareDataTemplateView shareDataTemplate,
      @NonNull TextView tvConfirm, @NonNull TextView tvDismiss, @NonNull RecyclerView typeList,
      @NonNull ConstraintLayout typeListLayout) {
    this.rootView = rootView;
    this.consRoot = consRoot;
    this.consTop = consTop;
    this.fogView = fogView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivPlay = ivPlay;
    this.ivShare = ivShare;
    this.mapView = mapView;
    this.setting = setting;
    this.shareDataTemplate = shareDataTemplate;
    this.tvConfirm = tvConfirm;
    this.tvDismiss = tvDismiss;
    this.typeList = typeList;
    this.typeListLayout = typeListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root rather than parent;
    // attaching, when requested, happens through addView.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // A null lookup breaks out of this block to the throw, leaving id set to the ID that failed.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, even if children are also missing.
      ConstraintLayout consRoot = (ConstraintLayout) rootView;

      id = R.ViewIds.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.ViewIds.fogView;
      FogView fogView = ViewBindings.findChildViewById(rootView, id);
      if (fogView == null) {
        break missingId;
      }

      id = R.ViewIds.iv_back;
      NightModeImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_more;
      NightModeImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.ViewIds.ivPlay;
      NightModeImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.ViewIds.iv_share;
      NightModeImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.ViewIds.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.ViewIds.setting;
      ShareSettingView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.ViewIds.shareDataTemplate;
      ShareDataTemplateView shareDataTemplate = ViewBindings.findChildViewById(rootView, id);
      if (shareDataTemplate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.ViewIds.tv_dismiss;
      TextView tvDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tvDismiss == null) {
        break missingId;
      }

      id = R.ViewIds.type_list;
      RecyclerView typeList = ViewBindings.findChildViewById(rootView, id);
      if (typeList == null) {
        break missingId;
      }

      id = R.ViewIds.type_list_layout;
      ConstraintLayout typeListLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeListLayout == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as consRoot, and both fields refer to one
      // object.
      return new ActivityShareBinding((ConstraintLayout) rootView, consRoot, consTop, fogView,
          ivBack, ivMore, ivPlay, ivShare, mapView, setting, shareDataTemplate, tvConfirm,
          tvDismiss, typeList, typeListLayout);
    }
    // Converts the failed int ID into its resource name; for example, an absent type_list gives a
    // name ending in id/type_list, which then goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
