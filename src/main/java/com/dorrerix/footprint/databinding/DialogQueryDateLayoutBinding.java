/*
 * Binds the dialog_query_date_layout layout to confirm and reset texts, a TabLayout and a
 * ViewPager2. Both inflate overloads end in bind, which finds the four children in field order and
 * builds the instance, or throws naming the first one absent. The tabs and the pager are only
 * handed out here; nothing in this class links them or sets the pager's adapter, so callers do
 * both.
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
import androidx.viewpager2.widget.ViewPager2;

import com.dorrerix.footprint.R;
import com.google.android.material.tabs.TabLayout;

public final class DialogQueryDateLayoutBinding implements ViewBinding {
  /**
   * Top of the layout; bind casts to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogQueryDateLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull TextView reset, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.reset = reset;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQueryDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQueryDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches when attachToParent is true,
    // which needs a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_query_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQueryDateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each search, so the first null breaks out with the missing view's id and
    // the later lookups are skipped.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when confirm, reset, tab_layout and view_pager were all found, so every field
      // is non-null.
      return new DialogQueryDateLayoutBinding((LinearLayout) rootView, confirm, reset, tabLayout,
      viewPager);
    }
    // The failing id's resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
