/*
 * Binds the item_trip_list layout, whose root is a SwipeMenuLayout, to typed fields: the btnDelete
 * and btnRename text views, a CardView, an inner ConstraintLayout, two images and three more text
 * views. inflate creates the view and passes it to bind, which checks the nine children one by one
 * in a fixed order. The binding is built only when all nine are present, and getRoot then returns
 * the root typed as SwipeMenuLayout.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.SwipeMenuLayout;

public final class ItemTripListBinding implements ViewBinding {
  /**
   * Typed as SwipeMenuLayout rather than a platform layout, so getRoot exposes that class's own
   * methods without a cast.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnRename;

  @NonNull
  public final CardView cardThumbnail;

  @NonNull
  public final ConstraintLayout consContent;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final ImageView ivTimeRange;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvTimeRange;

  @NonNull
  public final TextView tvTripName;

  /**
   * All ten arguments are non-null when this is called, because bind reaches this constructor only
   * after every lookup has returned a view.
   */
  private ItemTripListBinding(@NonNull SwipeMenuLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnRename, @NonNull CardView cardThumbnail,
      @NonNull ConstraintLayout consContent, @NonNull ImageView ivDesc,
      @NonNull ImageView ivTimeRange, @NonNull TextView tvDistance, @NonNull TextView tvTimeRange,
      @NonNull TextView tvTripName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnRename = btnRename;
    this.cardThumbnail = cardThumbnail;
    this.consContent = consContent;
    this.ivDesc = ivDesc;
    this.ivTimeRange = ivTimeRange;
    this.tvDistance = tvDistance;
    this.tvTimeRange = tvTimeRange;
    this.tvTripName = tvTripName;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false here; attaching is left to the addView step, so it happens
    // only when requested and only once.
    View root = inflater.inflate(R.layout.item_trip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.ViewIds.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.ViewIds.btn_rename;
      TextView btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.ViewIds.card_thumbnail;
      CardView cardThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cardThumbnail == null) {
        break missingId;
      }

      id = R.ViewIds.cons_content;
      ConstraintLayout consContent = ViewBindings.findChildViewById(rootView, id);
      if (consContent == null) {
        break missingId;
      }

      id = R.ViewIds.iv_desc;
      ImageView ivDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivDesc == null) {
        break missingId;
      }

      id = R.ViewIds.ivTimeRange;
      ImageView ivTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeRange == null) {
        break missingId;
      }

      id = R.ViewIds.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.ViewIds.tvTimeRange;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      // This is the last lookup, so tvTripName can be reported as missing only when the eight
      // earlier views are all present.
      id = R.ViewIds.tvTripName;
      TextView tvTripName = ViewBindings.findChildViewById(rootView, id);
      if (tvTripName == null) {
        break missingId;
      }

      // The cast to SwipeMenuLayout is unchecked until this point, so a root of any other type
      // throws ClassCastException only after all lookups pass.
      return new ItemTripListBinding((SwipeMenuLayout) rootView, btnDelete, btnRename,
          cardThumbnail, consContent, ivDesc, ivTimeRange, tvDistance, tvTimeRange, tvTripName);
    }
    // Reached only through a break, so id holds the first missing view's id; for example, the
    // message names card_thumbnail when both buttons are found but the card is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
