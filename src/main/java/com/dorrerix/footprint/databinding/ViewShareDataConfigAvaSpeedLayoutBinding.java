/*
 * Binds the view tree of the view_share_data_config_ava_speed_layout layout to typed, final
 * fields, so callers can reach its ten child views without looking them up themselves. A caller
 * either uses inflate, which builds the tree and passes its root to bind, or calls bind directly
 * on a tree it already holds. bind checks every child in a fixed order. It either returns a
 * binding holding all of them or throws on the first one that is absent, so a returned binding
 * never has a null field.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NightModeImageView;
import com.dorrerix.footprint.view.NightModeTextView;

public final class ViewShareDataConfigAvaSpeedLayoutBinding implements ViewBinding {
  /**
   * Holds the same view that was passed to bind, already cast to ConstraintLayout; getRoot returns
   * it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consAvaSpeed1;

  @NonNull
  public final LinearLayout consAvaSpeed2;

  @NonNull
  public final LinearLayout consAvaSpeed3;

  @NonNull
  public final LinearLayout llAvaSpeed;

  @NonNull
  public final NightModeTextView tvAvaSpeed1;

  @NonNull
  public final NightModeTextView tvAvaSpeed1Des;

  @NonNull
  public final NightModeTextView tvAvaSpeed2;

  @NonNull
  public final NightModeTextView tvAvaSpeed2Des;

  @NonNull
  public final NightModeTextView tvAvaSpeed3;

  /**
   * Unlike tvAvaSpeed1Des and tvAvaSpeed2Des, which are NightModeTextView, this field is typed
   * NightModeImageView, and bind looks it up with that type.
   */
  @NonNull
  public final NightModeImageView tvAvaSpeed3Des;

  /**
   * Private, so instances come only from bind, which passes each view in only after its null
   * check.
   */
  private ViewShareDataConfigAvaSpeedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consAvaSpeed1, @NonNull LinearLayout consAvaSpeed2,
      @NonNull LinearLayout consAvaSpeed3, @NonNull LinearLayout llAvaSpeed,
      @NonNull NightModeTextView tvAvaSpeed1, @NonNull NightModeTextView tvAvaSpeed1Des,
      @NonNull NightModeTextView tvAvaSpeed2, @NonNull NightModeTextView tvAvaSpeed2Des,
      @NonNull NightModeTextView tvAvaSpeed3, @NonNull NightModeImageView tvAvaSpeed3Des) {
    this.rootView = rootView;
    this.consAvaSpeed1 = consAvaSpeed1;
    this.consAvaSpeed2 = consAvaSpeed2;
    this.consAvaSpeed3 = consAvaSpeed3;
    this.llAvaSpeed = llAvaSpeed;
    this.tvAvaSpeed1 = tvAvaSpeed1;
    this.tvAvaSpeed1Des = tvAvaSpeed1Des;
    this.tvAvaSpeed2 = tvAvaSpeed2;
    this.tvAvaSpeed2Des = tvAvaSpeed2Des;
    this.tvAvaSpeed3 = tvAvaSpeed3;
    this.tvAvaSpeed3Des = tvAvaSpeed3Des;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigAvaSpeedLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must add it to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigAvaSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params, and attachToRoot stays false, so
    // the call returns the layout's own root rather than the parent. Attaching is done separately
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_share_data_config_ava_speed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigAvaSpeedLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block works as an early exit. The first failed lookup breaks out with id still
    // holding that view's id, so only the first missing view in this order is reported. Example:
    // if llAvaSpeed and tvAvaSpeed2 are both absent, the three cons lookups pass, the fourth
    // fails, and the message names llAvaSpeed.
    missingId: {
      id = R.ViewIds.consAvaSpeed1;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with this id but a different type throws ClassCastException instead of
      // reaching the null check.
      LinearLayout consAvaSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (consAvaSpeed1 == null) {
        break missingId;
      }

      id = R.ViewIds.consAvaSpeed2;
      LinearLayout consAvaSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (consAvaSpeed2 == null) {
        break missingId;
      }

      id = R.ViewIds.consAvaSpeed3;
      LinearLayout consAvaSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (consAvaSpeed3 == null) {
        break missingId;
      }

      id = R.ViewIds.llAvaSpeed;
      LinearLayout llAvaSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llAvaSpeed == null) {
        break missingId;
      }

      id = R.ViewIds.tvAvaSpeed1;
      NightModeTextView tvAvaSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAvaSpeed1 == null) {
        break missingId;
      }

      id = R.ViewIds.tvAvaSpeed1Des;
      NightModeTextView tvAvaSpeed1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvAvaSpeed1Des == null) {
        break missingId;
      }

      id = R.ViewIds.tvAvaSpeed2;
      NightModeTextView tvAvaSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAvaSpeed2 == null) {
        break missingId;
      }

      id = R.ViewIds.tvAvaSpeed2Des;
      NightModeTextView tvAvaSpeed2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvAvaSpeed2Des == null) {
        break missingId;
      }

      id = R.ViewIds.tvAvaSpeed3;
      NightModeTextView tvAvaSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAvaSpeed3 == null) {
        break missingId;
      }

      id = R.ViewIds.tvAvaSpeed3Des;
      NightModeImageView tvAvaSpeed3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvAvaSpeed3Des == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; rootView must itself be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new ViewShareDataConfigAvaSpeedLayoutBinding((ConstraintLayout) rootView,
          consAvaSpeed1, consAvaSpeed2, consAvaSpeed3, llAvaSpeed, tvAvaSpeed1, tvAvaSpeed1Des,
          tvAvaSpeed2, tvAvaSpeed2Des, tvAvaSpeed3, tvAvaSpeed3Des);
    }
    // Reached only through a break, so id holds the failed lookup; getResourceName turns that
    // integer into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
