/*
 * Binds the dialog_common_confirm layout. A LinearLayout root holds the content text, the cancel
 * and confirm texts and a vertical divider view between them. inflate inflates without attaching,
 * adds the root to the parent when asked and hands it to bind. bind finds the four views by id, in
 * field order, and throws naming the first one missing.
 */
package com.dorrerix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dorrerix.base.R;

public final class DialogCommonConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final View splitLineVertical;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private, so a binding comes only from inflate or bind, after all four views have been found.
   */
  private DialogCommonConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvCancel, @NonNull View splitLineVertical, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvCancel = tvCancel;
    this.splitLineVertical = splitLineVertical;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and the view is added below by hand, so bind gets this layout's root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_common_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id as the id of the missing view, and that id is reported below. All four
    // views must be found before the return inside can run.
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.splitLineVertical;
      View splitLineVertical = rootView.findViewById(id);
      if (splitLineVertical == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // This cast fails with ClassCastException when the root is not a LinearLayout.
      return new DialogCommonConfirmBinding((LinearLayout) rootView, tvContent, tvCancel, splitLineVertical, tvConfirm);
    }
    // The numeric id is turned into its resource name so the exception tells which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
