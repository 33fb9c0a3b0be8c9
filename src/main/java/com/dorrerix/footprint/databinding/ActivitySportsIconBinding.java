/*
 * Binds the views of the sports icon layout: an EditText, a RecyclerView, a SelectColorView, a
 * title bar and several text labels. Both inflate methods end in bind, which looks up ten children
 * by ID in a fixed order and creates the binding only when all of them are present. Otherwise it
 * throws, naming the first one missing. Instances only hold references; every public field keeps
 * the view found at bind time.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.SelectColorView;
import com.dorrerix.footprint.view.TitleLayout;

public final class ActivitySportsIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customName;

  /**
   * Typed as TextView despite its name, so the layout's icon entry must be a TextView or a
   * subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView icon;

  @NonNull
  public final ConstraintLayout input;

  @NonNull
  public final RecyclerView recycleList;

  @NonNull
  public final SelectColorView scvPointColor;

  /**
   * The only editable view here; the binding keeps no copy of its text, so callers read the
   * current value from the EditText.
   */
  @NonNull
  public final EditText sportsName;

  /**
   * Found by the ID name top_bar, which the settings binding also uses; lookups search only under
   * their own root, so the two layouts do not interfere.
   */
  @NonNull
  public final TitleLayout topBar;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvPreserve;

  private ActivitySportsIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customName, @NonNull TextView icon, @NonNull ConstraintLayout input,
      @NonNull RecyclerView recycleList, @NonNull SelectColorView scvPointColor,
      @NonNull EditText sportsName, @NonNull TitleLayout topBar, @NonNull TextView tvColor,
      @NonNull TextView tvDelete, @NonNull TextView tvPreserve) {
    this.rootView = rootView;
    this.customName = customName;
    this.icon = icon;
    this.input = input;
    this.recycleList = recycleList;
    this.scvPointColor = scvPointColor;
    this.sportsName = sportsName;
    this.topBar = topBar;
    this.tvColor = tvColor;
    this.tvDelete = tvDelete;
    this.tvPreserve = tvPreserve;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsIconBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach mean the root's XML layout attributes produce no layout params
    // until the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which is what bind casts
    // and searches.
    View root = inflater.inflate(R.layout.activity_sports_icon, parent, false);
    // The caller must supply a non-null parent when asking to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsIconBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks here straight to the throw; for example, if only the EditText is
    // missing, id equals R.ViewIds.sports_name at that point.
    missingId: {
      id = R.ViewIds.custom_name;
      TextView customName = ViewBindings.findChildViewById(rootView, id);
      if (customName == null) {
        break missingId;
      }

      id = R.ViewIds.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewIds.input;
      ConstraintLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.ViewIds.recycle_list;
      RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
      if (recycleList == null) {
        break missingId;
      }

      id = R.ViewIds.scv_point_color;
      SelectColorView scvPointColor = ViewBindings.findChildViewById(rootView, id);
      if (scvPointColor == null) {
        break missingId;
      }

      id = R.ViewIds.sports_name;
      EditText sportsName = ViewBindings.findChildViewById(rootView, id);
      if (sportsName == null) {
        break missingId;
      }

      id = R.ViewIds.top_bar;
      TitleLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.ViewIds.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.ViewIds.tv_preserve;
      TextView tvPreserve = ViewBindings.findChildViewById(rootView, id);
      if (tvPreserve == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups, so missing children are reported before a
      // wrong root type would be.
      return new ActivitySportsIconBinding((ConstraintLayout) rootView, customName, icon, input,
          recycleList, scvPointColor, sportsName, topBar, tvColor, tvDelete, tvPreserve);
    }
    // Turns the int ID of the first missing view into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
