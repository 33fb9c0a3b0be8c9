/*
 * Binds the view_play_day_data_layout layout to typed final fields for its date containers, a
 * rotatable text canvas, a night-mode split, three night-mode text views and a date linear layout.
 * inflate builds the tree and forwards its root to bind, so inflating fresh and binding an
 * existing tree end in the same lookups. bind checks eight ids in a fixed order and returns a
 * binding only when every one resolves. Otherwise it throws, naming the first missing id.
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
import com.dorrerix.footprint.view.NightModeLayout;
import com.dorrerix.footprint.view.NightModeTextView;
import com.dorrerix.footprint.view.RotatableTextCanvasView;

public final class ViewPlayDayDataLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * consDate and consYear are looked up as children, separate from the root ConstraintLayout held
   * in rootView.
   */
  @NonNull
  public final ConstraintLayout consDate;

  @NonNull
  public final ConstraintLayout consYear;

  @NonNull
  public final RotatableTextCanvasView datePlayRo;

  @NonNull
  public final LinearLayout llDatePlay;

  @NonNull
  public final NightModeLayout split1;

  @NonNull
  public final NightModeTextView tvDateTime;

  @NonNull
  public final NightModeTextView tvTopDate;

  @NonNull
  public final NightModeTextView tvWeek;

  private ViewPlayDayDataLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consDate, @NonNull ConstraintLayout consYear,
      @NonNull RotatableTextCanvasView datePlayRo, @NonNull LinearLayout llDatePlay,
      @NonNull NightModeLayout split1, @NonNull NightModeTextView tvDateTime,
      @NonNull NightModeTextView tvTopDate, @NonNull NightModeTextView tvWeek) {
    this.rootView = rootView;
    this.consDate = consDate;
    this.consYear = consYear;
    this.datePlayRo = datePlayRo;
    this.llDatePlay = llDatePlay;
    this.split1 = split1;
    this.tvDateTime = tvDateTime;
    this.tvTopDate = tvTopDate;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout params declared on the layout's root element are not applied.
   */
  @NonNull
  public static ViewPlayDayDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayDayDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, because attaching during inflate
    // would make inflate return parent rather than this layout's root.
    View root = inflater.inflate(R.layout.view_play_day_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayDayDataLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id left at that view's id. With eight lookups, a tree
    // lacking only tvWeek passes seven checks before breaking on the last.
    missingId: {
      id = R.id.consDate;
      ConstraintLayout consDate = ViewBindings.findChildViewById(rootView, id);
      if (consDate == null) {
        break missingId;
      }

      id = R.id.consYear;
      ConstraintLayout consYear = ViewBindings.findChildViewById(rootView, id);
      if (consYear == null) {
        break missingId;
      }

      id = R.id.datePlayRo;
      RotatableTextCanvasView datePlayRo = ViewBindings.findChildViewById(rootView, id);
      if (datePlayRo == null) {
        break missingId;
      }

      id = R.id.llDatePlay;
      LinearLayout llDatePlay = ViewBindings.findChildViewById(rootView, id);
      if (llDatePlay == null) {
        break missingId;
      }

      id = R.id.split1;
      NightModeLayout split1 = ViewBindings.findChildViewById(rootView, id);
      if (split1 == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      NightModeTextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvTopDate;
      NightModeTextView tvTopDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTopDate == null) {
        break missingId;
      }

      id = R.id.tvWeek;
      NightModeTextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      return new ViewPlayDayDataLayoutBinding((ConstraintLayout) rootView, consDate, consYear,
          datePlayRo, llDatePlay, split1, tvDateTime, tvTopDate, tvWeek);
    }
    // getResourceName turns the integer id into its resource name, so the message shows the view's
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
