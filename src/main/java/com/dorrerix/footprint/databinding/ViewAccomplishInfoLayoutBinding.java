/*
 * Binds the inflated view_accomplish_info_layout hierarchy to typed, non-null references for every
 * child view it needs, so callers reach them as fields instead of repeating ID lookups. Callers
 * either use inflate, which inflates the layout resource and hands the root to bind, or call bind
 * directly on a root they already have. bind resolves each ID in a fixed order and constructs the
 * instance only when all are found. A missing child ends binding with a NullPointerException
 * naming the first absent ID, and a root that is not a ConstraintLayout fails the cast in bind.
 * After construction every field is final and is never reassigned.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.accomplish.view.AccomplishImageRoundView;
import com.dorrerix.footprint.ui.accomplish.view.AccomplishTextRoundView;
import com.dorrerix.footprint.view.NightModeLayout;
import com.dorrerix.footprint.view.TimeLayout;

/**
 * Holds one final reference per required child plus the root, all set once in the private
 * constructor, so instances can only be obtained through bind, either directly or via inflate.
 */
public final class ViewAccomplishInfoLayoutBinding implements ViewBinding {
  /**
   * Root of the hierarchy and the value getRoot returns; it is the same view bind searched, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView city;

  @NonNull
  public final AccomplishTextRoundView cityRound;

  @NonNull
  public final ConstraintLayout conCountry;

  @NonNull
  public final ConstraintLayout consBasicInfo;

  @NonNull
  public final ConstraintLayout consCity;

  @NonNull
  public final ConstraintLayout consMile;

  @NonNull
  public final ConstraintLayout consProvince;

  @NonNull
  public final ConstraintLayout consRecordDay;

  @NonNull
  public final NightModeLayout consRoot;

  @NonNull
  public final ConstraintLayout consTop;

  @NonNull
  public final TextView country;

  @NonNull
  public final AccomplishImageRoundView countryRound;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final TextView mile;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView province;

  @NonNull
  public final AccomplishTextRoundView provinceRound;

  @NonNull
  public final TextView recordDay;

  /**
   * Resolved from R.id.shadow_area, so the field name differs from the ID spelling; search for the
   * underscore form when tracing it in the layout.
   */
  @NonNull
  public final ShadowLayout shadowArea;

  @NonNull
  public final ShadowLayout shadowExceedUser;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View shareBgColor;

  /**
   * Resolved from R.id.time_layout, which is spelled differently from the field.
   */
  @NonNull
  public final TimeLayout timeLayout;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvExceedUser;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvMile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpenArea;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView tvRecordDay;

