/*
 * Binds the segment_list_item_need_vip layout by keeping only its ConstraintLayout root; no child
 * views are looked up. So bind succeeds for any ConstraintLayout and checks nothing about its
 * contents.
 */
package com.dorrerix.lglocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.lglocation.R;

public final class SegmentListItemNeedVipBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private SegmentListItemNeedVipBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SegmentListItemNeedVipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SegmentListItemNeedVipBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.segment_list_item_need_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SegmentListItemNeedVipBinding bind(View rootView) {
        // The only check here is for null: there are no child lookups to fail.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new SegmentListItemNeedVipBinding((ConstraintLayout) rootView);
    }
}
