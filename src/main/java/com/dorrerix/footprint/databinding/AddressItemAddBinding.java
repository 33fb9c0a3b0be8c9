/*
 * Binds the address_item_add layout, which has one required child, the add_often_place text.
 * Inflation ends in bind, which finds that child, casts the root to ConstraintLayout and wraps
 * both.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class AddressItemAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addOftenPlace;

  private AddressItemAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addOftenPlace) {
    this.rootView = rootView;
    this.addOftenPlace = addOftenPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root keeps no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.address_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressItemAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view the block has one exit: a null lookup breaks to the exception,
      // otherwise the instance is built.
      id = R.id.add_often_place;
      TextView addOftenPlace = ViewBindings.findChildViewById(rootView, id);
      if (addOftenPlace == null) {
        break missingId;
      }

      return new AddressItemAddBinding((ConstraintLayout) rootView, addOftenPlace);
    }
    // The message carries the resource name of add_often_place when it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
