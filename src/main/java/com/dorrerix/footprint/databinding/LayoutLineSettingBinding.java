/*
 * Holds typed references to the views of the line-setting panel: its style list, width slider,
 * track-colour picker and their labels. inflate adds the layout's views straight into a parent the
 * caller supplies, then passes that parent to bind. bind finds each required child by id and
 * builds the instance, or throws an exception that names the first id it could not find. After
 * that, the fields and getRoot only return what bind stored, and nothing is looked up again.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.litao.slider.NiftySlider;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.SelectColorView;

@SuppressWarnings("ALL")
public final class LayoutLineSettingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView colorSliderTitle;

  @NonNull
  public final ConstraintLayout consTrackColorSlider;

  @NonNull
  public final TextView lineStyle;

  @NonNull
  public final RecyclerView lineStyleList;

  @NonNull
  public final TextView lineWidth;

  @NonNull
  public final NiftySlider lineWidthSlider;

  @NonNull
  public final SelectColorView scvTrackColor;

  private LayoutLineSettingBinding(@NonNull View rootView, @NonNull TextView colorSliderTitle,
      @NonNull ConstraintLayout consTrackColorSlider, @NonNull TextView lineStyle,
      @NonNull RecyclerView lineStyleList, @NonNull TextView lineWidth,
      @NonNull NiftySlider lineWidthSlider, @NonNull SelectColorView scvTrackColor) {
    this.rootView = rootView;
    this.colorSliderTitle = colorSliderTitle;
    this.consTrackColorSlider = consTrackColorSlider;
    this.lineStyle = lineStyle;
    this.lineStyleList = lineStyleList;
    this.lineWidth = lineWidth;
    this.lineWidthSlider = lineWidthSlider;
    this.scvTrackColor = scvTrackColor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the two-argument inflate below attaches the new views to it and
    // bind then searches it, so a null parent fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored because, with a non-null root, this call attaches the views to
    // parent, where bind(parent) finds them.
    inflater.inflate(R.layout.layout_line_setting, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLineSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in field order and stop at the first null, and break skips the constructor. For
    // example, if color_slider_title and cons_track_color_slider are found but line_style is not,
    // the message names line_style, and the later views are never checked.
    missingId: {
      id = R.ViewIds.color_slider_title;
      TextView colorSliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (colorSliderTitle == null) {
        break missingId;
      }

      id = R.ViewIds.cons_track_color_slider;
      ConstraintLayout consTrackColorSlider = ViewBindings.findChildViewById(rootView, id);
      if (consTrackColorSlider == null) {
        break missingId;
      }

      id = R.ViewIds.line_style;
      TextView lineStyle = ViewBindings.findChildViewById(rootView, id);
      if (lineStyle == null) {
        break missingId;
      }

      id = R.ViewIds.line_style_list;
      RecyclerView lineStyleList = ViewBindings.findChildViewById(rootView, id);
      if (lineStyleList == null) {
        break missingId;
      }

      id = R.ViewIds.line_width;
      TextView lineWidth = ViewBindings.findChildViewById(rootView, id);
      if (lineWidth == null) {
        break missingId;
      }

      id = R.ViewIds.line_width_slider;
      NiftySlider lineWidthSlider = ViewBindings.findChildViewById(rootView, id);
      if (lineWidthSlider == null) {
        break missingId;
      }

      id = R.ViewIds.scv_track_color;
      SelectColorView scvTrackColor = ViewBindings.findChildViewById(rootView, id);
      if (scvTrackColor == null) {
        break missingId;
      }

      return new LayoutLineSettingBinding(rootView, colorSliderTitle, consTrackColorSlider,
          lineStyle, lineStyleList, lineWidth, lineWidthSlider, scvTrackColor);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
