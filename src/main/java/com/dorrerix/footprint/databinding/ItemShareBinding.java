/*
 * Binds the share item layout, exposing its root ConstraintLayout and two TextViews, tvBackLine
 * and tvName. inflate builds the view tree and calls bind, which looks up tvBackLine and then
 * tvName. bind throws naming the first id it cannot find.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ItemShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBackLine;

  @NonNull
  public final TextView tvName;

  private ItemShareBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvBackLine,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvBackLine = tvBackLine;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is not in any container; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next line, so parent only supplies layout parameters here and must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvBackLine;
      TextView tvBackLine = ViewBindings.findChildViewById(rootView, id);
      if (tvBackLine == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the layout root to be a ConstraintLayout.
      return new ItemShareBinding((ConstraintLayout) rootView, tvBackLine, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if tvBackLine is found but tvName is not, id holds R.id.tvName and the message ends
    // with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
