/*
 * Gives typed access to the views of the playback bottom bar: date, mileage, timer, speed controls
 * and logos. Both inflate overloads inflate the layout without attaching it, may add it to a
 * parent, and pass the layout's own root to bind. bind finds each required child by id in a fixed
 * order and either builds the instance or throws an exception naming the first missing id. The
 * root must be a ConstraintLayout, and the same root object is returned by getRoot and stored in
 * includeBottom.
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

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NightModeImageView;
import com.dorrerix.footprint.view.NightModeLayout;
import com.dorrerix.footprint.view.NightModeTextView;
import com.dorrerix.footprint.view.NumberText;

@SuppressWarnings("ALL")
public final class LayoutPlayBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NightModeLayout bgBottom;

  /**
   * Not looked up by id: bind stores the root itself here, so includeBottom and getRoot() are
   * always the same object.
   */
  @NonNull
  public final ConstraintLayout includeBottom;

  @NonNull
  public final ImageView ivPlayLogo;

  @NonNull
  public final ImageView ivSpeed;

  @NonNull
  public final ImageView ivTimer;

  @NonNull
  public final ConstraintLayout playBottom;

  @NonNull
  public final NightModeImageView playTextLogo;

  @NonNull
  public final NightModeTextView tvDate;

  @NonNull
  public final NumberText tvMileage;

  @NonNull
  public final TextView tvMileageTips;

  @NonNull
  public final NightModeTextView tvPlayTip;

  @NonNull
  public final NightModeTextView tvSpeedNext;

  @NonNull
  public final NightModeTextView tvSpeedPre;

  @NonNull
  public final NumberText tvTimer;

  private LayoutPlayBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull NightModeLayout bgBottom, @NonNull ConstraintLayout includeBottom,
      @NonNull ImageView ivPlayLogo, @NonNull ImageView ivSpeed, @NonNull ImageView ivTimer,
      @NonNull ConstraintLayout playBottom, @NonNull NightModeImageView playTextLogo,
      @NonNull NightModeTextView tvDate, @NonNull NumberText tvMileage,
      @NonNull TextView tvMileageTips, @NonNull NightModeTextView tvPlayTip,
      @NonNull NightModeTextView tvSpeedNext, @NonNull NightModeTextView tvSpeedPre,
      @NonNull NumberText tvTimer) {
    this.rootView = rootView;
    this.bgBottom = bgBottom;
    this.includeBottom = includeBottom;
    this.ivPlayLogo = ivPlayLogo;
    this.ivSpeed = ivSpeed;
    this.ivTimer = ivTimer;
    this.playBottom = playBottom;
    this.playTextLogo = playTextLogo;
    this.tvDate = tvDate;
    this.tvMileage = tvMileage;
    this.tvMileageTips = tvMileageTips;
    this.tvPlayTip = tvPlayTip;
    this.tvSpeedNext = tvSpeedNext;
    this.tvSpeedPre = tvSpeedPre;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate: with no parent, nothing is attached and the root gets no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent. When a parent is given, it still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_play_bottom, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly. The view
    // is added after inflation, so bind still receives the layout root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in declaration order and stop at the first null; break skips the constructor and
    // leaves id set to the missing view's id. For example, if bg_bottom is found but iv_play_logo
    // is not, the error names iv_play_logo even if later views are also absent.
    missingId: {
      id = R.ViewIds.bg_bottom;
      NightModeLayout bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      // Fills includeBottom with the root itself, so this step records no id and can never break.
      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, before
      // any later lookup runs.
      ConstraintLayout includeBottom = (ConstraintLayout) rootView;

      id = R.ViewIds.iv_play_logo;
      ImageView ivPlayLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayLogo == null) {
        break missingId;
      }

      id = R.ViewIds.iv_speed;
      ImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed == null) {
        break missingId;
      }

      id = R.ViewIds.iv_timer;
      ImageView ivTimer = ViewBindings.findChildViewById(rootView, id);
      if (ivTimer == null) {
        break missingId;
      }

      id = R.ViewIds.play_bottom;
      ConstraintLayout playBottom = ViewBindings.findChildViewById(rootView, id);
      if (playBottom == null) {
        break missingId;
      }

      id = R.ViewIds.play_text_logo;
      NightModeImageView playTextLogo = ViewBindings.findChildViewById(rootView, id);
      if (playTextLogo == null) {
        break missingId;
      }

      id = R.ViewIds.tv_date;
      NightModeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_mileage;
      NumberText tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.ViewIds.tv_mileage_tips;
      TextView tvMileageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_play_tip;
      NightModeTextView tvPlayTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTip == null) {
        break missingId;
      }

      id = R.ViewIds.tv_speed_next;
      NightModeTextView tvSpeedNext = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedNext == null) {
        break missingId;
      }

      id = R.ViewIds.tv_speed_pre;
      NightModeTextView tvSpeedPre = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedPre == null) {
        break missingId;
      }

      id = R.ViewIds.tv_timer;
      NumberText tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The root is cast again for rootView; the same cast already succeeded above, so this one
      // cannot fail.
      return new LayoutPlayBottomBinding((ConstraintLayout) rootView, bgBottom, includeBottom,
          ivPlayLogo, ivSpeed, ivTimer, playBottom, playTextLogo, tvDate, tvMileage, tvMileageTips,
          tvPlayTip, tvSpeedNext, tvSpeedPre, tvTimer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
