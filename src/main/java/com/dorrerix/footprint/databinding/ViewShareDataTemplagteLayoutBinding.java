/*
 * Wraps one inflated share-data layout and exposes 36 of its child views as typed final fields, so
 * callers need no findViewById calls. A caller either inflates the layout through inflate(), which
 * passes the new view to bind(), or hands an already-inflated view straight to bind(). bind()
 * looks up every ID, and the private constructor runs only when all are present, so a returned
 * object never has a null field. The views fall into seven numbered sets. Each set has a container
 * and a date view, while charts, recyclers, masks, sport-info and mile views appear only in some
 * sets.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.share.view.DataConfigDateDoubleView;
import com.dorrerix.footprint.ui.share.view.DataConfigMileView;
import com.dorrerix.footprint.ui.share.view.DataSportInfoView;
import com.dorrerix.footprint.ui.trip.view.HomeTripChartView;
import com.dorrerix.footprint.view.HomeDayChartView;
import com.dorrerix.footprint.view.NightModeLayout;
import com.dorrerix.footprint.view.PassThroughRecyclerView;

/**
 * All view references are final and assigned once, so a binding always points at the tree it was
 * built from; binding another tree means calling bind() again and getting a new instance.
 */
public final class ViewShareDataTemplagteLayoutBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot(); bind() casts the given view to ConstraintLayout,
   * so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set 4's chart is a HomeTripChartView, unlike the HomeDayChartView fields of sets 5 and 6, so
   * code handling all three charts together can only use a shared supertype.
   */
  @NonNull
  public final HomeTripChartView chartViewTemplate4;

  @NonNull
  public final HomeDayChartView chartViewTemplate5;

  @NonNull
  public final HomeDayChartView chartViewTemplate6;

  /**
   * There is one ConstraintLayout per set, 1 through 7; apart from the date views, these are the
   * only fields every set has.
   */
  @NonNull
  public final ConstraintLayout consDataTemplate1;

  @NonNull
  public final ConstraintLayout consDataTemplate2;

  @NonNull
  public final ConstraintLayout consDataTemplate3;

  @NonNull
  public final ConstraintLayout consDataTemplate4;

  @NonNull
  public final ConstraintLayout consDataTemplate5;

  @NonNull
  public final ConstraintLayout consDataTemplate6;

  @NonNull
  public final ConstraintLayout consDataTemplate7;

  /**
   * Recyclers exist for sets 1 to 6 only; set 7 has none, so loops over sets must stop at 6 for
   * these fields.
   */
  @NonNull
  public final PassThroughRecyclerView recycleDataTemplate1;

  @NonNull
  public final PassThroughRecyclerView recycleDataTemplate2;

  @NonNull
  public final PassThroughRecyclerView recycleDataTemplate3;

  @NonNull
  public final PassThroughRecyclerView recycleDataTemplate4;

  @NonNull
  public final PassThroughRecyclerView recycleDataTemplate5;

  @NonNull
  public final PassThroughRecyclerView recycleDataTemplate6;

  /**
   * Every set from 1 to 7 has a date view of this type.
   */
  @NonNull
  public final DataConfigDateDoubleView template1Date;

  /**
   * Mask layouts exist for sets 1 to 6; set 7 has no mask field.
   */
  @NonNull
  public final NightModeLayout template1Mask;

  /**
   * Sport-info views exist for sets 1, 2, 3, 5 and 6, but not for 4 or 7.
   */
  @NonNull
  public final DataSportInfoView template1SportInfo;

  @NonNull
  public final DataConfigDateDoubleView template2Date;

  @NonNull
  public final NightModeLayout template2Mask;

  /**
   * Mile views exist only in sets 2 and 7.
   */
  @NonNull
  public final DataConfigMileView template2Mile;

  @NonNull
  public final DataSportInfoView template2SportInfo;

  @NonNull
  public final DataConfigDateDoubleView template3Date;

  @NonNull
  public final NightModeLayout template3Mask;

  @NonNull
  public final DataSportInfoView template3SportInfo;

  /**
   * Set 4 has a container, a recycler, a chart, a date and a mask, but no sport-info or mile view.
   */
  @NonNull
  public final DataConfigDateDoubleView template4Date;

  @NonNull
  public final NightModeLayout template4Mask;

  @NonNull
  public final DataConfigDateDoubleView template5Date;

  @NonNull
  public final NightModeLayout template5Mask;

  @NonNull
  public final DataSportInfoView template5SportInfo;

  @NonNull
  public final DataConfigDateDoubleView template6Date;

  @NonNull
  public final NightModeLayout template6Mask;

  @NonNull
  public final DataSportInfoView template6SportInfo;

  /**
   * Set 7 has only a container, a date and a mile view: no mask, recycler, chart or sport-info.
   */
  @NonNull
  public final DataConfigDateDoubleView template7Date;

  @NonNull
  public final DataConfigMileView template7Mile;

  private ViewShareDataTemplagteLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomeTripChartView chartViewTemplate4, @NonNull HomeDayChartView chartViewTemplate5,
      @NonNull HomeDayChartView chartViewTemplate6, @NonNull ConstraintLayout consDataTemplate1,
      @NonNull ConstraintLayout consDataTemplate2, @NonNull ConstraintLayout consDataTemplate3,
      @NonNull ConstraintLayout consDataTemplate4, @NonNull ConstraintLayout consDataTemplate5,
      @NonNull ConstraintLayout consDataTemplate6, @NonNull ConstraintLayout consDataTemplate7,
      @NonNull PassThroughRecyclerView recycleDataTemplate1,
      @NonNull PassThroughRecyclerView recycleDataTemplate2,
      @NonNull PassThroughRecyclerView recycleDataTemplate3,
      @NonNull PassThroughRecyclerView recycleDataTemplate4,
      @NonNull PassThroughRecyclerView recycleDataTemplate5,
      @NonNull PassThroughRecyclerView recycleDataTemplate6,
      @NonNull DataConfigDateDoubleView template1Date, @NonNull NightModeLayout template1Mask,
      @NonNull DataSportInfoView template1SportInfo,
      @NonNull DataConfigDateDoubleView template2Date, @NonNull NightModeLayout template2Mask,
      @NonNull DataConfigMileView template2Mile, @NonNull DataSportInfoView template2SportInfo,
      @NonNull DataConfigDateDoubleView template3Date, @NonNull NightModeLayout template3Mask,
      @NonNull DataSportInfoView template3SportInfo,
      @NonNull DataConfigDateDoubleView template4Date, @NonNull NightModeLayout template4Mask,
      @NonNull DataConfigDateDoubleView template5Date, @NonNull NightModeLayout template5Mask,
      @NonNull DataSportInfoView template5SportInfo,
      @NonNull DataConfigDateDoubleView template6Date, @NonNull NightModeLayout template6Mask,
      @NonNull DataSportInfoView template6SportInfo,
      @NonNull DataConfigDateDoubleView template7Date, @NonNull DataConfigMileView template7Mile) {
    // Many parameters share a type, so a swapped argument in bind()'s call would still compile;
    // the parameter order here and the argument order there must name the same views.
    this.rootView = rootView;
    this.chartViewTemplate4 = chartViewTemplate4;
    this.chartViewTemplate5 = chartViewTemplate5;
    this.chartViewTemplate6 = chartViewTemplate6;
    this.consDataTemplate1 = consDataTemplate1;
    this.consDataTemplate2 = consDataTemplate2;
    this.consDataTemplate3 = consDataTemplate3;
    this.consDataTemplate4 = consDataTemplate4;
    this.consDataTemplate5 = consDataTemplate5;
    this.consDataTemplate6 = consDataTemplate6;
    this.consDataTemplate7 = consDataTemplate7;
    this.recycleDataTemplate1 = recycleDataTemplate1;
    this.recycleDataTemplate2 = recycleDataTemplate2;
    this.recycleDataTemplate3 = recycleDataTemplate3;
    this.recycleDataTemplate4 = recycleDataTemplate4;
    this.recycleDataTemplate5 = recycleDataTemplate5;
    this.recycleDataTemplate6 = recycleDataTemplate6;
    this.template1Date = template1Date;
    this.template1Mask = template1Mask;
    this.template1SportInfo = template1SportInfo;
    this.template2Date = template2Date;
    this.template2Mask = template2Mask;
    this.template2Mile = template2Mile;
    this.template2SportInfo = template2SportInfo;
    this.template3Date = template3Date;
    this.template3Mask = template3Mask;
    this.template3SportInfo = template3SportInfo;
    this.template4Date = template4Date;
    this.template4Mask = template4Mask;
    this.template5Date = template5Date;
    this.template5Mask = template5Mask;
    this.template5SportInfo = template5SportInfo;
    this.template6Date = template6Date;
    this.template6Mask = template6Mask;
    this.template6SportInfo = template6SportInfo;
    this.template7Date = template7Date;
    this.template7Mile = template7Mile;
  }

  /**
   * Returns the view passed to bind(), already cast to ConstraintLayout; with attachToParent true
   * this is the child added to the parent, not the parent itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build layout parameters from, so the layout
   * attributes on the top element are not applied; use the three-argument form with a parent when
   * those matter.
   */
  @NonNull
  public static ViewShareDataTemplagteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataTemplagteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout parameters, and the
    // returned view stays the layout's own root, which bind() needs for its lookups and cast.
    View root = inflater.inflate(R.layout.view_share_data_templagte_layout, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the return value the inflated root; parent must be non-null
      // whenever attachToParent is true, or this call throws NullPointerException.
      parent.addView(root);
    }
    // If any of the 36 IDs is absent, bind() throws, and by then the view may already have been
    // added to parent above.
    return bind(root);
  }

  /**
   * Accepts any view tree, inflated here or elsewhere, whose top view is a ConstraintLayout and
   * which contains all 36 IDs below with matching view types; otherwise it throws rather than
   * returning a partial binding.
   */
  @NonNull
  public static ViewShareDataTemplagteLayoutBinding bind(@NonNull View rootView) {
    // Looks up every child view in order; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return at its end and
    // falling through to the throw, with id still holding the ID that was just searched for.
    missingId: {
      // Lookups run in field order, so only the first absent ID is reported: if both template2Mile
      // and template7Mile were missing, the error names template2Mile and the later lookups never
      // run.
      id = R.id.chartViewTemplate4;
      // findChildViewById is generic, so the type is checked by the cast at this assignment; a
      // view with this ID but another class throws ClassCastException instead of reaching the null
      // check.
      HomeTripChartView chartViewTemplate4 = ViewBindings.findChildViewById(rootView, id);
      if (chartViewTemplate4 == null) {
        break missingId;
      }

      id = R.id.chartViewTemplate5;
      HomeDayChartView chartViewTemplate5 = ViewBindings.findChildViewById(rootView, id);
      if (chartViewTemplate5 == null) {
        break missingId;
      }

      id = R.id.chartViewTemplate6;
      HomeDayChartView chartViewTemplate6 = ViewBindings.findChildViewById(rootView, id);
      if (chartViewTemplate6 == null) {
        break missingId;
      }

      id = R.id.consDataTemplate1;
      ConstraintLayout consDataTemplate1 = ViewBindings.findChildViewById(rootView, id);
      if (consDataTemplate1 == null) {
        break missingId;
      }

      id = R.id.consDataTemplate2;
      ConstraintLayout consDataTemplate2 = ViewBindings.findChildViewById(rootView, id);
      if (consDataTemplate2 == null) {
        break missingId;
      }

      id = R.id.consDataTemplate3;
      ConstraintLayout consDataTemplate3 = ViewBindings.findChildViewById(rootView, id);
      if (consDataTemplate3 == null) {
        break missingId;
      }

      id = R.id.consDataTemplate4;
      ConstraintLayout consDataTemplate4 = ViewBindings.findChildViewById(rootView, id);
      if (consDataTemplate4 == null) {
        break missingId;
      }

      id = R.id.consDataTemplate5;
      ConstraintLayout consDataTemplate5 = ViewBindings.findChildViewById(rootView, id);
      if (consDataTemplate5 == null) {
        break missingId;
      }

      id = R.id.consDataTemplate6;
      ConstraintLayout consDataTemplate6 = ViewBindings.findChildViewById(rootView, id);
      if (consDataTemplate6 == null) {
        break missingId;
      }

      id = R.id.consDataTemplate7;
      ConstraintLayout consDataTemplate7 = ViewBindings.findChildViewById(rootView, id);
      if (consDataTemplate7 == null) {
        break missingId;
      }

      id = R.id.recycleDataTemplate1;
      PassThroughRecyclerView recycleDataTemplate1 = ViewBindings.findChildViewById(rootView, id);
      if (recycleDataTemplate1 == null) {
        break missingId;
      }

      id = R.id.recycleDataTemplate2;
      PassThroughRecyclerView recycleDataTemplate2 = ViewBindings.findChildViewById(rootView, id);
      if (recycleDataTemplate2 == null) {
        break missingId;
      }

      id = R.id.recycleDataTemplate3;
      PassThroughRecyclerView recycleDataTemplate3 = ViewBindings.findChildViewById(rootView, id);
      if (recycleDataTemplate3 == null) {
        break missingId;
      }

      id = R.id.recycleDataTemplate4;
      PassThroughRecyclerView recycleDataTemplate4 = ViewBindings.findChildViewById(rootView, id);
      if (recycleDataTemplate4 == null) {
        break missingId;
      }

      id = R.id.recycleDataTemplate5;
      PassThroughRecyclerView recycleDataTemplate5 = ViewBindings.findChildViewById(rootView, id);
      if (recycleDataTemplate5 == null) {
        break missingId;
      }

      id = R.id.recycleDataTemplate6;
      PassThroughRecyclerView recycleDataTemplate6 = ViewBindings.findChildViewById(rootView, id);
      if (recycleDataTemplate6 == null) {
        break missingId;
      }

      // From here on, lookups go set by set from 1 to 7, each in the order date, mask, mile,
      // sport-info, skipping the kinds a set does not have.
      id = R.id.template1Date;
      DataConfigDateDoubleView template1Date = ViewBindings.findChildViewById(rootView, id);
      if (template1Date == null) {
        break missingId;
      }

      id = R.id.template1Mask;
      NightModeLayout template1Mask = ViewBindings.findChildViewById(rootView, id);
      if (template1Mask == null) {
        break missingId;
      }

      id = R.id.template1SportInfo;
      DataSportInfoView template1SportInfo = ViewBindings.findChildViewById(rootView, id);
      if (template1SportInfo == null) {
        break missingId;
      }

      id = R.id.template2Date;
      DataConfigDateDoubleView template2Date = ViewBindings.findChildViewById(rootView, id);
      if (template2Date == null) {
        break missingId;
      }

      id = R.id.template2Mask;
      NightModeLayout template2Mask = ViewBindings.findChildViewById(rootView, id);
      if (template2Mask == null) {
        break missingId;
      }

      id = R.id.template2Mile;
      DataConfigMileView template2Mile = ViewBindings.findChildViewById(rootView, id);
      if (template2Mile == null) {
        break missingId;
      }

      id = R.id.template2SportInfo;
      DataSportInfoView template2SportInfo = ViewBindings.findChildViewById(rootView, id);
      if (template2SportInfo == null) {
        break missingId;
      }

      id = R.id.template3Date;
      DataConfigDateDoubleView template3Date = ViewBindings.findChildViewById(rootView, id);
      if (template3Date == null) {
        break missingId;
      }

      id = R.id.template3Mask;
      NightModeLayout template3Mask = ViewBindings.findChildViewById(rootView, id);
      if (template3Mask == null) {
        break missingId;
      }

      id = R.id.template3SportInfo;
      DataSportInfoView template3SportInfo = ViewBindings.findChildViewById(rootView, id);
      if (template3SportInfo == null) {
        break missingId;
      }

      id = R.id.template4Date;
      DataConfigDateDoubleView template4Date = ViewBindings.findChildViewById(rootView, id);
      if (template4Date == null) {
        break missingId;
      }

      id = R.id.template4Mask;
      NightModeLayout template4Mask = ViewBindings.findChildViewById(rootView, id);
      if (template4Mask == null) {
        break missingId;
      }

      id = R.id.template5Date;
      DataConfigDateDoubleView template5Date = ViewBindings.findChildViewById(rootView, id);
      if (template5Date == null) {
        break missingId;
      }

      id = R.id.template5Mask;
      NightModeLayout template5Mask = ViewBindings.findChildViewById(rootView, id);
      if (template5Mask == null) {
        break missingId;
      }

      id = R.id.template5SportInfo;
      DataSportInfoView template5SportInfo = ViewBindings.findChildViewById(rootView, id);
      if (template5SportInfo == null) {
        break missingId;
      }

      id = R.id.template6Date;
      DataConfigDateDoubleView template6Date = ViewBindings.findChildViewById(rootView, id);
      if (template6Date == null) {
        break missingId;
      }

      id = R.id.template6Mask;
      NightModeLayout template6Mask = ViewBindings.findChildViewById(rootView, id);
      if (template6Mask == null) {
        break missingId;
      }

      id = R.id.template6SportInfo;
      DataSportInfoView template6SportInfo = ViewBindings.findChildViewById(rootView, id);
      if (template6SportInfo == null) {
        break missingId;
      }

      id = R.id.template7Date;
      DataConfigDateDoubleView template7Date = ViewBindings.findChildViewById(rootView, id);
      if (template7Date == null) {
        break missingId;
      }

      id = R.id.template7Mile;
      DataConfigMileView template7Mile = ViewBindings.findChildViewById(rootView, id);
      if (template7Mile == null) {
        break missingId;
      }

      // The cast needs the top view to be a ConstraintLayout and runs only after all child lookups
      // succeed; any other root type throws ClassCastException here.
      return new ViewShareDataTemplagteLayoutBinding((ConstraintLayout) rootView,
          chartViewTemplate4, chartViewTemplate5, chartViewTemplate6, consDataTemplate1,
          consDataTemplate2, consDataTemplate3, consDataTemplate4, consDataTemplate5,
          consDataTemplate6, consDataTemplate7, recycleDataTemplate1, recycleDataTemplate2,
          recycleDataTemplate3, recycleDataTemplate4, recycleDataTemplate5, recycleDataTemplate6,
          template1Date, template1Mask, template1SportInfo, template2Date, template2Mask,
          template2Mile, template2SportInfo, template3Date, template3Mask, template3SportInfo,
          template4Date, template4Mask, template5Date, template5Mask, template5SportInfo,
          template6Date, template6Mask, template6SportInfo, template7Date, template7Mile);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // ends in something like id/template2Mile instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers of bind() or inflate() get no
    // compile-time prompt to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
