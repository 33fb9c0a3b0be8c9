/*
 * Holds typed references to a segment-timeline panel: a ConstraintLayout root with a content
 * container, a dismiss image, a type list, and title, edit, finish and type-count texts. Either
 * inflate overload inflates the layout without attaching it, adds it to a parent on request, and
 * gives the layout root to bind. bind resolves all seven children by id in declaration order and
 * builds the instance, or throws naming the first id it could not find.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

@SuppressWarnings("ALL")
public final class SegmentTimeLineLayoutBinding implements ViewBinding {
  /**
   * Stored as a ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id below the root, so this is a child container, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvTypeNum;

  @NonNull
  public final RecyclerView typeList;

  private SegmentTimeLineLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageView dismiss, @NonNull TextView edit,
      @NonNull TextView title, @NonNull TextView tvFinish, @NonNull TextView tvTypeNum,
      @NonNull RecyclerView typeList) {
    this.rootView = rootView;
    this.content = content;
    this.dismiss = dismiss;
    this.edit = edit;
    this.title = title;
    this.tvFinish = tvFinish;
    this.tvTypeNum = tvTypeNum;
    this.typeList = typeList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentTimeLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: nothing is attached and no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentTimeLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, so bind searches the
    // layout rather than the parent.
    View root = inflater.inflate(R.layout.segment_time_line_layout, parent, false);
    // true requires a non-null parent because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentTimeLineLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Each step records its id before the lookup and breaks on the first null. For example, if
    // content, dismiss and edit are found but title is not, the message names title, and
    // tv_finish, tv_type_num and type_list are never checked.
    missingId: {
      id = R.ViewIds.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.ViewIds.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.ViewIds.tv_type_num;
      TextView tvTypeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeNum == null) {
        break missingId;
      }

      id = R.ViewIds.type_list;
      RecyclerView typeList = ViewBindings.findChildViewById(rootView, id);
      if (typeList == null) {
        break missingId;
      }

      // The root cast happens only after all seven children are found, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-view error.
      return new SegmentTimeLineLayoutBinding((ConstraintLayout) rootView, content, dismiss, edit,
          title, tvFinish, tvTypeNum, typeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
