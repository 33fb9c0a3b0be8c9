/*
 * Inflates item_light_city_city_list and keeps final references to its ConstraintLayout root, a
 * LinearLayout, a RecyclerView and a TextView. The inflate overloads create the view tree and hand
 * it to bind. bind looks up the three children by id in a fixed order and builds the instance only
 * if all are present. Otherwise it throws a NullPointerException naming the first missing
 * resource.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ItemLightCityCityListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTop;

  /**
   * A RecyclerView inside this layout, found by id under the root like the other children.
   */
  @NonNull
  public final RecyclerView recycleList;

  @NonNull
  public final TextView tvName;

  private ItemLightCityCityListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTop, @NonNull RecyclerView recycleList, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llTop = llTop;
    this.recycleList = recycleList;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLightCityCityListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLightCityCityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. When attachToParent is true, addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_light_city_city_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLightCityCityListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Order matters for error reporting: a break here skips the later lookups, so only the first
      // missing id appears in the message.
      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.recycleList;
      RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
      if (recycleList == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root of another class fails at this cast
      // with ClassCastException.
      return new ItemLightCityCityListBinding((ConstraintLayout) rootView, llTop, recycleList,
          tvName);
    }
    // id holds the id of the failed lookup. If llTop and recycleList exist but tvName does not,
    // the message names R.id.tvName's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
