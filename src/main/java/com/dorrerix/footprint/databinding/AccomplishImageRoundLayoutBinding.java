/*
 * Holds the three round image views of accomplish_image_round_layout, each looked up by id under
 * one root. inflate adds the layout's views straight into the given parent and binds that parent,
 * so getRoot returns the parent rather than a new view. bind can also be used on any view that
 * already holds the three ids.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class AccomplishImageRoundLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivRound0;

  @NonNull
  public final ImageView ivRound1;

  @NonNull
  public final ImageView ivRound2;

  private AccomplishImageRoundLayoutBinding(@NonNull View rootView, @NonNull ImageView ivRound0,
      @NonNull ImageView ivRound1, @NonNull ImageView ivRound2) {
    this.rootView = rootView;
    this.ivRound0 = ivRound0;
    this.ivRound1 = ivRound1;
    this.ivRound2 = ivRound2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccomplishImageRoundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, which is why parent is the view bound next.
    inflater.inflate(R.layout.accomplish_image_round_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AccomplishImageRoundLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the first view not found, and the error
    // below names that view.
    missingId: {
      id = R.id.iv_round_0;
      ImageView ivRound0 = ViewBindings.findChildViewById(rootView, id);
      if (ivRound0 == null) {
        break missingId;
      }

      id = R.id.iv_round_1;
      ImageView ivRound1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRound1 == null) {
        break missingId;
      }

      id = R.id.iv_round_2;
      ImageView ivRound2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRound2 == null) {
        break missingId;
      }

      return new AccomplishImageRoundLayoutBinding(rootView, ivRound0, ivRound1, ivRound2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
