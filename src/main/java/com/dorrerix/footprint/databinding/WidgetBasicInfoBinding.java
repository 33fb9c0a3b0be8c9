/*
 * Holds typed references to the views of the widget_basic_info layout: a RelativeLayout root, four
 * RelativeLayout rows and fifteen TextViews. The inflate overloads build the layout from a
 * LayoutInflater and pass its root to bind. Callers may also call bind directly on a view already
 * inflated from that layout. bind looks up every required child by id and builds an instance only
 * when all of them are found. All fields are final and are set once by the private constructor.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class WidgetBasicInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object as the public rootView field, since both come
   * from the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final RelativeLayout relMove;

  @NonNull
  public final RelativeLayout relPause;

  @NonNull
  public final RelativeLayout relRecord;

  @NonNull
  public final RelativeLayout relSpeed;

  /**
   * Public alias of the root layout, kept alongside the four row layouts.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tv1Move;

  @NonNull
  public final TextView tv1Pause;

  @NonNull
  public final TextView tv1Record;

  @NonNull
  public final TextView tv1Speed;

  @NonNull
  public final TextView tv2Move;

  @NonNull
  public final TextView tv2Pause;

  @NonNull
  public final TextView tv2Record;

  @NonNull
  public final TextView tv2Speed;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvPause;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private WidgetBasicInfoBinding(@NonNull RelativeLayout rootView_,
      @NonNull RelativeLayout relMove, @NonNull RelativeLayout relPause,
      @NonNull RelativeLayout relRecord, @NonNull RelativeLayout relSpeed,
      @NonNull RelativeLayout rootView, @NonNull TextView tv1Move, @NonNull TextView tv1Pause,
      @NonNull TextView tv1Record, @NonNull TextView tv1Speed, @NonNull TextView tv2Move,
      @NonNull TextView tv2Pause, @NonNull TextView tv2Record, @NonNull TextView tv2Speed,
      @NonNull TextView tvDate, @NonNull TextView tvMileage, @NonNull TextView tvPause,
      @NonNull TextView tvRecord, @NonNull TextView tvSpeed) {
    this.rootView_ = rootView_;
    this.relMove = relMove;
    this.relPause = relPause;
    this.relRecord = relRecord;
    this.relSpeed = relSpeed;
    this.rootView = rootView;
    this.tv1Move = tv1Move;
    this.tv1Pause = tv1Pause;
    this.tv1Record = tv1Record;
    this.tv1Speed = tv1Speed;
    this.tv2Move = tv2Move;
    this.tv2Pause = tv2Pause;
    this.tv2Record = tv2Record;
    this.tv2Speed = tv2Speed;
    this.tvDate = tvDate;
    this.tvMileage = tvMileage;
    this.tvPause = tvPause;
    this.tvRecord = tvRecord;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static WidgetBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent rather than the layout's own
    // root. Inflating unattached and adding manually keeps bind working on the real root, while
    // passing parent still lets LayoutParams be built from it.
    View root = inflater.inflate(R.layout.widget_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBasicInfoBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up, so the error path can name the exact view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and falling through to the
    // exception below.
    missingId: {
      id = R.id.rel_move;
      RelativeLayout relMove = ViewBindings.findChildViewById(rootView, id);
      if (relMove == null) {
        break missingId;
      }

      id = R.id.rel_pause;
      RelativeLayout relPause = ViewBindings.findChildViewById(rootView, id);
      if (relPause == null) {
        break missingId;
      }

      id = R.id.rel_record;
      RelativeLayout relRecord = ViewBindings.findChildViewById(rootView, id);
      if (relRecord == null) {
        break missingId;
      }

      id = R.id.rel_speed;
      RelativeLayout relSpeed = ViewBindings.findChildViewById(rootView, id);
      if (relSpeed == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, but only after the four row
      // lookups have succeeded.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_1_move;
      TextView tv1Move = ViewBindings.findChildViewById(rootView, id);
      if (tv1Move == null) {
        break missingId;
      }

      id = R.id.tv_1_pause;
      TextView tv1Pause = ViewBindings.findChildViewById(rootView, id);
      if (tv1Pause == null) {
        break missingId;
      }

      id = R.id.tv_1_record;
      TextView tv1Record = ViewBindings.findChildViewById(rootView, id);
      if (tv1Record == null) {
        break missingId;
      }

      id = R.id.tv_1_speed;
      TextView tv1Speed = ViewBindings.findChildViewById(rootView, id);
      if (tv1Speed == null) {
        break missingId;
      }

      id = R.id.tv_2_move;
      TextView tv2Move = ViewBindings.findChildViewById(rootView, id);
      if (tv2Move == null) {
        break missingId;
      }

      id = R.id.tv_2_pause;
      TextView tv2Pause = ViewBindings.findChildViewById(rootView, id);
      if (tv2Pause == null) {
        break missingId;
      }

      id = R.id.tv_2_record;
      TextView tv2Record = ViewBindings.findChildViewById(rootView, id);
      if (tv2Record == null) {
        break missingId;
      }

      id = R.id.tv_2_speed;
      TextView tv2Speed = ViewBindings.findChildViewById(rootView, id);
      if (tv2Speed == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_pause;
      TextView tvPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPause == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as the public rootView field.
      return new WidgetBasicInfoBinding((RelativeLayout) rootView, relMove, relPause, relRecord,
          relSpeed, root, tv1Move, tv1Pause, tv1Record, tv1Speed, tv2Move, tv2Pause, tv2Record,
          tv2Speed, tvDate, tvMileage, tvPause, tvRecord, tvSpeed);
    }
    // Example: if rel_move is found but rel_pause is not, id still holds R.id.rel_pause. The
    // message then ends with that id's full resource name, in package:id/rel_pause form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
