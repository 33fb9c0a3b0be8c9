/*
 * Holds typed references to the export popup's ConstraintLayout root, its LinearLayout container
 * and its five text entries: CSV and GPX export, sport time, sport type and delete. Either inflate
 * overload inflates the layout without attaching it, adds it to a parent if asked, and passes the
 * layout root to bind. bind finds the six children by id in a fixed order and builds the instance,
 * or throws naming the first id it could not find.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

@SuppressWarnings("ALL")
public final class PopupWindowExportLocationBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, which bind casts to, so getRoot returns it with no further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llSport;

  @NonNull
  public final TextView tvDelSport;

  @NonNull
  public final TextView tvExportCsv;

  @NonNull
  public final TextView tvExportGpx;

  @NonNull
  public final TextView tvModifySportTime;

  @NonNull
  public final TextView tvModifySportType;

  private PopupWindowExportLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSport, @NonNull TextView tvDelSport, @NonNull TextView tvExportCsv,
      @NonNull TextView tvExportGpx, @NonNull TextView tvModifySportTime,
      @NonNull TextView tvModifySportType) {
    this.rootView = rootView;
    this.llSport = llSport;
    this.tvDelSport = tvDelSport;
    this.tvExportCsv = tvExportCsv;
    this.tvExportGpx = tvExportGpx;
    this.tvModifySportTime = tvModifySportTime;
    this.tvModifySportType = tvModifySportType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowExportLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowExportLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; a non-null parent only
    // contributes layout params here.
    View root = inflater.inflate(R.layout.popup_window_export_location, parent, false);
    // true requires a non-null parent because addView is called on it directly, and the add
    // happens before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowExportLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Ids are used as the layout declares them, some in camelCase and some in snake_case; only the
    // resource names differ, not the lookup. The first null breaks out with id naming that view.
    // For example, a missing tv_export_gpx is reported even when tvModifySportTime is also
    // missing.
    missingId: {
      id = R.ViewIds.llSport;
      LinearLayout llSport = ViewBindings.findChildViewById(rootView, id);
      if (llSport == null) {
        break missingId;
      }

      id = R.ViewIds.tvDelSport;
      TextView tvDelSport = ViewBindings.findChildViewById(rootView, id);
      if (tvDelSport == null) {
        break missingId;
      }

      id = R.ViewIds.tv_export_csv;
      TextView tvExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (tvExportCsv == null) {
        break missingId;
      }

      id = R.ViewIds.tv_export_gpx;
      TextView tvExportGpx = ViewBindings.findChildViewById(rootView, id);
      if (tvExportGpx == null) {
        break missingId;
      }

      id = R.ViewIds.tvModifySportTime;
      TextView tvModifySportTime = ViewBindings.findChildViewById(rootView, id);
      if (tvModifySportTime == null) {
        break missingId;
      }

      id = R.ViewIds.tvModifySportType;
      TextView tvModifySportType = ViewBindings.findChildViewById(rootView, id);
      if (tvModifySportType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout; it runs
      // only after all six children were found.
      return new PopupWindowExportLocationBinding((ConstraintLayout) rootView, llSport, tvDelSport,
          tvExportCsv, tvExportGpx, tvModifySportTime, tvModifySportType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
