/*
 * Holds direct references to the views of the settings screen layout, so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated root to bind. bind looks up
 * nineteen children by ID in a fixed order and builds the instance only when every one is found;
 * otherwise it throws and no binding is returned. The root must be a ConstraintLayout, since bind
 * casts it before construction.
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

import com.suke.widget.SwitchButton;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.TitleLayout;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; only getRoot exposes it, and it is the same object bind
   * searched under.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four row containers and every field below are found by ID under the root, so none is null
   * once construction succeeds.
   */
  @NonNull
  public final ConstraintLayout consDaysInform;

  @NonNull
  public final ConstraintLayout consFinger;

  @NonNull
  public final ConstraintLayout consInform;

  @NonNull
  public final ConstraintLayout consStopInform;

  @NonNull
  public final ImageView ivInformArrowIcon;

  /**
   * The three toggles are SwitchButton widgets from the com.suke.widget package; callers read them
   * or listen to them directly through these public final references.
   */
  @NonNull
  public final SwitchButton switchDaysInform;

  @NonNull
  public final SwitchButton switchFinger;

  @NonNull
  public final SwitchButton switchStopInform;

  /**
   * App-specific title bar found by the ID name top_bar, the same name the sports icon binding
   * uses; each lookup searches only under its own root, so the shared name does not clash.
   */
  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvDaysInform;

  @NonNull
  public final TextView tvDaysInformDescribe;

  @NonNull
  public final TextView tvFinger;

  @NonNull
  public final TextView tvInform;

  @NonNull
  public final TextView tvInformTime;

  @NonNull
  public final TextView tvInformValue;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView tvStopInform;

  @NonNull
  public final TextView tvStopInformDescribe;

  @NonNull
  public final TextView tvTimeLine;

  /**
   * Private, so a binding can only come from inflate or bind, which pass only views that were
   * found; the constructor just stores the references.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consDaysInform, @NonNull ConstraintLayout consFinger,
      @NonNull ConstraintLayout consInform, @NonNull ConstraintLayout consStopInform,
      @NonNull ImageView ivInformArrowIcon, @NonNull SwitchButton switchDaysInform,
      @NonNull SwitchButton switchFinger, @NonNull SwitchButton switchStopInform,
      @NonNull TitleLayout topBar, @NonNull TextView tvDaysInform,
      @NonNull TextView tvDaysInformDescribe, @NonNull TextView tvFinger, @NonNull TextView tvInform,
      @NonNull TextView tvInformTime, @NonNull TextView tvInformValue, @NonNull TextView tvPrivate,
      @NonNull TextView tvStopInform, @NonNull TextView tvStopInformDescribe,
      @NonNull TextView tvTimeLine) {
    this.rootView = rootView;
    this.consDaysInform = consDaysInform;
    this.consFinger = consFinger;
    this.consInform = consInform;
    this.consStopInform = consStopInform;
    this.ivInformArrowIcon = ivInformArrowIcon;
    this.switchDaysInform = switchDaysInform;
    this.switchFinger = switchFinger;
    this.switchStopInform = switchStopInform;
    this.topBar = topBar;
    this.tvDaysInform = tvDaysInform;
    this.tvDaysInformDescribe = tvDaysInformDescribe;
    this.tvFinger = tvFinger;
    this.tvInform = tvInform;
    this.tvInformTime = tvInformTime;
    this.tvInformValue = tvInformValue;
    this.tvPrivate = tvPrivate;
    this.tvStopInform = tvStopInform;
    this.tvStopInformDescribe = tvStopInformDescribe;
    this.tvTimeLine = tvTimeLine;
  }

  /**
   * Returns exactly the object given to bind, typed as ConstraintLayout because bind casts it to
   * that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so LayoutInflater has no container to turn the
   * root's XML layout attributes into layout params.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and parent is passed only so LayoutInflater can build
    // layout params; the result is therefore the layout's own top view, not parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the throw below, skipping the
    // constructor, and id still holds the ID that failed; for example, if only tv_finger is
    // absent, id equals R.ViewIds.tv_finger when control leaves the block.
    missingId: {
      // Lookups run in ID-name order, so when several views are missing, only the earliest in this
      // sequence is reported, starting with cons_days_inform.
      id = R.ViewIds.cons_days_inform;
      ConstraintLayout consDaysInform = ViewBindings.findChildViewById(rootView, id);
      if (consDaysInform == null) {
        break missingId;
      }

      id = R.ViewIds.cons_finger;
      ConstraintLayout consFinger = ViewBindings.findChildViewById(rootView, id);
      if (consFinger == null) {
        break missingId;
      }

      id = R.ViewIds.cons_inform;
      ConstraintLayout consInform = ViewBindings.findChildViewById(rootView, id);
      if (consInform == null) {
        break missingId;
      }

      id = R.ViewIds.cons_stop_inform;
      ConstraintLayout consStopInform = ViewBindings.findChildViewById(rootView, id);
      if (consStopInform == null) {
        break missingId;
      }

      id = R.ViewIds.iv_inform_arrow_icon;
      ImageView ivInformArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInformArrowIcon == null) {
        break missingId;
      }

      id = R.ViewIds.switch_days_inform;
      SwitchButton switchDaysInform = ViewBindings.findChildViewById(rootView, id);
      if (switchDaysInform == null) {
        break missingId;
      }

      id = R.ViewIds.switch_finger;
      SwitchButton switchFinger = ViewBindings.findChildViewById(rootView, id);
      if (switchFinger == null) {
        break missingId;
      }

      id = R.ViewIds.switch_stop_inform;
      SwitchButton switchStopInform = ViewBindings.findChildViewById(rootView, id);
      if (switchStopInform == null) {
        break missingId;
      }

      id = R.ViewIds.top_bar;
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_days_inform;
      TextView tvDaysInform = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysInform == null) {
        break missingId;
      }

      id = R.ViewIds.tv_days_inform_describe;
      TextView tvDaysInformDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysInformDescribe == null) {
        break missingId;
      }

      id = R.ViewIds.tv_finger;
      TextView tvFinger = ViewBindings.findChildViewById(rootView, id);
      if (tvFinger == null) {
        break missingId;
      }

      id = R.ViewIds.tv_inform;
      TextView tvInform = ViewBindings.findChildViewById(rootView, id);
      if (tvInform == null) {
        break missingId;
      }

      id = R.ViewIds.tv_inform_time;
      TextView tvInformTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInformTime == null) {
        break missingId;
      }

      id = R.ViewIds.tv_inform_value;
      TextView tvInformValue = ViewBindings.findChildViewById(rootView, id);
      if (tvInformValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_private;
      TextView tvPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stop_inform;
      TextView tvStopInform = ViewBindings.findChildViewById(rootView, id);
      if (tvStopInform == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stop_inform_describe;
      TextView tvStopInformDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvStopInformDescribe == null) {
        break missingId;
      }

      id = R.ViewIds.tv_timeLine;
      TextView tvTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLine == null) {
        break missingId;
      }

      // The root is cast only after all nineteen lookups succeed, so a root of another type fails
      // with ClassCastException, not with a missing-view message.
      return new ActivitySettingBinding((ConstraintLayout) rootView, consDaysInform, consFinger,
          consInform, consStopInform, ivInformArrowIcon, switchDaysInform, switchFinger,
          switchStopInform, topBar, tvDaysInform, tvDaysInformDescribe, tvFinger, tvInform,
          tvInformTime, tvInformValue, tvPrivate, tvStopInform, tvStopInformDescribe, tvTimeLine);
    }
    // getResourceName returns the full package:type/entry name, so the message ends in something
    // like id/tv_timeLine and points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
