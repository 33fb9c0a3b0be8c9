/*
 * Binds the activity_album layout to typed fields. inflate builds the view tree, and bind resolves
 * its eleven required children by id in declaration order. bind then passes them, with the root,
 * to the private constructor. If any child is absent, bind stops at that one and throws with its
 * resource name, so a returned binding always has every field set.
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
import com.dorrerix.footprint.view.CircleProgressBar;
import com.dorrerix.footprint.view.TitleLayout;

public final class ActivityAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consNoPermission;

  @NonNull
  public final ImageView imageNoPermission;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivReset;

  /**
   * Uses the app's CircleProgressBar class; the view with this id must be that type or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleProgressBar loading;

  /**
   * The binding only holds this reference; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycleList;

  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvInfo1;

  @NonNull
  public final TextView tvInfo2;

  @NonNull
  public final TextView tvLoadInfo;

  @NonNull
  public final TextView tvOpenPermission;

  /**
   * Only bind calls this; its argument order, with many ImageView and TextView parameters of the
   * same type, must line up with this list, since a swap would still compile.
   */
  private ActivityAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consNoPermission, @NonNull ImageView imageNoPermission,
      @NonNull ImageView ivQuestion, @NonNull ImageView ivReset,
      @NonNull CircleProgressBar loading, @NonNull RecyclerView recycleList,
      @NonNull TitleLayout topBar, @NonNull TextView tvInfo1, @NonNull TextView tvInfo2,
      @NonNull TextView tvLoadInfo, @NonNull TextView tvOpenPermission) {
    this.rootView = rootView;
    this.consNoPermission = consNoPermission;
    this.imageNoPermission = imageNoPermission;
    this.ivQuestion = ivQuestion;
    this.ivReset = ivReset;
    this.loading = loading;
    this.recycleList = recycleList;
    this.topBar = topBar;
    this.tvInfo1 = tvInfo1;
    this.tvInfo2 = tvInfo2;
    this.tvLoadInfo = tvLoadInfo;
    this.tvOpenPermission = tvOpenPermission;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root; attaching, when asked
    // for, happens separately below.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name
    int id;
    // Breaking out of this label leaves id on the first lookup that returned null, and later
    // lookups are not attempted.
    missingId: {
      id = R.ViewIds.cons_no_permission;
      ConstraintLayout consNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (consNoPermission == null) {
        break missingId;
      }

      id = R.ViewIds.image_no_permission;
      ImageView imageNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (imageNoPermission == null) {
        break missingId;
      }

      id = R.ViewIds.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.ViewIds.iv_reset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.ViewIds.loading;
      CircleProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.ViewIds.recycle_list;
      RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
      if (recycleList == null) {
        break missingId;
      }

      id = R.ViewIds.top_bar;
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_info1;
      TextView tvInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_info2;
      TextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_load_info;
      TextView tvLoadInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadInfo == null) {
        break missingId;
      }

      id = R.ViewIds.tv_open_permission;
      TextView tvOpenPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPermission == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a layout whose root is another
      // class fails here with ClassCastException.
      return new ActivityAlbumBinding((ConstraintLayout) rootView, consNoPermission,
          imageNoPermission, ivQuestion, ivReset, loading, recycleList, topBar, tvInfo1, tvInfo2,
          tvLoadInfo, tvOpenPermission);
    }
    // For example, a missing tv_load_info yields a message ending in id/tv_load_info, since
    // getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
