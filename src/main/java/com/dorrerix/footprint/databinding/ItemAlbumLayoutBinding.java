/*
 * Binds an album item layout: a root ConstraintLayout containing a nested ConstraintLayout, a
 * RecyclerView and a date TextView. inflate creates the views and passes the root to bind, which
 * checks the three ids in order. It builds the binding only if all three are present and otherwise
 * throws naming the first absent id.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ItemAlbumLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout found below the root; it is a different view from rootView, which is
   * what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final RecyclerView recycleList;

  @NonNull
  public final TextView tvDate;

  private ItemAlbumLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consRoot, @NonNull RecyclerView recycleList,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.consRoot = consRoot;
    this.recycleList = recycleList;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the LayoutInflater cannot resolve the root's layout_ attributes against
    // a container, so pass a parent through the other overload when one is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cons_root;
      ConstraintLayout consRoot = ViewBindings.findChildViewById(rootView, id);
      if (consRoot == null) {
        break missingId;
      }

      // If cons_root was found but recycle_list is absent, the block exits here with id set to
      // R.id.recycle_list, and tv_date is never looked up.
      id = R.id.recycle_list;
      RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
      if (recycleList == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a different root type fails with
      // ClassCastException rather than the missing-view exception.
      return new ItemAlbumLayoutBinding((ConstraintLayout) rootView, consRoot, recycleList, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
