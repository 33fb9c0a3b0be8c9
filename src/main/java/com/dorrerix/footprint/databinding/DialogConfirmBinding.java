/*
 * Binds the dialog_confirm layout: title, warning hint, confirm and cancel texts, and the group
 * that holds the cancel button. Inflation and wrapping an existing view both end in bind, which
 * finds each child once and builds the instance, or throws naming the first one absent. getRoot
 * returns the LinearLayout to place in the dialog.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  /**
   * A LinearLayout child of the root, kept apart from cancelBtn so both the group and the button
   * can be reached.
   */
  @NonNull
  public final LinearLayout cancelGroup;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView warningHint;

  private DialogConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull LinearLayout cancelGroup, @NonNull TextView confirmBtn, @NonNull TextView tvTitle,
      @NonNull TextView warningHint) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cancelGroup = cancelGroup;
    this.confirmBtn = confirmBtn;
    this.tvTitle = tvTitle;
    this.warningHint = warningHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even with a parent; the parent only sets layout params and addView attaches.
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups in field order, each setting id first, so the first null breaks out with its
    // own id; later views are not searched.
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancel_group;
      LinearLayout cancelGroup = ViewBindings.findChildViewById(rootView, id);
      if (cancelGroup == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.warning_hint;
      TextView warningHint = ViewBindings.findChildViewById(rootView, id);
      if (warningHint == null) {
        break missingId;
      }

      // Built only when all five views were found, so none of the fields is null.
      return new DialogConfirmBinding((LinearLayout) rootView, cancelBtn, cancelGroup, confirmBtn,
      tvTitle, warningHint);
    }
    // The missing view's resource name is put into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