  /**
   * Parameters arrive in the exact order bind passes them. Many share a type, for example the
   * fifteen TextView parameters, so swapping two arguments still compiles but wires the wrong view
   * to a field.
   */
  private ViewAccomplishInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView city, @NonNull AccomplishTextRoundView cityRound,
      @NonNull ConstraintLayout conCountry, @NonNull ConstraintLayout consBasicInfo,
      @NonNull ConstraintLayout consCity, @NonNull ConstraintLayout consMile,
      @NonNull ConstraintLayout consProvince, @NonNull ConstraintLayout consRecordDay,
      @NonNull NightModeLayout consRoot, @NonNull ConstraintLayout consTop,
      @NonNull TextView country, @NonNull AccomplishImageRoundView countryRound,
      @NonNull ImageView imageShare, @NonNull ImageView ivAvatar,
      @NonNull FrameLayout loadingOverlay, @NonNull TextView mile,
      @NonNull ProgressBar progressBar, @NonNull TextView province,
      @NonNull AccomplishTextRoundView provinceRound, @NonNull TextView recordDay,
      @NonNull ShadowLayout shadowArea, @NonNull ShadowLayout shadowExceedUser,
      @NonNull View shareBgColor, @NonNull TimeLayout timeLayout, @NonNull TextView tvCity,
      @NonNull TextView tvCountry, @NonNull TextView tvExceedUser, @NonNull TextView tvLevel,
      @NonNull TextView tvMile, @NonNull TextView tvName, @NonNull TextView tvOpenArea,
      @NonNull TextView tvPercentage, @NonNull TextView tvProvince, @NonNull TextView tvRecordDay) {
    this.rootView = rootView;
    this.city = city;
    this.cityRound = cityRound;
    this.conCountry = conCountry;
    this.consBasicInfo = consBasicInfo;
    this.consCity = consCity;
    this.consMile = consMile;
    this.consProvince = consProvince;
    this.consRecordDay = consRecordDay;
    this.consRoot = consRoot;
    this.consTop = consTop;
    this.country = country;
    this.countryRound = countryRound;
    this.imageShare = imageShare;
    this.ivAvatar = ivAvatar;
    this.loadingOverlay = loadingOverlay;
    this.mile = mile;
    this.progressBar = progressBar;
    this.province = province;
    this.provinceRound = provinceRound;
    this.recordDay = recordDay;
    this.shadowArea = shadowArea;
    this.shadowExceedUser = shadowExceedUser;
    this.shareBgColor = shareBgColor;
    this.timeLayout = timeLayout;
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
    this.tvExceedUser = tvExceedUser;
    this.tvLevel = tvLevel;
    this.tvMile = tvMile;
    this.tvName = tvName;
    this.tvOpenArea = tvOpenArea;
    this.tvPercentage = tvPercentage;
    this.tvProvince = tvProvince;
    this.tvRecordDay = tvRecordDay;
  }

  /**
   * Returns the stored root rather than looking anything up, so it is the view whose descendants
   * the fields point at.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ViewAccomplishInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccomplishInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to that
    // parent from the root's layout attributes without adding the view yet; the add happens below
    // only when requested.
    View root = inflater.inflate(R.layout.view_accomplish_info_layout, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each ID is looked up in a fixed order and the first lookup that returns null ends the search,
   * so only that ID is reported even when later ones are also missing.
   */
  @NonNull
  public static ViewAccomplishInfoLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, report its ID.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path
    // below, with id still holding the ID that failed. The label and the String declared after the
    // block share a spelling but live in separate namespaces, so they do not clash.
    missingId: {
      // Example: if city is found but cityRound is absent, the break at the cityRound check leaves
      // id equal to R.id.cityRound, and the exception message names that ID.
      id = R.id.city;
      // findChildViewById is generic, so a child with the right ID but the wrong class fails with
      // ClassCastException at this assignment instead of taking the null branch.
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityRound;
      AccomplishTextRoundView cityRound = ViewBindings.findChildViewById(rootView, id);
      if (cityRound == null) {
        break missingId;
      }

      id = R.id.conCountry;
      ConstraintLayout conCountry = ViewBindings.findChildViewById(rootView, id);
      if (conCountry == null) {
        break missingId;
      }

      id = R.id.consBasicInfo;
      ConstraintLayout consBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (consBasicInfo == null) {
        break missingId;
      }

      id = R.id.consCity;
      ConstraintLayout consCity = ViewBindings.findChildViewById(rootView, id);
      if (consCity == null) {
        break missingId;
      }

      id = R.id.consMile;
      ConstraintLayout consMile = ViewBindings.findChildViewById(rootView, id);
      if (consMile == null) {
        break missingId;
      }

      id = R.id.consProvince;
      ConstraintLayout consProvince = ViewBindings.findChildViewById(rootView, id);
      if (consProvince == null) {
        break missingId;
      }

      id = R.id.consRecordDay;
      ConstraintLayout consRecordDay = ViewBindings.findChildViewById(rootView, id);
      if (consRecordDay == null) {
        break missingId;
      }

      id = R.id.consRoot;
      NightModeLayout consRoot = ViewBindings.findChildViewById(rootView, id);
      if (consRoot == null) {
        break missingId;
      }

      id = R.id.consTop;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryRound;
      AccomplishImageRoundView countryRound = ViewBindings.findChildViewById(rootView, id);
      if (countryRound == null) {
        break missingId;
      }

      id = R.id.imageShare;
      ImageView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.mile;
      TextView mile = ViewBindings.findChildViewById(rootView, id);
      if (mile == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.province;
      TextView province = ViewBindings.findChildViewById(rootView, id);
      if (province == null) {
        break missingId;
      }

      id = R.id.provinceRound;
      AccomplishTextRoundView provinceRound = ViewBindings.findChildViewById(rootView, id);
      if (provinceRound == null) {
        break missingId;
      }

      id = R.id.recordDay;
      TextView recordDay = ViewBindings.findChildViewById(rootView, id);
      if (recordDay == null) {
        break missingId;
      }

      id = R.id.shadow_area;
      ShadowLayout shadowArea = ViewBindings.findChildViewById(rootView, id);
      if (shadowArea == null) {
        break missingId;
      }

      id = R.id.shadowExceedUser;
      ShadowLayout shadowExceedUser = ViewBindings.findChildViewById(rootView, id);
      if (shadowExceedUser == null) {
        break missingId;
      }

      id = R.id.shareBgColor;
      View shareBgColor = ViewBindings.findChildViewById(rootView, id);
      if (shareBgColor == null) {
        break missingId;
      }

      id = R.id.time_layout;
      TimeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvExceedUser;
      TextView tvExceedUser = ViewBindings.findChildViewById(rootView, id);
      if (tvExceedUser == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvMile;
      TextView tvMile = ViewBindings.findChildViewById(rootView, id);
      if (tvMile == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOpenArea;
      TextView tvOpenArea = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenArea == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tvProvince;
      TextView tvProvince = ViewBindings.findChildViewById(rootView, id);
      if (tvProvince == null) {
        break missingId;
      }

      id = R.id.tvRecordDay;
      TextView tvRecordDay = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDay == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's top element is a
      // ConstraintLayout; any other root type fails here with ClassCastException rather than with
      // the missing-view error.
      return new ViewAccomplishInfoLayoutBinding((ConstraintLayout) rootView, city, cityRound,
          conCountry, consBasicInfo, consCity, consMile, consProvince, consRecordDay, consRoot,
          consTop, country, countryRound, imageShare, ivAvatar, loadingOverlay, mile, progressBar,
          province, provinceRound, recordDay, shadowArea, shadowExceedUser, shareBgColor,
          timeLayout, tvCity, tvCountry, tvExceedUser, tvLevel, tvMile, tvName, tvOpenArea,
          tvPercentage, tvProvince, tvRecordDay);
    }
    // getResourceName returns the full package:type/entry name, so the message reads like "Missing
    // required view with ID: <package>:id/cityRound".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
