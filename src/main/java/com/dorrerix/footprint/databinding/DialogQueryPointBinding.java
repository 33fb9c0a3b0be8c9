/*
 * Binds a point-query dialog layout with a ConstraintLayout root and twenty-three children: four
 * ConstraintLayout containers, two EditTexts, two LinearLayouts, two RecyclerViews, nine TextViews
 * and four plain Views. Control goes from inflate to bind, which finds each child in a fixed order
 * and builds the binding only when none is missing. Callers then use the public final fields
 * directly; these keep pointing at the same view objects for the lifetime of the binding.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class DialogQueryPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four ConstraintLayout containers starting here are found beneath the root by bind, so each
   * is a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout consAltitude;

  @NonNull
  public final ConstraintLayout consSelect;

  @NonNull
  public final ConstraintLayout consTimeYear;

  @NonNull
  public final ConstraintLayout consTop;

  /**
   * etBeginAltitude and etEndAltitude are the only editable views. The binding holds the EditText
   * objects, not their text, so callers read the current input from them at the time of use.
   */
  @NonNull
  public final EditText etBeginAltitude;

  @NonNull
  public final EditText etEndAltitude;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout llTripAll;

  /**
   * Both RecyclerViews are bound without an adapter or a layout manager. Whatever configures them
   * must do so on these fields after bind returns.
   */
  @NonNull
  public final RecyclerView recyTripList;

  @NonNull
  public final RecyclerView recyYearList;

  @NonNull
  public final TextView tvAltitudeTitle;

  @NonNull
  public final TextView tvBeginTime;

  @NonNull
  public final TextView tvBeginTimeTitle;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvEndTimeTitle;

  @NonNull
  public final TextView tvEnsure;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTripAll;

  /**
   * viewBg, viewBg2, viewLine and viewLine2 are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewBg2;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine2;

  /**
   * Takes all twenty-three children in the order the fields are declared, and bind passes them in
   * that order. Adding a view therefore means updating the field, this signature, the lookup in
   * bind and the constructor call together.
   */
  private DialogQueryPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consAltitude, @NonNull ConstraintLayout consSelect,
      @NonNull ConstraintLayout consTimeYear, @NonNull ConstraintLayout consTop,
      @NonNull EditText etBeginAltitude, @NonNull EditText etEndAltitude,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout llTripAll,
      @NonNull RecyclerView recyTripList, @NonNull RecyclerView recyYearList,
      @NonNull TextView tvAltitudeTitle, @NonNull TextView tvBeginTime,
      @NonNull TextView tvBeginTimeTitle, @NonNull TextView tvEndTime,
      @NonNull TextView tvEndTimeTitle, @NonNull TextView tvEnsure, @NonNull TextView tvReset,
      @NonNull TextView tvTimeTitle, @NonNull TextView tvTripAll, @NonNull View viewBg,
      @NonNull View viewBg2, @NonNull View viewLine, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.consAltitude = consAltitude;
    this.consSelect = consSelect;
    this.consTimeYear = consTimeYear;
    this.consTop = consTop;
    this.etBeginAltitude = etBeginAltitude;
    this.etEndAltitude = etEndAltitude;
    this.layoutBottom = layoutBottom;
    this.llTripAll = llTripAll;
    this.recyTripList = recyTripList;
    this.recyYearList = recyYearList;
    this.tvAltitudeTitle = tvAltitudeTitle;
    this.tvBeginTime = tvBeginTime;
    this.tvBeginTimeTitle = tvBeginTimeTitle;
    this.tvEndTime = tvEndTime;
    this.tvEndTimeTitle = tvEndTimeTitle;
    this.tvEnsure = tvEnsure;
    this.tvReset = tvReset;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTripAll = tvTripAll;
    this.viewBg = viewBg;
    this.viewBg2 = viewBg2;
    this.viewLine = viewLine;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that inflate produced or that was passed to bind, typed as
    // ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static DialogQueryPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the layout file are not
    // applied until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQueryPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching keeps the parent's layout parameters. The addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_query_point, parent, false);
    if (attachToParent) {
      // The view is added after inflation, so it becomes the last child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ReassignedVariable")
  @NonNull
  public static DialogQueryPointBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order. If both cons_altitude and view_line2 are missing, the
      // exception names only cons_altitude, and no partially filled binding is ever returned.
      id = R.ViewIds.cons_altitude;
      ConstraintLayout consAltitude = ViewBindings.findChildViewById(rootView, id);
      if (consAltitude == null) {
        break missingId;
      }

      id = R.ViewIds.cons_select;
      ConstraintLayout consSelect = ViewBindings.findChildViewById(rootView, id);
      if (consSelect == null) {
        break missingId;
      }

      id = R.ViewIds.cons_timeYear;
      ConstraintLayout consTimeYear = ViewBindings.findChildViewById(rootView, id);
      if (consTimeYear == null) {
        break missingId;
      }

      id = R.ViewIds.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.ViewIds.et_begin_altitude;
      EditText etBeginAltitude = ViewBindings.findChildViewById(rootView, id);
      if (etBeginAltitude == null) {
        break missingId;
      }

      id = R.ViewIds.et_end_altitude;
      EditText etEndAltitude = ViewBindings.findChildViewById(rootView, id);
      if (etEndAltitude == null) {
        break missingId;
      }

      id = R.ViewIds.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.ViewIds.ll_trip_all;
      LinearLayout llTripAll = ViewBindings.findChildViewById(rootView, id);
      if (llTripAll == null) {
        break missingId;
      }

      id = R.ViewIds.recy_trip_list;
      RecyclerView recyTripList = ViewBindings.findChildViewById(rootView, id);
      if (recyTripList == null) {
        break missingId;
      }

      id = R.ViewIds.recy_year_list;
      RecyclerView recyYearList = ViewBindings.findChildViewById(rootView, id);
      if (recyYearList == null) {
        break missingId;
      }

      id = R.ViewIds.tv_altitude_title;
      TextView tvAltitudeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_begin_time;
      TextView tvBeginTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBeginTime == null) {
        break missingId;
      }

      id = R.ViewIds.tv_begin_time_title;
      TextView tvBeginTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBeginTimeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.ViewIds.tv_end_time_title;
      TextView tvEndTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_ensure;
      TextView tvEnsure = ViewBindings.findChildViewById(rootView, id);
      if (tvEnsure == null) {
        break missingId;
      }

      id = R.ViewIds.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.ViewIds.tv_time_title;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trip_all;
      TextView tvTripAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTripAll == null) {
        break missingId;
      }

      id = R.ViewIds.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.ViewIds.view_bg2;
      View viewBg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg2 == null) {
        break missingId;
      }

      id = R.ViewIds.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.ViewIds.view_line2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException after all twenty-three lookups have succeeded.
      return new DialogQueryPointBinding((ConstraintLayout) rootView, consAltitude, consSelect,
          consTimeYear, consTop, etBeginAltitude, etEndAltitude, layoutBottom, llTripAll,
          recyTripList, recyYearList, tvAltitudeTitle, tvBeginTime, tvBeginTimeTitle, tvEndTime,
          tvEndTimeTitle, tvEnsure, tvReset, tvTimeTitle, tvTripAll, viewBg, viewBg2, viewLine,
          viewLine2);
    }
    // getResourceName converts the id of the first missing child into its full resource name for
    // the message. It throws Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
