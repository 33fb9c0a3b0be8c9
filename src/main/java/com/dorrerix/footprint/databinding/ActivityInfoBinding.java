/*
 * Inflates the activity_info resource and holds typed references to its root ConstraintLayout and
 * 14 descendant views, one of them an EditText. The inflate overloads lead into bind, which finds
 * each view by id and stops at the first missing one. Only after all 14 are found does bind build
 * an instance through the private constructor. A missing view makes bind throw a
 * NullPointerException naming that id, so no partial holder is ever returned.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.TitleLayout;

public final class ActivityInfoBinding implements ViewBinding {
  /**
   * The inflated top view, cast by bind and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final LinearLayout sideLayout;

  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountEdit;

  @NonNull
  public final TextView tvNickname;

  /**
   * An EditText, unlike the other tv-prefixed fields, so its text can be edited in place; bind
   * requires the view under tv_nickname_edit to be an EditText.
   */
  @NonNull
  public final EditText tvNicknameEdit;

  @NonNull
  public final TextView tvPreserve;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTipDescribe;

  @NonNull
  public final TextView tvWxChangeAvatar;

  /**
   * Private, so only bind can create an instance, and only with all 14 views already checked for
   * null.
   */
  private ActivityInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llAccount, @NonNull LinearLayout llNickname,
      @NonNull LinearLayout sideLayout, @NonNull TitleLayout topBar, @NonNull TextView tvAccount,
      @NonNull TextView tvAccountEdit, @NonNull TextView tvNickname,
      @NonNull EditText tvNicknameEdit, @NonNull TextView tvPreserve, @NonNull TextView tvTip,
      @NonNull TextView tvTipDescribe, @NonNull TextView tvWxChangeAvatar) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivAvatar = ivAvatar;
    this.llAccount = llAccount;
    this.llNickname = llNickname;
    this.sideLayout = sideLayout;
    this.topBar = topBar;
    this.tvAccount = tvAccount;
    this.tvAccountEdit = tvAccountEdit;
    this.tvNickname = tvNickname;
    this.tvNicknameEdit = tvNicknameEdit;
    this.tvPreserve = tvPreserve;
    this.tvTip = tvTip;
    this.tvTipDescribe = tvTipDescribe;
    this.tvWxChangeAvatar = tvWxChangeAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the view is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; attaching waits for the check below.
    // attachToParent true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout; otherwise the cast before construction throws
   * ClassCastException even when all ids are found.
   */
  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_nickname;
      LinearLayout llNickname = ViewBindings.findChildViewById(rootView, id);
      if (llNickname == null) {
        break missingId;
      }

      id = R.id.side_layout;
      LinearLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_edit;
      TextView tvAccountEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountEdit == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname_edit;
      // The generic lookup result is cast to EditText at this assignment, so a plain TextView
      // under this id throws ClassCastException here instead of breaking out.
      EditText tvNicknameEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameEdit == null) {
        break missingId;
      }

      id = R.id.tv_preserve;
      TextView tvPreserve = ViewBindings.findChildViewById(rootView, id);
      if (tvPreserve == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_tip_describe;
      TextView tvTipDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvTipDescribe == null) {
        break missingId;
      }

      id = R.id.tv_wx_change_avatar;
      TextView tvWxChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvWxChangeAvatar == null) {
        break missingId;
      }

      // All 14 views exist here, and the cast of rootView is the only remaining check.
      return new ActivityInfoBinding((ConstraintLayout) rootView, divider, ivAvatar, llAccount,
          llNickname, sideLayout, topBar, tvAccount, tvAccountEdit, tvNickname, tvNicknameEdit,
          tvPreserve, tvTip, tvTipDescribe, tvWxChangeAvatar);
    }
    // id is the first of the 14 lookups that failed. The message carries its full name, such as
    // "com.dorrerix.footprint:id/divider".
    String missingId = rootView.getResources().getResourceName(id);
    // The throw ends every failed bind, so a caller gets either a complete holder or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
