/*
 * Binds the popup_window_segment_more_option layout: inflate inflates it and hands the root to
 * bind, which looks up four TextViews below that root and keeps them with the ConstraintLayout
 * root. A binding is built only after every lookup succeeds, so each public field is non-null on
 * any returned instance. A missing view ends in a NullPointerException naming its id.
 */
package com.dorrerix.lglocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.lglocation.R;

public final class PopupWindowSegmentMoreOptionBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView tvDelete;

    public final TextView tvMergeNext;

    public final TextView tvMergePre;

    public final TextView tvShare;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument.
     */
    private PopupWindowSegmentMoreOptionBinding(ConstraintLayout rootView, TextView tvDelete,
            TextView tvMergeNext, TextView tvMergePre, TextView tvShare) {
        this.rootView = rootView;
        this.tvDelete = tvDelete;
        this.tvMergeNext = tvMergeNext;
        this.tvMergePre = tvMergePre;
        this.tvShare = tvShare;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PopupWindowSegmentMoreOptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PopupWindowSegmentMoreOptionBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the call returns the layout root and not the parent;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.popup_window_segment_more_option, parent, false);
        if (attachToParent) {
            // parent must be non-null here, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupWindowSegmentMoreOptionBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Leaves on the first null, so only the earliest missing view is reported: with
        // tv_merge_next and tv_share both absent, the message names tv_merge_next.
        missingId: {
            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_merge_next;
            TextView tvMergeNext = ViewBindings.findChildViewById(rootView, id);
            if (tvMergeNext == null) {
                break missingId;
            }

            id = R.id.tv_merge_pre;
            TextView tvMergePre = ViewBindings.findChildViewById(rootView, id);
            if (tvMergePre == null) {
                break missingId;
            }

            id = R.id.tv_share;
            TextView tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new PopupWindowSegmentMoreOptionBinding((ConstraintLayout) rootView, tvDelete,
                    tvMergeNext, tvMergePre, tvShare);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
