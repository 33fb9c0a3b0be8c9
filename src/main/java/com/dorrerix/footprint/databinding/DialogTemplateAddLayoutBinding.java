/*
 * Gives typed handles to the template add dialog layout: an EditText for the name, a ShadowLayout
 * from the com.lihang library, left and right text views, a description text and a title. inflate
 * inflates the layout and passes the root to bind. bind fetches the six children by id in order
 * and builds the binding only when every one is present. A missing view raises a
 * NullPointerException that names its id.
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

import com.lihang.ShadowLayout;
import com.dorrerix.footprint.R;

public final class DialogTemplateAddLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * No listeners or input filters are set on it here.
     */
    @NonNull
    public final EditText editName;

    /**
     * Declared as the third-party ShadowLayout type. bind's assignment fails with
     * ClassCastException if shadow_edit is another view class.
     */
    @NonNull
    public final ShadowLayout shadowEdit;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTemplateDes;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind is the only way to create an instance.
     */
    private DialogTemplateAddLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editName,
            @NonNull ShadowLayout shadowEdit, @NonNull TextView tvLeft, @NonNull TextView tvRight,
            @NonNull TextView tvTemplateDes, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.editName = editName;
        this.shadowEdit = shadowEdit;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTemplateDes = tvTemplateDes;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returned as ConstraintLayout rather than View, matching the cast in bind.
        return rootView;
    }

    @NonNull
    public static DialogTemplateAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTemplateAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is given, layout params come from it, but the inflater does not attach the
        // view. The branch below does the attaching by calling addView on parent, which must then
        // be non-null.
        View root = inflater.inflate(R.layout.dialog_template_add_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTemplateAddLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so the failure path knows which view was
        // null. For example, with tv_right absent, edit_name, shadow_edit and tv_left succeed, and
        // the break leaves id set to R.id.tv_right.
        missingId: {
            id = R.id.edit_name;
            EditText editName = ViewBindings.findChildViewById(rootView, id);
            if (editName == null) {
                break missingId;
            }

            id = R.id.shadow_edit;
            ShadowLayout shadowEdit = ViewBindings.findChildViewById(rootView, id);
            if (shadowEdit == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_template_des;
            TextView tvTemplateDes = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplateDes == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogTemplateAddLayoutBinding((ConstraintLayout) rootView, editName, shadowEdit,
                    tvLeft, tvRight, tvTemplateDes, tvTitle);
        }
        // getResourceName turns that int into a name such as package:id/tv_right for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
