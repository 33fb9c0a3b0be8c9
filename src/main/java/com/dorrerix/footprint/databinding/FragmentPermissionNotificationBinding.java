/*
 * Inflates or accepts the fragment_permission_notification view tree and exposes three TextViews,
 * a nested ConstraintLayout and a RecyclerView as final typed fields alongside the root. inflate
 * produces the tree and passes its root to bind, which finds each child by id and either builds
 * the binding through the private constructor or throws for the first absent view. The binding
 * stores references only and does not touch the views. The root must be a ConstraintLayout because
 * bind casts it.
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

public final class FragmentPermissionNotificationBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; it is distinct from nextStepParent, which is looked up as a
   * child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final ConstraintLayout nextStepParent;

  @NonNull
  public final RecyclerView permissions;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentPermissionNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView jump, @NonNull TextView nextStep,
      @NonNull ConstraintLayout nextStepParent, @NonNull RecyclerView permissions,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.jump = jump;
    this.nextStep = nextStep;
    this.nextStepParent = nextStepParent;
    this.permissions = permissions;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates detached; attach getRoot() to a container yourself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; attaching is done below
    // only when requested.
    View root = inflater.inflate(R.layout.fragment_permission_notification, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so a break reports the view that failed. The order is
      // jump, nextStep, nextStepParent, permissions, subtitle, title, so with nextStep and title
      // both absent, nextStep is named.
      id = R.ViewIds.jump;
      TextView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.ViewIds.nextStep;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.ViewIds.nextStepParent;
      ConstraintLayout nextStepParent = ViewBindings.findChildViewById(rootView, id);
      if (nextStepParent == null) {
        break missingId;
      }

      id = R.ViewIds.permissions;
      RecyclerView permissions = ViewBindings.findChildViewById(rootView, id);
      if (permissions == null) {
        break missingId;
      }

      id = R.ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every child was found; the cast still fails with ClassCastException for a root that is not
      // a ConstraintLayout.
      return new FragmentPermissionNotificationBinding((ConstraintLayout) rootView, jump, nextStep,
          nextStepParent, permissions, subtitle, title);
    }
    // Turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
