/*
 * Holds typed references to the four required child views of the sport-info share layout. inflate
 * creates the view tree and passes its root to bind. bind finds each child id under that root in
 * turn and either returns the filled holder or throws, naming the first missing id.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NightModeImageView;
import com.dorrerix.footprint.view.NightModeTextView;

public final class ViewShareDataSportInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consSport;

  @NonNull
  public final NightModeImageView sportIcon;

  @NonNull
  public final NightModeTextView sportTime;

  @NonNull
  public final NightModeTextView sportTitle;

  private ViewShareDataSportInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consSport, @NonNull NightModeImageView sportIcon,
      @NonNull NightModeTextView sportTime, @NonNull NightModeTextView sportTitle) {
    this.rootView = rootView;
    this.consSport = consSport;
    this.sportIcon = sportIcon;
    this.sportTime = sportTime;
    this.sportTitle = sportTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDataSportInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareDataSportInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attachment is left to the addView
    // call below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_share_data_sport_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDataSportInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block on the first null lookup skips the constructor. For example, a
    // missing sportTime leaves id set to R.id.sportTime, and sportTitle is never looked up.
    missingId: {
      id = R.id.consSport;
      ConstraintLayout consSport = ViewBindings.findChildViewById(rootView, id);
      if (consSport == null) {
        break missingId;
      }

      id = R.id.sportIcon;
      NightModeImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.sportTime;
      NightModeTextView sportTime = ViewBindings.findChildViewById(rootView, id);
      if (sportTime == null) {
        break missingId;
      }

      id = R.id.sportTitle;
      NightModeTextView sportTitle = ViewBindings.findChildViewById(rootView, id);
      if (sportTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires the root itself to be a
      // ConstraintLayout.
      return new ViewShareDataSportInfoLayoutBinding((ConstraintLayout) rootView, consSport,
          sportIcon, sportTime, sportTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing id. getResourceName throws
    // Resources.NotFoundException if the id does not belong to these resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
