/*
 * Binds the cancel and confirm text views, a name EditText, a tip text and a title from the trip
 * name editing dialog layout. Either inflate overload creates the layout and calls bind. bind
 * looks up the five children by id in order and constructs the binding only when all are found.
 * Any absent view ends in a NullPointerException carrying its resource name.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class DialogTripEditNameBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView, so the view at btn_cancel must be a TextView or a subclass of it, or
     * bind's assignment throws ClassCastException.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    /**
     * This class sets no listeners or validation on the EditText.
     */
    @NonNull
    public final EditText edtName;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTitle;

    private DialogTripEditNameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
            @NonNull TextView btnConfirm, @NonNull EditText edtName, @NonNull TextView tvTip,
            @NonNull TextView tvTitle) {
        // Only stores views that are already resolved; the constructor does no lookups.
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.edtName = edtName;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTripEditNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, giving a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTripEditNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here. addView below attaches the root when asked
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_trip_edit_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTripEditNameBinding bind(@NonNull View rootView) {
        int id;
        // Checks btn_cancel, btn_confirm, edt_name, tv_tip and tv_title in turn. If only tv_tip is
        // missing, the first three pass and the error reports tv_tip.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.edt_name;
            EditText edtName = ViewBindings.findChildViewById(rootView, id);
            if (edtName == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or the cast throws.
            return new DialogTripEditNameBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
                    edtName, tvTip, tvTitle);
        }
        // The name is looked up from the failing id and used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
