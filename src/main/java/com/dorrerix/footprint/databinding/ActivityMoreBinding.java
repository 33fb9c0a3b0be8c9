/*
 * Inflates the activity_more resource and exposes its root ConstraintLayout plus 12 descendant
 * views as final fields. inflate hands the inflated root to bind, which resolves the ids one by
 * one and returns a holder only when none is missing. The first null lookup ends bind with a
 * NullPointerException carrying that id's resource name.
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
import com.dorrerix.footprint.view.TitleLayout;

public final class ActivityMoreBinding implements ViewBinding {
  /**
   * The inflated top view, as cast in bind; getRoot is its only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consAbout;

  @NonNull
  public final ConstraintLayout consFeedBack;

  @NonNull
  public final ConstraintLayout consOftenIssue;

  @NonNull
  public final View divider;

  /**
   * Like divider, typed as plain View, so only the presence of a view under divider2 is checked.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivAboutIcon;

  @NonNull
  public final ImageView ivFeedBackIcon;

  @NonNull
  public final ImageView ivOftenIssueIcon;

  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvFeedBack;

  @NonNull
  public final TextView tvOftenIssue;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consAbout, @NonNull ConstraintLayout consFeedBack,
      @NonNull ConstraintLayout consOftenIssue, @NonNull View divider, @NonNull View divider2,
      @NonNull ImageView ivAboutIcon, @NonNull ImageView ivFeedBackIcon,
      @NonNull ImageView ivOftenIssueIcon, @NonNull TitleLayout topBar, @NonNull TextView tvAbout,
      @NonNull TextView tvFeedBack, @NonNull TextView tvOftenIssue) {
    this.rootView = rootView;
    this.consAbout = consAbout;
    this.consFeedBack = consFeedBack;
    this.consOftenIssue = consOftenIssue;
    this.divider = divider;
    this.divider2 = divider2;
    this.ivAboutIcon = ivAboutIcon;
    this.ivFeedBackIcon = ivFeedBackIcon;
    this.ivOftenIssueIcon = ivOftenIssueIcon;
    this.topBar = topBar;
    this.tvAbout = tvAbout;
    this.tvFeedBack = tvFeedBack;
    this.tvOftenIssue = tvOftenIssue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so the root stays unattached and its layout_ attributes have no
    // parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below and before bind. attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at construction throws ClassCastException
   * after all 12 lookups succeed.
   */
  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // These ids are used verbatim as R.id fields, mixing consAbout-style and snake_case names
      // such as iv_feedBack_icon; renaming one in the layout breaks compilation here rather than
      // failing when the app runs.
      id = R.id.consAbout;
      ConstraintLayout consAbout = ViewBindings.findChildViewById(rootView, id);
      if (consAbout == null) {
        break missingId;
      }

      id = R.id.consFeedBack;
      ConstraintLayout consFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (consFeedBack == null) {
        break missingId;
      }

      id = R.id.consOftenIssue;
      ConstraintLayout consOftenIssue = ViewBindings.findChildViewById(rootView, id);
      if (consOftenIssue == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_about_icon;
      ImageView ivAboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutIcon == null) {
        break missingId;
      }

      id = R.id.iv_feedBack_icon;
      ImageView ivFeedBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedBackIcon == null) {
        break missingId;
      }

      id = R.id.iv_oftenIssue_icon;
      ImageView ivOftenIssueIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOftenIssueIcon == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // The lookup result is cast to TitleLayout here, so a view of another class under top_bar
      // throws ClassCastException instead of breaking out.
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_feed_back;
      TextView tvFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBack == null) {
        break missingId;
      }

      id = R.id.tv_often_issue;
      TextView tvOftenIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvOftenIssue == null) {
        break missingId;
      }

      // Reached only when no lookup returned null; the root's cast is the last check.
      return new ActivityMoreBinding((ConstraintLayout) rootView, consAbout, consFeedBack,
          consOftenIssue, divider, divider2, ivAboutIcon, ivFeedBackIcon, ivOftenIssueIcon, topBar,
          tvAbout, tvFeedBack, tvOftenIssue);
    }
    // id names the first failed lookup in field order, e.g. "com.dorrerix.footprint:id/consAbout"
    // when consAbout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Each failed bind ends at this throw, so callers never see a holder with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
