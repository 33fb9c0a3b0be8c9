/*
 * Binds the view_play_data_layout layout to typed final fields for a day date view, start and end
 * segment date views, two linear layouts and a triangle view. inflate creates the tree and
 * forwards its root to bind. bind resolves the six children by id in a fixed order and builds the
 * binding only when all are found. bind can also wrap a tree inflated elsewhere, so both paths
 * share one check for missing views.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.play.view.PlayDayDateView;
import com.dorrerix.footprint.ui.play.view.PlaySegDateView;
import com.dorrerix.footprint.view.LittleTriangleView2;

public final class ViewPlayDataLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDatePlay;

  @NonNull
  public final LinearLayout llPlaySegDate;

  @NonNull
  public final PlayDayDateView playDayDate;

  @NonNull
  public final PlaySegDateView playSegDateEnd;

  @NonNull
  public final PlaySegDateView playSegDateStart;

  @NonNull
  public final LittleTriangleView2 triangle;

  private ViewPlayDataLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDatePlay, @NonNull LinearLayout llPlaySegDate,
      @NonNull PlayDayDateView playDayDate, @NonNull PlaySegDateView playSegDateEnd,
      @NonNull PlaySegDateView playSegDateStart, @NonNull LittleTriangleView2 triangle) {
    this.rootView = rootView;
    this.llDatePlay = llDatePlay;
    this.llPlaySegDate = llPlaySegDate;
    this.playDayDate = playDayDate;
    this.playSegDateEnd = playSegDateEnd;
    this.playSegDateStart = playSegDateStart;
    this.triangle = triangle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ViewPlayDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root instead of parent, so
    // bind receives this layout's tree.
    View root = inflater.inflate(R.layout.view_play_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayDataLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block and skips the constructor. Because the checks run
    // in the order below, a tree missing both playDayDate and triangle reports playDayDate.
    missingId: {
      id = R.id.llDatePlay;
      LinearLayout llDatePlay = ViewBindings.findChildViewById(rootView, id);
      if (llDatePlay == null) {
        break missingId;
      }

      id = R.id.llPlaySegDate;
      LinearLayout llPlaySegDate = ViewBindings.findChildViewById(rootView, id);
      if (llPlaySegDate == null) {
        break missingId;
      }

      id = R.id.playDayDate;
      PlayDayDateView playDayDate = ViewBindings.findChildViewById(rootView, id);
      if (playDayDate == null) {
        break missingId;
      }

      id = R.id.playSegDateEnd;
      PlaySegDateView playSegDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (playSegDateEnd == null) {
        break missingId;
      }

      id = R.id.playSegDateStart;
      PlaySegDateView playSegDateStart = ViewBindings.findChildViewById(rootView, id);
      if (playSegDateStart == null) {
        break missingId;
      }

      id = R.id.triangle;
      LittleTriangleView2 triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here even after all six children were found.
      return new ViewPlayDataLayoutBinding((ConstraintLayout) rootView, llDatePlay, llPlaySegDate,
          playDayDate, playSegDateEnd, playSegDateStart, triangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
