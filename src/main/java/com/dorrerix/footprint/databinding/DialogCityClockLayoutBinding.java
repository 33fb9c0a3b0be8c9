/*
 * Binds the dialog_city_clock_layout layout to seventeen required child views under a
 * ConstraintLayout root. These include two nested ConstraintLayouts, six ImageViews, four
 * TextViews, a LinearLayout, a ShadowLayout, a plain View and two custom view types. inflate
 * creates the view tree and passes the root to bind. bind looks up each ID in the order of the
 * fields and builds the binding only when all seventeen are found. A single absent view makes bind
 * throw a NullPointerException with that view's resource name, so no partial binding is ever
 * returned.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.ui.accomplish.view.PolygonCityView;
import com.dorrerix.footprint.view.RotatableTextCanvasView;

public final class DialogCityClockLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cityName and name are separate TextViews with separate IDs. Code that sets text must use the
   * field matching the intended view.
   */
  @NonNull
  public final TextView cityName;

  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final ConstraintLayout consYear;

  @NonNull
  public final RotatableTextCanvasView datePlayRo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivCityClock;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final TextView name;

  @NonNull
  public final PolygonCityView polyView;

  @NonNull
  public final ShadowLayout shadowClock;

  @NonNull
  public final View split1;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTopDate;

  /**
   * Arguments must follow the field order exactly. Most share a type, such as the six ImageViews,
   * so a mismatch would compile yet wire the wrong views.
   */
  private DialogCityClockLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cityName, @NonNull ConstraintLayout consRoot,
      @NonNull ConstraintLayout consYear, @NonNull RotatableTextCanvasView datePlayRo,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBadge, @NonNull ImageView ivBg,
      @NonNull ImageView ivCancel, @NonNull ImageView ivCityClock, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llDate, @NonNull TextView name, @NonNull PolygonCityView polyView,
      @NonNull ShadowLayout shadowClock, @NonNull View split1, @NonNull TextView tvSave,
      @NonNull TextView tvTopDate) {
    this.rootView = rootView;
    this.cityName = cityName;
    this.consRoot = consRoot;
    this.consYear = consYear;
    this.datePlayRo = datePlayRo;
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.ivBg = ivBg;
    this.ivCancel = ivCancel;
    this.ivCityClock = ivCityClock;
    this.ivLogo = ivLogo;
    this.llDate = llDate;
    this.name = name;
    this.polyView = polyView;
    this.shadowClock = shadowClock;
    this.split1 = split1;
    this.tvSave = tvSave;
    this.tvTopDate = tvTopDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCityClockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root's layout_ attributes from the XML are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCityClockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return this layout's root, which bind needs.
    // Attaching happens by hand only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_city_clock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCityClockLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup, so after a break it names the view that was not
    // found.
    int id;
    // The block is left either by the return, once every view is found, or by a break at the first
    // null. Only the break path reaches the exception below.
    missingId: {
      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.consRoot;
      ConstraintLayout consRoot = ViewBindings.findChildViewById(rootView, id);
      if (consRoot == null) {
        break missingId;
      }

      id = R.id.consYear;
      ConstraintLayout consYear = ViewBindings.findChildViewById(rootView, id);
      if (consYear == null) {
        break missingId;
      }

      id = R.id.datePlayRo;
      // The generic lookup casts to the custom view type here. A view with this ID but another
      // class throws ClassCastException instead of the missing-view error.
      RotatableTextCanvasView datePlayRo = ViewBindings.findChildViewById(rootView, id);
      if (datePlayRo == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBadge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivCityClock;
      ImageView ivCityClock = ViewBindings.findChildViewById(rootView, id);
      if (ivCityClock == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.polyView;
      // Same cast as above, now to PolygonCityView; it fails with ClassCastException on a type
      // mismatch.
      PolygonCityView polyView = ViewBindings.findChildViewById(rootView, id);
      if (polyView == null) {
        break missingId;
      }

      id = R.id.shadowClock;
      ShadowLayout shadowClock = ViewBindings.findChildViewById(rootView, id);
      if (shadowClock == null) {
        break missingId;
      }

      id = R.id.split1;
      View split1 = ViewBindings.findChildViewById(rootView, id);
      if (split1 == null) {
        break missingId;
      }

      // The resource ID is tv_save while the field is tvSave, so a missing-view error for this
      // lookup names tv_save, not the field name.
      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvTopDate;
      TextView tvTopDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTopDate == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root, and otherwise throws ClassCastException.
      return new DialogCityClockLayoutBinding((ConstraintLayout) rootView, cityName, consRoot,
          consYear, datePlayRo, ivAvatar, ivBadge, ivBg, ivCancel, ivCityClock, ivLogo, llDate,
          name, polyView, shadowClock, split1, tvSave, tvTopDate);
    }
    // Example: if ivLogo and tvTopDate are both absent, the nine earlier lookups pass, the break
    // happens at ivLogo, and only R.id.ivLogo's name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
