/*
 * Wraps the root of the view_transpant_layout layout; nothing inside it is bound by id, so the
 * holder only keeps the root ConstraintLayout that getRoot returns.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorrerix.footprint.R;

public final class ViewTranspantLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ViewTranspantLayoutBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ViewTranspantLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent shapes the root's layout parameters but the add is done by hand only when
     * attachToParent is true, so a null parent is allowed only with false.
     */
    public static ViewTranspantLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_transpant_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The only check is for a null root; any root that is not a ConstraintLayout fails at the
     * cast.
     */
    public static ViewTranspantLayoutBinding bind(View rootView) {
        if (rootView != null) {
            return new ViewTranspantLayoutBinding((ConstraintLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
