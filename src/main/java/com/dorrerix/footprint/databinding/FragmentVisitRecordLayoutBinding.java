/*
 * Inflates fragment_visit_record_layout and keeps final references to its ConstraintLayout root
 * and a single RecyclerView. Both inflate overloads pass the new tree to bind. bind finds the list
 * by id and either builds the instance or throws a NullPointerException naming the missing id.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class FragmentVisitRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView vRecycleList;

  private FragmentVisitRecordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView vRecycleList) {
    this.rootView = rootView;
    this.vRecycleList = vRecycleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned unattached and the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. A non-null parent only shapes the layout parameters, and it must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_visit_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitRecordLayoutBinding bind(@NonNull View rootView) {
    // The required child is looked up; a missing one is reported.
    int id;
    missingId: {
      // The search looks under rootView, not at rootView itself.
      id = R.id.vRecycleList;
      RecyclerView vRecycleList = ViewBindings.findChildViewById(rootView, id);
      if (vRecycleList == null) {
        break missingId;
      }

      // Reached only if the list was found. The cast assumes the layout's root element is a
      // ConstraintLayout.
      return new FragmentVisitRecordLayoutBinding((ConstraintLayout) rootView, vRecycleList);
    }
    // Reached only by the break above. id is then R.id.vRecycleList, so the message always names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
