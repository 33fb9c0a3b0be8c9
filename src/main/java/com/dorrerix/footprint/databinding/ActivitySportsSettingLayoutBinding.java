/*
 * Wraps the views of the activity_sports_setting_layout layout in typed fields, so callers reach
 * the auto-pause switch, the title bar and the stop text without their own lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds each of the three children
 * by ID and only then creates the holder, which keeps no other state.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.TitleLayout;

public final class ActivitySportsSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat btnAutoPause;

  @NonNull
  public final TitleLayout title;

  @NonNull
  public final TextView tvStop;

  private ActivitySportsSettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat btnAutoPause, @NonNull TitleLayout title, @NonNull TextView tvStop) {
    this.rootView = rootView;
    this.btnAutoPause = btnAutoPause;
    this.title = title;
    this.tvStop = tvStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is added to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given, so the parent only supplies layout params and the
    // view is added by hand below. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_sports_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsSettingLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.btn_auto_pause;
      // findChildViewById returns null when no view with this ID exists under rootView, which
      // sends control to the error path.
      SwitchCompat btnAutoPause = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoPause == null) {
        break missingId;
      }

      id = R.id.title;
      TitleLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySportsSettingLayoutBinding((ConstraintLayout) rootView, btnAutoPause,
          title, tvStop);
    }
    // Each step sets id before its lookup, so id names the first view not found. For example, a
    // missing tv_stop yields a name like "package:id/tv_stop".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
