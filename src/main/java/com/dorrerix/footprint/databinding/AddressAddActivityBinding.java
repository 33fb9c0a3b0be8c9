/*
 * Binds the address_add_activity layout to typed fields for its background view, delete and finish
 * texts, location text, title bar and the et field. Inflation and wrapping of an existing view
 * both end in bind, which checks the required views in field order and fails on the first absent
 * one. Once built, the instance only hands out the same view references; getRoot is the view to
 * show.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.TitleLayout;

public final class AddressAddActivityBinding implements ViewBinding {
  /**
   * Top of the layout, also the object getRoot returns; bind casts it, so the layout root must be
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View addressBgView;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final EditText et;

  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvLocation;

  private AddressAddActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View addressBgView,
      @NonNull TextView deleteBtn, @NonNull EditText et, @NonNull TitleLayout topBar,
      @NonNull TextView tvFinish, @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.addressBgView = addressBgView;
    this.deleteBtn = deleteBtn;
    this.et = et;
    this.topBar = topBar;
    this.tvFinish = tvFinish;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params here; the attach happens through addView
    // only if attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.address_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressAddActivityBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups share id, which is set before each search; a null result jumps past the
    // constructor with id still naming the missing view. For example, a layout lacking tv_finish
    // fails after top_bar is found and before tv_location is searched.
    missingId: {
      id = R.id.address_bg_view;
      View addressBgView = ViewBindings.findChildViewById(rootView, id);
      if (addressBgView == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so no field of the instance is null.
      return new AddressAddActivityBinding((ConstraintLayout) rootView, addressBgView, deleteBtn,
      et, topBar, tvFinish, tvLocation);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
