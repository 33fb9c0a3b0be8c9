/*
 * Inflates fragment_overview_layout and keeps final references to its root and eight child views:
 * a nested ConstraintLayout, an ImageView, a LinearLayout, a RecyclerView and four TextViews.
 * Callers either inflate through an inflate overload or pass an existing view tree to bind. bind
 * looks up each child by id in declaration order and builds the instance only if every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the resource of the first missing
 * child, so a constructed binding never holds a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class FragmentOverviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the root, found by its own id. It is distinct from rootView,
   * which is reached only through getRoot.
   */
  @NonNull
  public final ConstraintLayout consSortDialog;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final LinearLayout llSport;

  @NonNull
  public final RecyclerView oRecycleList;

  @NonNull
  public final TextView tvLightTime;

  @NonNull
  public final TextView tvMile;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvTripCount;

  /**
   * Private, so instances come only from bind, after every child has been checked as non-null. The
   * argument order matches the lookup order in bind.
   */
  private FragmentOverviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consSortDialog, @NonNull ImageView ivTriangle,
      @NonNull LinearLayout llSport, @NonNull RecyclerView oRecycleList,
      @NonNull TextView tvLightTime, @NonNull TextView tvMile, @NonNull TextView tvSort,
      @NonNull TextView tvTripCount) {
    this.rootView = rootView;
    this.consSortDialog = consSortDialog;
    this.ivTriangle = ivTriangle;
    this.llSport = llSport;
    this.oRecycleList = oRecycleList;
    this.tvLightTime = tvLightTime;
    this.tvMile = tvMile;
    this.tvSort = tvSort;
    this.tvTripCount = tvTripCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. parent, when given, only supplies layout
    // parameters, and attachToParent then needs it non-null for addView.
    View root = inflater.inflate(R.layout.fragment_overview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverviewLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Lookups run in this order, and a break at any step skips all later ones.
      id = R.id.consSortDialog;
      ConstraintLayout consSortDialog = ViewBindings.findChildViewById(rootView, id);
      if (consSortDialog == null) {
        break missingId;
      }

      // This id is written with an underscore, unlike the field. The constant must match the
      // layout file's id exactly, or the lookup returns null.
      id = R.id.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.llSport;
      LinearLayout llSport = ViewBindings.findChildViewById(rootView, id);
      if (llSport == null) {
        break missingId;
      }

      id = R.id.oRecycleList;
      RecyclerView oRecycleList = ViewBindings.findChildViewById(rootView, id);
      if (oRecycleList == null) {
        break missingId;
      }

      id = R.id.tvLightTime;
      TextView tvLightTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTime == null) {
        break missingId;
      }

      id = R.id.tvMile;
      TextView tvMile = ViewBindings.findChildViewById(rootView, id);
      if (tvMile == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tvTripCount;
      TextView tvTripCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTripCount == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast assumes the layout's root
      // element is a ConstraintLayout.
      return new FragmentOverviewLayoutBinding((ConstraintLayout) rootView, consSortDialog,
          ivTriangle, llSport, oRecycleList, tvLightTime, tvMile, tvSort, tvTripCount);
    }
    // Reached only by break, with id holding the last id tried. If the first six views are found
    // but tvSort is not, id equals R.id.tvSort and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
