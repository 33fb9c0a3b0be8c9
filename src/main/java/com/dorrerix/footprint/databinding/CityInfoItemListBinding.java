/*
 * Binds the city_info_item_list layout to seven required child views under a ConstraintLayout
 * root. Three of them are typed as plain View, one as a ShadowLayout and three as TextViews.
 * inflate creates the view tree and passes its root to bind, which checks each ID in turn and
 * constructs the binding only if all are present. Because the fields are public and final, holders
 * of a binding read the views directly without further lookups.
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

public final class CityInfoItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final ShadowLayout shadowRound;

  @NonNull
  public final View split1;

  @NonNull
  public final View split2;

  @NonNull
  public final TextView station;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvYear;

  private CityInfoItemListBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull ShadowLayout shadowRound, @NonNull View split1, @NonNull View split2,
      @NonNull TextView station, @NonNull TextView tvDate, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.line = line;
    this.shadowRound = shadowRound;
    this.split1 = split1;
    this.split2 = split2;
    this.station = station;
    this.tvDate = tvDate;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CityInfoItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied. Pass the
    // intended parent, with attachToParent false, when the view will be added to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CityInfoItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, which bind requires. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.city_info_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CityInfoItemListBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of the block with id still naming that view, so the code after
    // the block runs only when some view is missing.
    missingId: {
      id = R.id.line;
      // line, split1 and split2 are taken as plain View, so any view type with these IDs is
      // accepted. The typed lookups that follow throw ClassCastException on a type mismatch.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.shadowRound;
      ShadowLayout shadowRound = ViewBindings.findChildViewById(rootView, id);
      if (shadowRound == null) {
        break missingId;
      }

      id = R.id.split1;
      View split1 = ViewBindings.findChildViewById(rootView, id);
      if (split1 == null) {
        break missingId;
      }

      id = R.id.split2;
      View split2 = ViewBindings.findChildViewById(rootView, id);
      if (split2 == null) {
        break missingId;
      }

      id = R.id.station;
      TextView station = ViewBindings.findChildViewById(rootView, id);
      if (station == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvYear;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new CityInfoItemListBinding((ConstraintLayout) rootView, line, shadowRound, split1,
          split2, station, tvDate, tvYear);
    }
    // Example: with split2 absent, line, shadowRound and split1 pass, and id is R.id.split2. The
    // message names split2 even if later views such as tvYear are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
