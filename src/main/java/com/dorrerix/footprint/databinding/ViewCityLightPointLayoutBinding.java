/*
 * Binds view_city_light_point_layout to typed references for its two required children, the
 * cityName text view and the shadow container, plus its ConstraintLayout root. inflate creates the
 * hierarchy and passes it to bind, which looks up both IDs in order and throws a
 * NullPointerException naming the first one that is absent. Callers may also call bind on an
 * existing root.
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

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;

public final class ViewCityLightPointLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final ShadowLayout shadow;

  private ViewCityLightPointLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cityName, @NonNull ShadowLayout shadow) {
    this.rootView = rootView;
    this.cityName = cityName;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCityLightPointLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCityLightPointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null; the inflater is still given attach
    // false, so the view is added at most once, through the explicit addView.
    View root = inflater.inflate(R.layout.view_city_light_point_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCityLightPointLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, report its ID.
    int id;
    missingId: {
      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.shadow;
      ShadowLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top element is a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new ViewCityLightPointLayoutBinding((ConstraintLayout) rootView, cityName, shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
