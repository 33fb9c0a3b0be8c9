/*
 * Inflates or accepts the fragment_stack_layout view tree and exposes two child ConstraintLayouts
 * plus the root as final typed fields. inflate passes the new root to bind, which finds
 * child_content and then content by id, throws for the first one absent, and otherwise builds the
 * binding. mRoot and the private rootView are the same object, both taken from bind's argument.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class FragmentStackLayoutBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind passes the same object as mRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout childContent;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout mRoot;

  private FragmentStackLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout childContent, @NonNull ConstraintLayout content,
      @NonNull ConstraintLayout mRoot) {
    this.rootView = rootView;
    this.childContent = childContent;
    this.content = content;
    this.mRoot = mRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned, not the parent; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_stack_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStackLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // child_content is checked before content, so if both are absent the message names
      // child_content.
      id = R.ViewIds.child_content;
      ConstraintLayout childContent = ViewBindings.findChildViewById(rootView, id);
      if (childContent == null) {
        break missingId;
      }

      id = R.ViewIds.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root itself carries this id, so it is cast instead of searched; a root of another type
      // throws ClassCastException here.
      ConstraintLayout mRoot = (ConstraintLayout) rootView;

      return new FragmentStackLayoutBinding((ConstraintLayout) rootView, childContent, content,
          mRoot);
    }
    // Reached only after a break; id still holds the missing view's id, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
