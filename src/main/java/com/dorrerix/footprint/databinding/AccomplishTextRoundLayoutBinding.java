/*
 * Binds the three round text views of accomplish_text_round_layout to fields. inflate requires a
 * parent, inflates into it and binds the parent, so getRoot is that parent. bind finds the views
 * anywhere below the given root.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class AccomplishTextRoundLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvRound0;

  @NonNull
  public final TextView tvRound1;

  @NonNull
  public final TextView tvRound2;

  private AccomplishTextRoundLayoutBinding(@NonNull View rootView, @NonNull TextView tvRound0,
      @NonNull TextView tvRound1, @NonNull TextView tvRound2) {
    this.rootView = rootView;
    this.tvRound0 = tvRound0;
    this.tvRound1 = tvRound1;
    this.tvRound2 = tvRound2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccomplishTextRoundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches to parent because parent is non-null; its return value is not
    // needed, since parent is bound next.
    inflater.inflate(R.layout.accomplish_text_round_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AccomplishTextRoundLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor; id then holds the id that failed, which is
    // turned into a readable resource name for the exception.
    missingId: {
      id = R.id.tv_round_0;
      TextView tvRound0 = ViewBindings.findChildViewById(rootView, id);
      if (tvRound0 == null) {
        break missingId;
      }

      id = R.id.tv_round_1;
      TextView tvRound1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRound1 == null) {
        break missingId;
      }

      id = R.id.tv_round_2;
      TextView tvRound2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRound2 == null) {
        break missingId;
      }

      // All three lookups succeeded, so every field is non-null, as its annotation states.
      return new AccomplishTextRoundLayoutBinding(rootView, tvRound0, tvRound1, tvRound2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
