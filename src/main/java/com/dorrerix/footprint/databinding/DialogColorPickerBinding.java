/*
 * Holds the views of the dialog_color_picker tree: a ConstraintLayout root, a ColorPickerView and
 * a BrightnessSlideBar from the skydoves colorpickerview library, and a tvFinish TextView. The
 * inflate overloads pass the inflated root to bind, which looks up the two picker parts and
 * tvFinish by id. content is not looked up; it is taken as the root itself. When any lookup fails,
 * bind throws a NullPointerException naming the first missing id instead of returning a binding.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import com.dorrerix.footprint.R;

public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BrightnessSlideBar brightnessSlideBar;

  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * Refers to the same object as rootView, so getRoot and content return one and the same view.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView tvFinish;

  private DialogColorPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrightnessSlideBar brightnessSlideBar, @NonNull ColorPickerView colorPickerView,
      @NonNull ConstraintLayout content, @NonNull TextView tvFinish) {
    this.rootView = rootView;
    this.brightnessSlideBar = brightnessSlideBar;
    this.colorPickerView = colorPickerView;
    this.content = content;
    this.tvFinish = tvFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.brightnessSlideBar;
      BrightnessSlideBar brightnessSlideBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlideBar == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      // No lookup or null check: content is the root itself, cast to ConstraintLayout, so it
      // cannot be missing.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.tvFinish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      // Reached only when brightnessSlideBar, colorPickerView and tvFinish were all found.
      return new DialogColorPickerBinding((ConstraintLayout) rootView, brightnessSlideBar,
          colorPickerView, content, tvFinish);
    }
    // id holds the last id tried, so the message names the first of the three lookups that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
