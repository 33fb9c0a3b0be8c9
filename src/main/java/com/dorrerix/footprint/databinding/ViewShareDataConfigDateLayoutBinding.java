/*
 * Binds the view tree of the view_share_data_config_date_layout layout to fourteen typed fields:
 * five ConstraintLayout, a NightModeLayout, a LinearLayout and seven NightModeTextView. A caller
 * gets a binding from inflate, which builds the tree and then calls bind, or from bind on a tree
 * it already holds. bind resolves the fourteen children in a fixed order and returns a binding
 * only if every one is present. Otherwise it throws, naming the first one it could not find.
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

public final class ViewShareDataConfigDateLayoutBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to ConstraintLayout; getRoot returns this reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consDate1;

  @NonNull
  public final ConstraintLayout consDate2;

  @NonNull
  public final ConstraintLayout consDate3;

  @NonNull
  public final ConstraintLayout consDate4;

  @NonNull
  public final ConstraintLayout consDate5;

  @NonNull
  public final NightModeLayout horDivider;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final NightModeTextView tvDate1Time;

  @NonNull
  public final NightModeTextView tvDate2Time;

  @NonNull
  public final NightModeTextView tvDate3Time;

  @NonNull
  public final NightModeTextView tvDate4Time;

  @NonNull
  public final NightModeTextView tvDate5Time;

  @NonNull
  public final NightModeTextView tvTopDate;

  @NonNull
  public final NightModeTextView tvWeek;

  /**
   * Several parameters share a type, such as five ConstraintLayout and seven NightModeTextView in
   * a row. A swap in the call from bind would still compile and would put views in the wrong
   * fields, so argument order must match this parameter order.
   */
  private ViewShareDataConfigDateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consDate1, @NonNull ConstraintLayout consDate2,
      @NonNull ConstraintLayout consDate3, @NonNull ConstraintLayout consDate4,
      @NonNull ConstraintLayout consDate5, @NonNull NightModeLayout horDivider,
      @NonNull LinearLayout llDate, @NonNull NightModeTextView tvDate1Time,
      @NonNull NightModeTextView tvDate2Time, @NonNull NightModeTextView tvDate3Time,
      @NonNull NightModeTextView tvDate4Time, @NonNull NightModeTextView tvDate5Time,
      @NonNull NightModeTextView tvTopDate, @NonNull NightModeTextView tvWeek) {
    this.rootView = rootView;
    this.consDate1 = consDate1;
    this.consDate2 = consDate2;
    this.consDate3 = consDate3;
    this.consDate4 = consDate4;
    this.consDate5 = consDate5;
    this.horDivider = horDivider;
    this.llDate = llDate;
    this.tvDate1Time = tvDate1Time;
    this.tvDate2Time = tvDate2Time;
    this.tvDate3Time = tvDate3Time;
    this.tvDate4Time = tvDate4Time;
    this.tvDate5Time = tvDate5Time;
    this.tvTopDate = tvTopDate;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params. When attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.view_share_data_config_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigDateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Fourteen lookups run in field order, and the first null one breaks out with id still set.
    // Example: if consDate4 and tv_week are both absent, consDate1 to consDate3 pass, the fourth
    // lookup breaks, and only consDate4 is named.
    missingId: {
      id = R.ViewIds.consDate1;
      // The generic result is cast to ConstraintLayout at this assignment, so a view of another
      // type with this id throws ClassCastException before the null check.
      ConstraintLayout consDate1 = ViewBindings.findChildViewById(rootView, id);
      if (consDate1 == null) {
        break missingId;
      }

      id = R.ViewIds.consDate2;
      ConstraintLayout consDate2 = ViewBindings.findChildViewById(rootView, id);
      if (consDate2 == null) {
        break missingId;
      }

      id = R.ViewIds.consDate3;
      ConstraintLayout consDate3 = ViewBindings.findChildViewById(rootView, id);
      if (consDate3 == null) {
        break missingId;
      }

      id = R.ViewIds.consDate4;
      ConstraintLayout consDate4 = ViewBindings.findChildViewById(rootView, id);
      if (consDate4 == null) {
        break missingId;
      }

      id = R.ViewIds.consDate5;
      ConstraintLayout consDate5 = ViewBindings.findChildViewById(rootView, id);
      if (consDate5 == null) {
        break missingId;
      }

      // The id is hor_divider while the field is horDivider, and the same split applies to
      // tv_top_date and tv_week below. Renaming one of these ids in the layout means changing the
      // reference here, while the field name stays as declared.
      id = R.ViewIds.hor_divider;
      NightModeLayout horDivider = ViewBindings.findChildViewById(rootView, id);
      if (horDivider == null) {
        break missingId;
      }

      id = R.ViewIds.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.ViewIds.tvDate1Time;
      NightModeTextView tvDate1Time = ViewBindings.findChildViewById(rootView, id);
      if (tvDate1Time == null) {
        break missingId;
      }

      id = R.ViewIds.tvDate2Time;
      NightModeTextView tvDate2Time = ViewBindings.findChildViewById(rootView, id);
      if (tvDate2Time == null) {
        break missingId;
      }

      id = R.ViewIds.tvDate3Time;
      NightModeTextView tvDate3Time = ViewBindings.findChildViewById(rootView, id);
      if (tvDate3Time == null) {
        break missingId;
      }

      id = R.ViewIds.tvDate4Time;
      NightModeTextView tvDate4Time = ViewBindings.findChildViewById(rootView, id);
      if (tvDate4Time == null) {
        break missingId;
      }

      id = R.ViewIds.tvDate5Time;
      NightModeTextView tvDate5Time = ViewBindings.findChildViewById(rootView, id);
      if (tvDate5Time == null) {
        break missingId;
      }

      id = R.ViewIds.tv_top_date;
      NightModeTextView tvTopDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTopDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_week;
      NightModeTextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Reached only when all fourteen views are found. The root must be a ConstraintLayout for
      // the cast, and the arguments follow the constructor's parameter order exactly.
      return new ViewShareDataConfigDateLayoutBinding((ConstraintLayout) rootView, consDate1,
          consDate2, consDate3, consDate4, consDate5, horDivider, llDate, tvDate1Time, tvDate2Time,
          tvDate3Time, tvDate4Time, tvDate5Time, tvTopDate, tvWeek);
    }
    // id holds the lookup that broke out, and getResourceName expands it into a package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
