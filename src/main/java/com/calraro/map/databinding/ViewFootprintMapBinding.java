/*
 * Binds the view_footprint_map layout. inflate inflates without attaching, adds the root to the
 * parent if asked and passes it to bind. bind looks up the map, the event layer and the overlay
 * layer by id in that order. If a view is missing, bind throws with the resource name of the first
 * missing one. The root must be a FrameLayout.
 */
package com.calraro.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.calraro.map.R;

/**
 * Holds the views of view_footprint_map: the Baidu map at the bottom, the event layer above it and
 * the layer for native overlay views on top.
 */
public final class ViewFootprintMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapView basicMap;

  @NonNull
  public final View eventLayer;

  @NonNull
  public final FrameLayout overlayLayer;

  private ViewFootprintMapBinding(@NonNull FrameLayout rootView, @NonNull MapView basicMap,
      @NonNull View eventLayer, @NonNull FrameLayout overlayLayer) {
    this.rootView = rootView;
    this.basicMap = basicMap;
    this.eventLayer = eventLayer;
    this.overlayLayer = overlayLayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootprintMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootprintMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means bind gets the layout's own root. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.view_footprint_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootprintMapBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still holding the id of the first view not found. The
    // return inside runs only when all three are present.
    missingId: {
      id = R.id.basicMap;
      MapView basicMap = rootView.findViewById(id);
      if (basicMap == null) {
        break missingId;
      }

      id = R.id.eventLayer;
      View eventLayer = rootView.findViewById(id);
      if (eventLayer == null) {
        break missingId;
      }

      id = R.id.overlayLayer;
      FrameLayout overlayLayer = rootView.findViewById(id);
      if (overlayLayer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root is not a FrameLayout.
      return new ViewFootprintMapBinding((FrameLayout) rootView, basicMap, eventLayer, overlayLayer);
    }
    // getResourceName turns the numeric id into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
