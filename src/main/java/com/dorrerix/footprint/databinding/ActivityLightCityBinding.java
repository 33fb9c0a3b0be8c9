/*
 * Binds the activity_light_city layout to typed view references. The inflate methods build the
 * view tree and pass its root to bind. bind looks up eight required child views by ID and builds
 * the binding only once all of them are found. Callers then read the views through the public
 * final fields and get the root from getRoot, typed as ConstraintLayout. If any required view is
 * absent, bind throws a NullPointerException that names the first missing ID in lookup order.
 */
package com.dorrerix.footprint.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.TitleLayout;

public final class ActivityLightCityBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed only through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout shadowManual;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvAutoLight;

  @NonNull
  public final TextView tvCityNum;

  @NonNull
  public final TextView tvManualLight;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor is private, so bind is the only way to get an instance. bind passes each
   * argument only after its null check, so every public field is non-null for the life of the
   * binding.
   */
  private ActivityLightCityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout shadowManual, @NonNull TabLayout tabLayout,
      @NonNull TitleLayout topBar, @NonNull TextView tvAutoLight, @NonNull TextView tvCityNum,
      @NonNull TextView tvManualLight, @NonNull TextView tvText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.shadowManual = shadowManual;
    this.tabLayout = tabLayout;
    this.topBar = topBar;
    this.tvAutoLight = tvAutoLight;
    this.tvCityNum = tvCityNum;
    this.tvManualLight = tvManualLight;
    this.tvText = tvText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightCityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the layout root's layout_ attributes into
    // LayoutParams. Use the three-argument form with a parent when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's own root rather than
    // the parent, which is the view bind needs; attaching, if asked for, is done by hand below.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_light_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightCityBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup fails it still holds the ID that was
    // missing. The lint suppression has no effect at run time.
    @SuppressLint("ResourceType") int id;
    // Each null lookup breaks out of this labeled block. The return inside it runs only when all
    // eight views are found, so the code after the block runs only on failure.
    missingId: {
      id = R.id.shadowManual;
      // findChildViewById is generic, so this assignment casts its result. A view that has this ID
      // but another type throws ClassCastException here instead of being reported as missing.
      ShadowLayout shadowManual = ViewBindings.findChildViewById(rootView, id);
      if (shadowManual == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAutoLight;
      TextView tvAutoLight = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoLight == null) {
        break missingId;
      }

      id = R.id.tvCityNum;
      TextView tvCityNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCityNum == null) {
        break missingId;
      }

      id = R.id.tvManualLight;
      TextView tvManualLight = ViewBindings.findChildViewById(rootView, id);
      if (tvManualLight == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new ActivityLightCityBinding((ConstraintLayout) rootView, shadowManual, tabLayout,
          topBar, tvAutoLight, tvCityNum, tvManualLight, tvText, viewPager);
    }
    // Example: if tabLayout is absent, shadowManual passes, id becomes R.id.tabLayout, and the
    // message ends with that resource's name in package:id/tabLayout form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
