/*
 * Holds typed references to the take-photo dialog layout: take-photo, pick-photo and cancel text
 * views under a LinearLayout root. inflate builds the tree unattached and hands it to bind, which
 * finds each button by id and builds the holder only when all three exist.
 */
package com.dorrerix.photopicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.photopicker.R;

public final class DialogTakePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView pickPhotoBtn;

  @NonNull
  public final TextView takePhotoBtn;

  /**
   * Private; every instance comes from bind with views already checked to be non-null.
   */
  private DialogTakePhotoBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView pickPhotoBtn, @NonNull TextView takePhotoBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.pickPhotoBtn = pickPhotoBtn;
    this.takePhotoBtn = takePhotoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by addView afterwards, so bind gets the LinearLayout itself. If
    // attachToParent is true with a null parent, NullPointerException is thrown.
    View root = inflater.inflate(R.layout.dialog_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTakePhotoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.pickPhotoBtn;
      TextView pickPhotoBtn = rootView.findViewById(id);
      if (pickPhotoBtn == null) {
        break missingId;
      }

      id = R.id.takePhotoBtn;
      TextView takePhotoBtn = rootView.findViewById(id);
      if (takePhotoBtn == null) {
        break missingId;
      }

      // The root of dialog_take_photo must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new DialogTakePhotoBinding((LinearLayout) rootView, cancelBtn, pickPhotoBtn,
          takePhotoBtn);
    }
    // id holds the lookup that failed, which is reported by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
