/*
 * Binds the point-setting panel's size slider, colour picker and their two labels to typed fields.
 * inflate attaches the layout's views into a required parent and passes that parent to bind, so
 * the parent becomes the root. bind collects the four children by id and throws an exception that
 * names the first one it cannot find.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.litao.slider.NiftySlider;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.SelectColorView;

@SuppressWarnings("ALL")
public final class LayoutPointSettingBinding implements ViewBinding {
  /**
   * Holds the view that bind received; when the instance comes from inflate, this is the caller's
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView pointColor;

  @NonNull
  public final TextView pointSize;

  @NonNull
  public final NiftySlider pointSizeSlider;

  @NonNull
  public final SelectColorView scvPointColor;

  private LayoutPointSettingBinding(@NonNull View rootView, @NonNull TextView pointColor,
      @NonNull TextView pointSize, @NonNull NiftySlider pointSizeSlider,
      @NonNull SelectColorView scvPointColor) {
    this.rootView = rootView;
    this.pointColor = pointColor;
    this.pointSize = pointSize;
    this.pointSizeSlider = pointSizeSlider;
    this.scvPointColor = scvPointColor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPointSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked here because the call below attaches into parent and bind then searches it, so a
    // null parent fails early with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The result is ignored because a non-null root makes this call attach the views to parent.
    inflater.inflate(R.layout.layout_point_setting, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPointSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Stops at the first absent view. For example, if point_color and point_size exist but
    // point_size_slider does not, id still holds point_size_slider's id when the throw is reached,
    // and scv_point_color is never checked.
    missingId: {
      id = R.ViewIds.point_color;
      TextView pointColor = ViewBindings.findChildViewById(rootView, id);
      if (pointColor == null) {
        break missingId;
      }

      id = R.ViewIds.point_size;
      TextView pointSize = ViewBindings.findChildViewById(rootView, id);
      if (pointSize == null) {
        break missingId;
      }

      id = R.ViewIds.point_size_slider;
      NiftySlider pointSizeSlider = ViewBindings.findChildViewById(rootView, id);
      if (pointSizeSlider == null) {
        break missingId;
      }

      id = R.ViewIds.scv_point_color;
      SelectColorView scvPointColor = ViewBindings.findChildViewById(rootView, id);
      if (scvPointColor == null) {
        break missingId;
      }

      return new LayoutPointSettingBinding(rootView, pointColor, pointSize, pointSizeSlider,
          scvPointColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
