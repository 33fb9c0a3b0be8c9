/*
 * Binds a layout whose only exposed view is its ConstraintLayout root, so the binding carries
 * nothing but that root. Both inflate overloads create the view and pass it to bind, which only
 * checks it and casts it.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.footprint.R;

public final class ItemTemplateConfigNullItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemTemplateConfigNullItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateConfigNullItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateConfigNullItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_config_null_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateConfigNullItemBinding bind(@NonNull View rootView) {
    // With no child lookups to dereference rootView, this explicit check is what makes a null
    // argument fail, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new ItemTemplateConfigNullItemBinding((ConstraintLayout) rootView);
  }
}
