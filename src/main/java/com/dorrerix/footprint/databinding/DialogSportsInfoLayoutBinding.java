/*
 * Binds the delete, dismiss and modify text views of the sports info dialog layout to typed
 * fields. The inflate overloads inflate that layout and pass its root to bind. bind looks up the
 * three views in order and either returns a fully populated binding or throws with the first
 * missing id.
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

public final class DialogSportsInfoLayoutBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot. It is typed as ConstraintLayout because bind casts
     * the root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvDismiss;

    @NonNull
    public final TextView tvModify;

    /**
     * Private, so the only way to get an instance is through bind with all three views resolved.
     */
    private DialogSportsInfoLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDelete,
            @NonNull TextView tvDismiss, @NonNull TextView tvModify) {
        this.rootView = rootView;
        this.tvDelete = tvDelete;
        this.tvDismiss = tvDismiss;
        this.tvModify = tvModify;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSportsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a standalone inflate with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSportsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater, so the returned root is the layout itself.
        // The optional addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_sports_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSportsInfoLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run tvDelete, tvDismiss, then tvModify. If both tvDismiss and tvModify are
        // absent, only tvDismiss is reported, because the first null ends the search.
        missingId: {
            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_dismiss;
            TextView tvDismiss = ViewBindings.findChildViewById(rootView, id);
            if (tvDismiss == null) {
                break missingId;
            }

            id = R.id.tv_modify;
            TextView tvModify = ViewBindings.findChildViewById(rootView, id);
            if (tvModify == null) {
                break missingId;
            }

            return new DialogSportsInfoLayoutBinding((ConstraintLayout) rootView, tvDelete, tvDismiss,
                    tvModify);
        }
        // Built from the value still held in id at the moment of the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
