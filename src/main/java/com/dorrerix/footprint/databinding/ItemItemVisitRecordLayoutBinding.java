/*
 * Inflates item_item_visit_record_layout and keeps final references to its ConstraintLayout root,
 * a nested ConstraintLayout and a TextView. The inflate overloads produce the view tree and pass
 * it to bind. bind looks up both children by id and builds the instance only when both exist;
 * otherwise it throws a NullPointerException naming the first absent one.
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

import com.dorrerix.footprint.R;

public final class ItemItemVisitRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, separate from rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout llVisit;

  @NonNull
  public final TextView tvInfo;

  private ItemItemVisitRecordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llVisit, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.llVisit = llVisit;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemVisitRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemVisitRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. If attachToParent is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.item_item_visit_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemVisitRecordLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Looked up first. If it is missing, tvInfo is never searched for and the error names this
      // id.
      id = R.id.llVisit;
      ConstraintLayout llVisit = ViewBindings.findChildViewById(rootView, id);
      if (llVisit == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemItemVisitRecordLayoutBinding((ConstraintLayout) rootView, llVisit, tvInfo);
    }
    // id holds the id of the failed lookup. If llVisit is found but tvInfo is not, the message
    // names R.id.tvInfo's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
