/*
 * Binds view_country_light_point_layout to typed references for its three ShadowLayout children
 * and its tvName text view, plus its ConstraintLayout root. inflate builds the hierarchy from the
 * layout resource and passes it to bind, or callers can bind an existing root directly. bind
 * resolves the IDs in order and builds the instance only when all four are found; otherwise it
 * throws a NullPointerException naming the first missing ID.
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

public final class ViewCountryLightPointLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout shadow;

  @NonNull
  public final ShadowLayout shadowLine;

  @NonNull
  public final ShadowLayout shadowRound;

  @NonNull
  public final TextView tvName;

  /**
   * Three parameters share the ShadowLayout type, so their order must match the call in bind, or
   * shadow, shadowLine and shadowRound silently swap views.
   */
  private ViewCountryLightPointLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout shadow, @NonNull ShadowLayout shadowLine,
      @NonNull ShadowLayout shadowRound, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.shadow = shadow;
    this.shadowLine = shadowLine;
    this.shadowRound = shadowRound;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountryLightPointLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCountryLightPointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_country_light_point_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCountryLightPointLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, report its ID.
    int id;
    // Example: if shadow and shadowLine resolve but shadowRound does not, id is left at
    // R.id.shadowRound and the error names it; tvName is never checked in that case.
    missingId: {
      id = R.id.shadow;
      ShadowLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.shadowLine;
      ShadowLayout shadowLine = ViewBindings.findChildViewById(rootView, id);
      if (shadowLine == null) {
        break missingId;
      }

      id = R.id.shadowRound;
      ShadowLayout shadowRound = ViewBindings.findChildViewById(rootView, id);
      if (shadowRound == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ViewCountryLightPointLayoutBinding((ConstraintLayout) rootView, shadow, shadowLine,
          shadowRound, tvName);
    }
    // id still holds the ID whose lookup failed, because each assignment to id precedes its own
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
