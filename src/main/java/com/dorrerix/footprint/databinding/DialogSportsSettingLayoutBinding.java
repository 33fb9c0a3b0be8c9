/*
 * Gives typed access to the cancel and delete text views, a modify-type text view and a nested
 * ConstraintLayout of the sports setting dialog layout. inflate produces the layout's root and
 * hands it to bind. bind finds all four children by id in sequence and constructs the binding only
 * when none is missing; otherwise it throws.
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

public final class DialogSportsSettingLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancel;

    /**
     * A ConstraintLayout inside the root, separate from rootView. The generic findChildViewById
     * takes its type from the assignment in bind, so a different view class at cons_top fails
     * there with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout consTop;

    @NonNull
    public final TextView modifyType;

    @NonNull
    public final TextView tvDelete;

    /**
     * Private, so instances come only from bind with every view resolved.
     */
    private DialogSportsSettingLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
            @NonNull ConstraintLayout consTop, @NonNull TextView modifyType, @NonNull TextView tvDelete) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.consTop = consTop;
        this.modifyType = modifyType;
        this.tvDelete = tvDelete;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSportsSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSportsSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root proper layout params but
        // leaves attaching to the step below. That step requires parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_sports_setting_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSportsSettingLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each null check breaks to the error path, and only a complete run reaches
        // the return.
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.cons_top;
            ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
            if (consTop == null) {
                break missingId;
            }

            id = R.id.modify_type;
            TextView modifyType = ViewBindings.findChildViewById(rootView, id);
            if (modifyType == null) {
                break missingId;
            }

            // R.id.tv_delete is the same constant that DialogSportsInfoLayoutBinding uses. The
            // search is limited to this rootView, so it finds this layout's view.
            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            return new DialogSportsSettingLayoutBinding((ConstraintLayout) rootView, cancel, consTop,
                    modifyType, tvDelete);
        }
        // id here is the lookup that failed, so the message names it, for example cons_top if that
        // container is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
