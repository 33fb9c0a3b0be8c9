/*
 * Holds typed references to the views of the activity_about layout, each looked up once by id.
 * inflate creates the view tree and hands it to bind. bind resolves every required child in a
 * fixed order, then either builds the binding through the private constructor or throws, naming
 * the first view it could not find. After construction the fields never change, and each points
 * into the tree under getRoot.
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

/**
 * Every field is final and non-null by construction, since bind reaches the constructor only after
 * all of its lookups succeed.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consAgreement;

  @NonNull
  public final ConstraintLayout consCancel;

  @NonNull
  public final ConstraintLayout consPrivacy;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivAccountCancelIcon;

  @NonNull
  public final ImageView ivAgreementIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPrivacyIcon;

  /**
   * Typed as the app's TitleLayout, so the view with this id must be that class or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvAccountCancel;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvPackageDate;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private so that instances come only from bind, whose argument order must match this parameter
   * list exactly; many parameters share a type, so swapping two would still compile and bind the
   * wrong views.
   */
  private ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consAgreement, @NonNull ConstraintLayout consCancel,
      @NonNull ConstraintLayout consPrivacy, @NonNull View divider, @NonNull View divider2,
      @NonNull ImageView ivAccountCancelIcon, @NonNull ImageView ivAgreementIcon,
      @NonNull ImageView ivLogo, @NonNull ImageView ivPrivacyIcon, @NonNull TitleLayout topBar,
      @NonNull TextView tvAccountCancel, @NonNull TextView tvAppName,
      @NonNull TextView tvPackageDate, @NonNull TextView tvPrivacy,
      @NonNull TextView tvUserAgreement, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.consAgreement = consAgreement;
    this.consCancel = consCancel;
    this.consPrivacy = consPrivacy;
    this.divider = divider;
    this.divider2 = divider2;
    this.ivAccountCancelIcon = ivAccountCancelIcon;
    this.ivAgreementIcon = ivAgreementIcon;
    this.ivLogo = ivLogo;
    this.ivPrivacyIcon = ivPrivacyIcon;
    this.topBar = topBar;
    this.tvAccountCancel = tvAccountCancel;
    this.tvAppName = tvAppName;
    this.tvPackageDate = tvPackageDate;
    this.tvPrivacy = tvPrivacy;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still applies the parent's layout params but returns this
    // layout's own root, not the parent, for bind to use.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name
    int id;
    // A labeled block: any failed lookup breaks out with id still set to that view's id and skips
    // the constructor call, so only the first missing view is ever reported.
    missingId: {
      id = R.ViewIds.cons_agreement;
      ConstraintLayout consAgreement = ViewBindings.findChildViewById(rootView, id);
      if (consAgreement == null) {
        break missingId;
      }

      id = R.ViewIds.cons_cancel;
      ConstraintLayout consCancel = ViewBindings.findChildViewById(rootView, id);
      if (consCancel == null) {
        break missingId;
      }

      id = R.ViewIds.cons_privacy;
      ConstraintLayout consPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (consPrivacy == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.ViewIds.iv_account_cancel_icon;
      ImageView ivAccountCancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountCancelIcon == null) {
        break missingId;
      }

      id = R.ViewIds.iv_agreement_icon;
      ImageView ivAgreementIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreementIcon == null) {
        break missingId;
      }

      id = R.ViewIds.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.ViewIds.iv_privacy_icon;
      ImageView ivPrivacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyIcon == null) {
        break missingId;
      }

      id = R.ViewIds.top_bar;
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_account_cancel;
      TextView tvAccountCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountCancel == null) {
        break missingId;
      }

      id = R.ViewIds.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.ViewIds.tvPackageDate;
      TextView tvPackageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.ViewIds.tv_User_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.ViewIds.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // rootView is cast without a check, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException even after every lookup succeeded.
      return new ActivityAboutBinding((ConstraintLayout) rootView, consAgreement, consCancel,
          consPrivacy, divider, divider2, ivAccountCancelIcon, ivAgreementIcon, ivLogo,
          ivPrivacyIcon, topBar, tvAccountCancel, tvAppName, tvPackageDate, tvPrivacy,
          tvUserAgreement, tvVersion);
    }
    // getResourceName turns the int id into its full package:type/entry name; for example, a
    // missing cons_privacy gives a message ending in id/cons_privacy.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
