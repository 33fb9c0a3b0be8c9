/*
 * Binds the permission-reminder view: a ConstraintLayout root, an inner constraint container, an
 * image and two text views. The inflate overloads inflate the layout without attaching it,
 * optionally add it to a parent, and hand the layout root to bind. bind finds the four children by
 * id and either builds the instance or throws naming the first id that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

@SuppressWarnings("ALL")
public final class RemindOpenPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById searches only below the root, so consRoot is a descendant view and never the
   * same object as rootView.
   */
  @NonNull
  public final ConstraintLayout consRoot;

  @NonNull
  public final ImageView ivExplains;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOpenExplains;

  private RemindOpenPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consRoot, @NonNull ImageView ivExplains,
      @NonNull TextView tvContent, @NonNull TextView tvOpenExplains) {
    this.rootView = rootView;
    this.consRoot = consRoot;
    this.ivExplains = ivExplains;
    this.tvContent = tvContent;
    this.tvOpenExplains = tvOpenExplains;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindOpenPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemindOpenPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that root is the layout's own top view, which bind
    // expects.
    View root = inflater.inflate(R.layout.remind_open_permission, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemindOpenPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups stop at the first null. For example, if consRoot and iv_explains exist but
    // tv_content does not, id holds tv_content when the throw runs, and tv_open_explains is never
    // checked.
    missingId: {
      id = R.ViewIds.consRoot;
      ConstraintLayout consRoot = ViewBindings.findChildViewById(rootView, id);
      if (consRoot == null) {
        break missingId;
      }

      id = R.ViewIds.iv_explains;
      ImageView ivExplains = ViewBindings.findChildViewById(rootView, id);
      if (ivExplains == null) {
        break missingId;
      }

      id = R.ViewIds.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.ViewIds.tv_open_explains;
      TextView tvOpenExplains = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenExplains == null) {
        break missingId;
      }

      // The root is cast only once every child is found; a root that is not a ConstraintLayout
      // then throws ClassCastException instead of the missing-view error.
      return new RemindOpenPermissionBinding((ConstraintLayout) rootView, consRoot, ivExplains,
          tvContent, tvOpenExplains);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
