/*
 * Holds the year-query layout's root ConstraintLayout and its single NumberPickerView, and is
 * created only through inflate or bind. inflate builds the tree and delegates to bind, which
 * performs the one lookup and either returns a binding or throws naming the missing id.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.dorrerix.footprint.R;

public final class FragmentYearQueryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPickerView yearPicker;

  private FragmentYearQueryBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPickerView yearPicker) {
    this.rootView = rootView;
    this.yearPicker = yearPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYearQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYearQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added manually below, so a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_year_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYearQueryBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.yearPicker;
      NumberPickerView yearPicker = ViewBindings.findChildViewById(rootView, id);
      if (yearPicker == null) {
        break missingId;
      }

      // With one required view the labeled block has a single exit; the cast still needs the
      // layout root to be a ConstraintLayout.
      return new FragmentYearQueryBinding((ConstraintLayout) rootView, yearPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/name form of the id, so the message is readable
    // rather than a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
