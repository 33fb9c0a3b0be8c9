/*
 * Wraps the home trip-chart layout and holds its ConstraintLayout root plus three required
 * children: a close ImageView, a LineChart and a y-axis TextView. Inflation always runs through
 * bind. bind searches for btn_close, then chart_view, then tv_y_axis, stopping at the first miss.
 * Instances are only built after all three are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.dorrerix.footprint.R;

public final class ViewHomeTripChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LineChart chartView;

  @NonNull
  public final TextView tvYAxis;

  private ViewHomeTripChartBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull LineChart chartView, @NonNull TextView tvYAxis) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.chartView = chartView;
    this.tvYAxis = tvYAxis;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeTripChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form equal to inflate(inflater, null, false), giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeTripChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_home_trip_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeTripChartBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id. For example, a layout
    // lacking chart_view reports chart_view even though tv_y_axis is never checked.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.chart_view;
      LineChart chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.tv_y_axis;
      TextView tvYAxis = ViewBindings.findChildViewById(rootView, id);
      if (tvYAxis == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException when bind is handed a root of
      // another type.
      return new ViewHomeTripChartBinding((ConstraintLayout) rootView, btnClose, chartView,
          tvYAxis);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
