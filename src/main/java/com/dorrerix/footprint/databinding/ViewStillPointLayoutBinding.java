/*
 * Wraps the root of the view_still_point_layout layout; no child is bound by id, so the holder
 * keeps only the root ConstraintLayout that getRoot returns.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.footprint.R;

public final class ViewStillPointLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ViewStillPointLayoutBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ViewStillPointLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only to shape layout parameters, and addView runs by hand when
     * attachToParent is true, so parent may be null only when that flag is false.
     */
    public static ViewStillPointLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_still_point_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no children to look up, bind only rejects a null root; a root that is not a
     * ConstraintLayout fails at the cast.
     */
    public static ViewStillPointLayoutBinding bind(View rootView) {
        if (rootView != null) {
            return new ViewStillPointLayoutBinding((ConstraintLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
