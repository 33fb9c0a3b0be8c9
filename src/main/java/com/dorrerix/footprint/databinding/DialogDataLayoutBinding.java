/*
 * Binds the dialog_data_layout layout to a CircleProgressView and two texts, the data title and
 * the import text. Inflation and wrapping an existing view both end in bind, which finds the three
 * children once and builds the instance, or throws naming the first one absent. getRoot returns
 * the LinearLayout to display.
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

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.CircleProgressView;

public final class DialogDataLayoutBinding implements ViewBinding {
  /**
   * Top of the layout; bind casts to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgressView circleProgress;

  @NonNull
  public final TextView tvDataTitle;

  @NonNull
  public final TextView tvImport;

  private DialogDataLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressView circleProgress, @NonNull TextView tvDataTitle,
      @NonNull TextView tvImport) {
    this.rootView = rootView;
    this.circleProgress = circleProgress;
    this.tvDataTitle = tvDataTitle;
    this.tvImport = tvImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root keeps no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets layout params; the addView below attaches when asked and then needs a
    // non-null parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDataLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order; id holds the current one, so the first null breaks out naming it
    // and the lookups after it are skipped.
    missingId: {
      id = R.id.circle_progress;
      CircleProgressView circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.tv_data_title;
      TextView tvDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_import;
      TextView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
        break missingId;
      }

      // All three views were found, so every field of the instance is non-null.
      return new DialogDataLayoutBinding((LinearLayout) rootView, circleProgress, tvDataTitle,
      tvImport);
    }
    // getResourceName gives the readable name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
