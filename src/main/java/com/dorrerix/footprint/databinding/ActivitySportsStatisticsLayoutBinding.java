/*
 * Wraps the views of the activity_sports_statistics_layout layout in typed fields. These are a tab
 * bar with a pager, a list, three number fields with tip labels for count, mileage and time, a
 * selected-date row, a no-data image with text, and a title bar. inflate creates the tree and
 * passes its root to bind, which looks up all nineteen children in a fixed order. It creates the
 * holder only if every one is found, so a caller never sees a partly filled binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NumberText;
import com.dorrerix.footprint.view.TitleLayout;

/**
 * Each public field is final and set once in the constructor, so a binding stays tied to the tree
 * it was made from.
 */
public final class ActivitySportsStatisticsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consTabLayout;

  @NonNull
  public final ConstraintLayout consTop;

  @NonNull
  public final NumberText count;

  @NonNull
  public final TextView dateMilige;

  /**
   * Typed as plain View, so any kind of view with this ID passes the lookup.
   */
  @NonNull
  public final View horDivider;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final NumberText mileage;

  @NonNull
  public final ConstraintLayout selectedCons;

  @NonNull
  public final TextView selectedDate;

  @NonNull
  public final RecyclerView sportsTypeList;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NumberText time;

  @NonNull
  public final TextView tipsCount;

  @NonNull
  public final TextView tipsMileage;

  @NonNull
  public final TextView tipsTime;

  @NonNull
  public final TitleLayout title;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so the only way in is through bind, which guarantees that no argument is null. The
   * argument order must match the order bind passes them, because several share a type and a swap
   * would not be caught.
   */
  private ActivitySportsStatisticsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consTabLayout, @NonNull ConstraintLayout consTop,
      @NonNull NumberText count, @NonNull TextView dateMilige, @NonNull View horDivider,
      @NonNull ImageView ivNoData, @NonNull ImageView ivTopBg, @NonNull NumberText mileage,
      @NonNull ConstraintLayout selectedCons, @NonNull TextView selectedDate,
      @NonNull RecyclerView sportsTypeList, @NonNull TabLayout tabLayout, @NonNull NumberText time,
      @NonNull TextView tipsCount, @NonNull TextView tipsMileage, @NonNull TextView tipsTime,
      @NonNull TitleLayout title, @NonNull TextView tvNoData, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.consTabLayout = consTabLayout;
    this.consTop = consTop;
    this.count = count;
    this.dateMilige = dateMilige;
    this.horDivider = horDivider;
    this.ivNoData = ivNoData;
    this.ivTopBg = ivTopBg;
    this.mileage = mileage;
    this.selectedCons = selectedCons;
    this.selectedDate = selectedDate;
    this.sportsTypeList = sportsTypeList;
    this.tabLayout = tabLayout;
    this.time = time;
    this.tipsCount = tipsCount;
    this.tipsMileage = tipsMileage;
    this.tipsTime = tipsTime;
    this.title = title;
    this.tvNoData = tvNoData;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsStatisticsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsStatisticsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the view can be added by hand below. A true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_sports_statistics_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsStatisticsLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.cons_tab_layout;
      // The lookups run in alphabetical order of field name, so the first missing view in that
      // order is the one reported and the rest are never searched.
      ConstraintLayout consTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (consTabLayout == null) {
        break missingId;
      }

      id = R.id.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.id.count;
      NumberText count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.date_milige;
      TextView dateMilige = ViewBindings.findChildViewById(rootView, id);
      if (dateMilige == null) {
        break missingId;
      }

      id = R.id.hor_divider;
      View horDivider = ViewBindings.findChildViewById(rootView, id);
      if (horDivider == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.iv_topBg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.mileage;
      NumberText mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.selected_cons;
      ConstraintLayout selectedCons = ViewBindings.findChildViewById(rootView, id);
      if (selectedCons == null) {
        break missingId;
      }

      id = R.id.selected_date;
      TextView selectedDate = ViewBindings.findChildViewById(rootView, id);
      if (selectedDate == null) {
        break missingId;
      }

      id = R.id.sports_type_list;
      RecyclerView sportsTypeList = ViewBindings.findChildViewById(rootView, id);
      if (sportsTypeList == null) {
        break missingId;
      }

      // The ID is camelCase as declared in the layout, so renaming it there breaks this lookup and
      // the R.id reference.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.time;
      NumberText time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tips_count;
      TextView tipsCount = ViewBindings.findChildViewById(rootView, id);
      if (tipsCount == null) {
        break missingId;
      }

      id = R.id.tips_mileage;
      TextView tipsMileage = ViewBindings.findChildViewById(rootView, id);
      if (tipsMileage == null) {
        break missingId;
      }

      id = R.id.tips_time;
      TextView tipsTime = ViewBindings.findChildViewById(rootView, id);
      if (tipsTime == null) {
        break missingId;
      }

      // This ID has the same name as the title in the settings layout, but the lookup searches
      // only this root, so the two layouts do not clash.
      id = R.id.title;
      TitleLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // viewPager is the last lookup; reaching the return below means all nineteen views were
      // found.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivitySportsStatisticsLayoutBinding((ConstraintLayout) rootView, consTabLayout,
          consTop, count, dateMilige, horDivider, ivNoData, ivTopBg, mileage, selectedCons,
          selectedDate, sportsTypeList, tabLayout, time, tipsCount, tipsMileage, tipsTime, title,
          tvNoData, viewPager);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, not as a null field, so callers must let
    // this propagate or catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
