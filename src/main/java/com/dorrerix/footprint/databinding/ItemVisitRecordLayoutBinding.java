/*
 * Inflates item_visit_record_layout and keeps final references to its ConstraintLayout root, a
 * ShadowLayout, a TextView and a RecyclerView. The inflate overloads produce the view tree and
 * pass it to bind. bind looks up the three children by id in order and builds the instance only
 * when each one exists. Otherwise it throws a NullPointerException naming the first missing
 * resource, so a built binding never holds a null field.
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

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;

public final class ItemVisitRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout shadowRound;

  @NonNull
  public final TextView tvDate;

  /**
   * A RecyclerView within this layout, looked up by id after the other two children.
   */
  @NonNull
  public final RecyclerView vItemRecycleVisit;

  private ItemVisitRecordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout shadowRound, @NonNull TextView tvDate,
      @NonNull RecyclerView vItemRecycleVisit) {
    this.rootView = rootView;
    this.shadowRound = shadowRound;
    this.tvDate = tvDate;
    this.vItemRecycleVisit = vItemRecycleVisit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. parent only supplies layout parameters and must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_visit_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitRecordLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The first lookup. A break here skips the other two, and the message names this id.
      id = R.id.shadowRound;
      ShadowLayout shadowRound = ViewBindings.findChildViewById(rootView, id);
      if (shadowRound == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.vItemRecycleVisit;
      RecyclerView vItemRecycleVisit = ViewBindings.findChildViewById(rootView, id);
      if (vItemRecycleVisit == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast assumes a ConstraintLayout root
      // element and throws ClassCastException otherwise.
      return new ItemVisitRecordLayoutBinding((ConstraintLayout) rootView, shadowRound, tvDate,
          vItemRecycleVisit);
    }
    // id holds the id of the failed lookup. If shadowRound and tvDate are found but
    // vItemRecycleVisit is not, the message names R.id.vItemRecycleVisit's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
