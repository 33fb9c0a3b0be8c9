/*
 * Binds the mile layout, whose ConstraintLayout root contains fifteen required descendants: five
 * LinearLayouts, nine NightModeTextViews and one NightModeImageView. Callers get an instance
 * either from inflate, which builds the tree and can attach it to a parent, or from bind on an
 * existing tree. Both paths meet in bind, which checks each id in turn and builds the binding only
 * when none is missing. The fields are final and set once, so the binding only reflects the tree
 * it was built from.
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

public final class ViewShareDataConfigMileLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed out by getRoot; every field below is a view inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consMile;

  @NonNull
  public final LinearLayout consMile2;

  @NonNull
  public final LinearLayout consMile3;

  @NonNull
  public final LinearLayout consMile4;

  @NonNull
  public final LinearLayout llMile;

  @NonNull
  public final NightModeTextView mileUnit2;

  @NonNull
  public final NightModeTextView mileUnit4;

  @NonNull
  public final NightModeTextView tvMile1;

  @NonNull
  public final NightModeTextView tvMile2;

  @NonNull
  public final NightModeTextView tvMile2Des;

  @NonNull
  public final NightModeTextView tvMile3;

  /**
   * Unlike its neighbours, this is an image view, so text setters cannot be called on it.
   */
  @NonNull
  public final NightModeImageView tvMile3Des;

  @NonNull
  public final NightModeTextView tvMile4;

  @NonNull
  public final NightModeTextView tvMileDes;

  /**
   * Reached only from bind, after all fourteen child lookups succeed, so none of these arguments
   * is null.
   */
  private ViewShareDataConfigMileLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consMile, @NonNull LinearLayout consMile2,
      @NonNull LinearLayout consMile3, @NonNull LinearLayout consMile4,
      @NonNull LinearLayout llMile, @NonNull NightModeTextView mileUnit2,
      @NonNull NightModeTextView mileUnit4, @NonNull NightModeTextView tvMile1,
      @NonNull NightModeTextView tvMile2, @NonNull NightModeTextView tvMile2Des,
      @NonNull NightModeTextView tvMile3, @NonNull NightModeImageView tvMile3Des,
      @NonNull NightModeTextView tvMile4, @NonNull NightModeTextView tvMileDes) {
    this.rootView = rootView;
    this.consMile = consMile;
    this.consMile2 = consMile2;
    this.consMile3 = consMile3;
    this.consMile4 = consMile4;
    this.llMile = llMile;
    this.mileUnit2 = mileUnit2;
    this.mileUnit4 = mileUnit4;
    this.tvMile1 = tvMile1;
    this.tvMile2 = tvMile2;
    this.tvMile2Des = tvMile2Des;
    this.tvMile3 = tvMile3;
    this.tvMile3Des = tvMile3Des;
    this.tvMile4 = tvMile4;
    this.tvMileDes = tvMileDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataConfigMileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment; the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataConfigMileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root rather than the parent; the parent,
    // when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.view_share_data_config_mile_layout, parent, false);
    // Attaching here needs a non-null parent; a true flag with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataConfigMileLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The first missing view in this order ends the search; for example, if consMile through
    // llMile all exist but mileUnit2 does not, id holds R.id.mileUnit2 at the break and the later
    // nine ids go unchecked.
    missingId: {
      id = R.id.consMile;
      LinearLayout consMile = ViewBindings.findChildViewById(rootView, id);
      if (consMile == null) {
        break missingId;
      }

      id = R.id.consMile2;
      LinearLayout consMile2 = ViewBindings.findChildViewById(rootView, id);
      if (consMile2 == null) {
        break missingId;
      }

      id = R.id.consMile3;
      LinearLayout consMile3 = ViewBindings.findChildViewById(rootView, id);
      if (consMile3 == null) {
        break missingId;
      }

      id = R.id.consMile4;
      LinearLayout consMile4 = ViewBindings.findChildViewById(rootView, id);
      if (consMile4 == null) {
        break missingId;
      }

      id = R.id.llMile;
      LinearLayout llMile = ViewBindings.findChildViewById(rootView, id);
      if (llMile == null) {
        break missingId;
      }

      id = R.id.mileUnit2;
      NightModeTextView mileUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (mileUnit2 == null) {
        break missingId;
      }

      id = R.id.mileUnit4;
      NightModeTextView mileUnit4 = ViewBindings.findChildViewById(rootView, id);
      if (mileUnit4 == null) {
        break missingId;
      }

      id = R.id.tvMile1;
      NightModeTextView tvMile1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMile1 == null) {
        break missingId;
      }

      id = R.id.tvMile2;
      NightModeTextView tvMile2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMile2 == null) {
        break missingId;
      }

      id = R.id.tvMile2Des;
      NightModeTextView tvMile2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvMile2Des == null) {
        break missingId;
      }

      id = R.id.tvMile3;
      NightModeTextView tvMile3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMile3 == null) {
        break missingId;
      }

      id = R.id.tvMile3Des;
      NightModeImageView tvMile3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvMile3Des == null) {
        break missingId;
      }

      id = R.id.tvMile4;
      NightModeTextView tvMile4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMile4 == null) {
        break missingId;
      }

      // Last of the fourteen lookups; passing it is what allows the constructor call below.
      id = R.id.tvMileDes;
      NightModeTextView tvMileDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMileDes == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if bind was given a root that is not a
      // ConstraintLayout, even though every child exists.
      return new ViewShareDataConfigMileLayoutBinding((ConstraintLayout) rootView, consMile,
          consMile2, consMile3, consMile4, llMile, mileUnit2, mileUnit4, tvMile1, tvMile2,
          tvMile2Des, tvMile3, tvMile3Des, tvMile4, tvMileDes);
    }
    // Runs only after a break, converting the saved id into a readable resource name so the
    // message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
