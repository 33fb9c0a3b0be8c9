/*
 * Binds the background and picture image views, a dismiss view of the project's NightModeImageView
 * class, and a save text view from the sports share dialog layout. Both inflate overloads lead to
 * bind, which finds the four views by id one after another. If one is missing, bind stops with a
 * NullPointerException naming it; otherwise every field is set and stays fixed.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;
import com.dorrerix.footprint.view.NightModeImageView;

public final class DialogSportsShareLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBackground;

    /**
     * Declared as NightModeImageView rather than ImageView. The view at iv_dismiss must be that
     * class, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final NightModeImageView ivDismiss;

    @NonNull
    public final ImageView ivPic;

    @NonNull
    public final TextView tvSave;

    /**
     * Reached only from bind once all four lookups have returned non-null.
     */
    private DialogSportsShareLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivBackground, @NonNull NightModeImageView ivDismiss,
            @NonNull ImageView ivPic, @NonNull TextView tvSave) {
        this.rootView = rootView;
        this.ivBackground = ivBackground;
        this.ivDismiss = ivDismiss;
        this.ivPic = ivPic;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that bind received; the other fields refer to views inside it.
        return rootView;
    }

    @NonNull
    public static DialogSportsShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false).
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSportsShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach argument is always false here. If attaching is requested, addView
        // below does it, and that call requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_sports_share_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSportsShareLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run background, dismiss, picture, then save. The first null skips the rest and
        // goes straight to the throw.
        missingId: {
            id = R.id.iv_background;
            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.iv_dismiss;
            NightModeImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
            if (ivDismiss == null) {
                break missingId;
            }

            id = R.id.iv_pic;
            ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
            if (ivPic == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast fails.
            return new DialogSportsShareLayoutBinding((ConstraintLayout) rootView, ivBackground,
                    ivDismiss, ivPic, tvSave);
        }
        // id still holds the view whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
