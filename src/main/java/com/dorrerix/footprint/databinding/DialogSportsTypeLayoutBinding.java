/*
 * Maps the sports type dialog layout to typed fields: an inner content ConstraintLayout, a dismiss
 * image, the edit, title, tvFinish and tvTypeNum text views, and a RecyclerView. Callers get an
 * instance from inflate, which inflates the layout and calls bind, or from bind on a root they
 * already have. bind checks the seven ids in a fixed sequence and constructs the binding only
 * after all resolve. Code using the fields therefore does not need to null-check them.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class DialogSportsTypeLayoutBinding implements ViewBinding {
    /**
     * The root view passed to bind. It is separate from content, which is a ConstraintLayout
     * nested inside it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final ImageView dismiss;

    @NonNull
    public final TextView edit;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvFinish;

    @NonNull
    public final TextView tvTypeNum;

    /**
     * Typed as RecyclerView. Nothing in this class sets an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView typeList;

    /**
     * Called only from bind, with every view already checked for null.
     */
    private DialogSportsTypeLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content, @NonNull ImageView dismiss, @NonNull TextView edit,
            @NonNull TextView title, @NonNull TextView tvFinish, @NonNull TextView tvTypeNum,
            @NonNull RecyclerView typeList) {
        this.rootView = rootView;
        this.content = content;
        this.dismiss = dismiss;
        this.edit = edit;
        this.title = title;
        this.tvFinish = tvFinish;
        this.tvTypeNum = tvTypeNum;
        this.typeList = typeList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSportsTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached instance; the caller places getRoot into a window or container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSportsTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attach set to false lets parent supply layout params while
        // bind still receives the layout's root. addView then attaches the root when requested and
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_sports_type_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSportsTypeLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups run in order: content, dismiss, edit, title, tv_finish, tv_type_num,
        // type_list. For example, if the fifth, tv_finish, is absent, the first four succeed and
        // the break leaves the block with id equal to R.id.tv_finish.
        missingId: {
            id = R.id.content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.dismiss;
            ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
            if (dismiss == null) {
                break missingId;
            }

            id = R.id.edit;
            TextView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_finish;
            TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvFinish == null) {
                break missingId;
            }

            id = R.id.tv_type_num;
            TextView tvTypeNum = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeNum == null) {
                break missingId;
            }

            id = R.id.type_list;
            RecyclerView typeList = ViewBindings.findChildViewById(rootView, id);
            if (typeList == null) {
                break missingId;
            }

            return new DialogSportsTypeLayoutBinding((ConstraintLayout) rootView, content, dismiss,
                    edit, title, tvFinish, tvTypeNum, typeList);
        }
        // Turns the failed id into its resource name so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
