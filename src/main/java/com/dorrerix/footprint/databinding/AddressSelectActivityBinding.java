/*
 * Holds the views of the address_select_activity tree, whose root is a ConstraintLayout, as
 * sixteen public final fields: a map view, a slider, a list, a title bar, an input box, images, a
 * space, two inner constraint layouts and several TextViews. The inflate overloads build the tree
 * and pass its root to bind, which looks up each child by id one after another and stops at the
 * first that is absent. Only when all sixteen are found does it call the private constructor, so a
 * binding never holds a null field.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calraro.map.MapView;
import com.litao.slider.NiftySlider;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.TitleLayout;

public final class AddressSelectActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space centerSpace;

  @NonNull
  public final ConstraintLayout consBottom;

  @NonNull
  public final ConstraintLayout consTop;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final AppCompatImageView ivLocation;

  /**
   * Typed as the slider class from the com.litao.slider library; if the view carrying
   * line_radius_slider is of another class, the assignment in bind fails with ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public final NiftySlider lineRadiusSlider;

  /**
   * MapView comes from the com.calraro.map package; this binding only stores the reference and
   * calls none of its methods.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView rcList;

  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPlace;

  @NonNull
  public final TextView tvRadiusText;

  @NonNull
  public final TextView tvRadiusValue;

  /**
   * Private, so bind is the only way to get an instance; it takes the root first and then the
   * sixteen children in the order bind looks them up.
   */
  private AddressSelectActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space centerSpace, @NonNull ConstraintLayout consBottom,
      @NonNull ConstraintLayout consTop, @NonNull EditText etInput, @NonNull ImageView ivCenter,
      @NonNull AppCompatImageView ivLocation, @NonNull NiftySlider lineRadiusSlider,
      @NonNull MapView mapView, @NonNull RecyclerView rcList, @NonNull TitleLayout topBar,
      @NonNull TextView tvFinish, @NonNull TextView tvLine, @NonNull TextView tvName,
      @NonNull TextView tvPlace, @NonNull TextView tvRadiusText, @NonNull TextView tvRadiusValue) {
    this.rootView = rootView;
    this.centerSpace = centerSpace;
    this.consBottom = consBottom;
    this.consTop = consTop;
    this.etInput = etInput;
    this.ivCenter = ivCenter;
    this.ivLocation = ivLocation;
    this.lineRadiusSlider = lineRadiusSlider;
    this.mapView = mapView;
    this.rcList = rcList;
    this.topBar = topBar;
    this.tvFinish = tvFinish;
    this.tvLine = tvLine;
    this.tvName = tvName;
    this.tvPlace = tvPlace;
    this.tvRadiusText = tvRadiusText;
    this.tvRadiusValue = tvRadiusValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when attachToParent is false so the inflater can build layout
    // params for the root; attaching is done by the addView call below instead of by the inflater.
    View root = inflater.inflate(R.layout.address_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressSelectActivityBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so a missing view can be named in the error.
    int id;
    // Each step stores the id before its lookup, so on a break the error path reports the view
    // that was missing. Lookups run in field order, so if both et_input and rc_list are absent,
    // only et_input is named.
    missingId: {
      id = R.id.center_space;
      Space centerSpace = ViewBindings.findChildViewById(rootView, id);
      if (centerSpace == null) {
        break missingId;
      }

      id = R.id.cons_bottom;
      ConstraintLayout consBottom = ViewBindings.findChildViewById(rootView, id);
      if (consBottom == null) {
        break missingId;
      }

      id = R.id.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_center;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.iv_location;
      AppCompatImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.line_radius_slider;
      NiftySlider lineRadiusSlider = ViewBindings.findChildViewById(rootView, id);
      if (lineRadiusSlider == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rc_list;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_place;
      TextView tvPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tv_radius_text;
      TextView tvRadiusText = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusText == null) {
        break missingId;
      }

      id = R.id.tv_radius_value;
      TextView tvRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusValue == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; two TextViews passed in
      // swapped positions would still compile but land in the wrong fields.
      return new AddressSelectActivityBinding((ConstraintLayout) rootView, centerSpace, consBottom,
          consTop, etInput, ivCenter, ivLocation, lineRadiusSlider, mapView, rcList, topBar,
          tvFinish, tvLine, tvName, tvPlace, tvRadiusText, tvRadiusValue);
    }
    // Reached only through a break; getResourceName turns the stored int id back into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
