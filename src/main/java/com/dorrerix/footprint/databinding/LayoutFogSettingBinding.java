/*
 * Binds the layout_fog_setting views, which are inflated directly into a parent the caller
 * supplies, so the binding's root is that parent itself. The only inflate overload requires the
 * parent, attaches the layout to it and then binds the parent; bind can also be called on any view
 * that already contains these children. Six children are resolved in turn: two titles, two
 * ConstraintLayouts, a NiftySlider and a SelectColorView. The first one missing stops binding and
 * is reported by its resource name.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.litao.slider.NiftySlider;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.SelectColorView;

public final class LayoutFogSettingBinding implements ViewBinding {
  /**
   * Typed only as View because the root is whatever parent was supplied, not a fixed layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView colorSliderTitle;

  @NonNull
  public final ConstraintLayout consFogColorSlider;

  @NonNull
  public final ConstraintLayout consFogDensity;

  @NonNull
  public final NiftySlider fogDensitySlider;

  @NonNull
  public final TextView fogDensityTitle;

  @NonNull
  public final SelectColorView scvFogColor;

  private LayoutFogSettingBinding(@NonNull View rootView, @NonNull TextView colorSliderTitle,
      @NonNull ConstraintLayout consFogColorSlider, @NonNull ConstraintLayout consFogDensity,
      @NonNull NiftySlider fogDensitySlider, @NonNull TextView fogDensityTitle,
      @NonNull SelectColorView scvFogColor) {
    this.rootView = rootView;
    this.colorSliderTitle = colorSliderTitle;
    this.consFogColorSlider = consFogColorSlider;
    this.consFogDensity = consFogDensity;
    this.fogDensitySlider = fogDensitySlider;
    this.fogDensityTitle = fogDensityTitle;
    this.scvFogColor = scvFogColor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the inflated views are added straight into a
   * container.
   */
  @NonNull
  public static LayoutFogSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" instead of passing null on to the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind receives
    // parent and not a newly created view.
    inflater.inflate(R.layout.layout_fog_setting, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutFogSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.ViewIds.color_slider_title;
      TextView colorSliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (colorSliderTitle == null) {
        break missingId;
      }

      id = R.ViewIds.cons_fog_color_slider;
      ConstraintLayout consFogColorSlider = ViewBindings.findChildViewById(rootView, id);
      if (consFogColorSlider == null) {
        break missingId;
      }

      id = R.ViewIds.cons_fog_density;
      ConstraintLayout consFogDensity = ViewBindings.findChildViewById(rootView, id);
      if (consFogDensity == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view with this id but of another class fails at this
      // assignment with ClassCastException rather than being reported as missing.
      id = R.ViewIds.fog_density_slider;
      NiftySlider fogDensitySlider = ViewBindings.findChildViewById(rootView, id);
      if (fogDensitySlider == null) {
        break missingId;
      }

      id = R.ViewIds.fog_density_title;
      TextView fogDensityTitle = ViewBindings.findChildViewById(rootView, id);
      if (fogDensityTitle == null) {
        break missingId;
      }

      id = R.ViewIds.scv_fog_color;
      SelectColorView scvFogColor = ViewBindings.findChildViewById(rootView, id);
      if (scvFogColor == null) {
        break missingId;
      }

      // rootView is passed without a cast, so unlike the item bindings, a root of any view type is
      // accepted.
      return new LayoutFogSettingBinding(rootView, colorSliderTitle, consFogColorSlider,
          consFogDensity, fogDensitySlider, fogDensityTitle, scvFogColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
