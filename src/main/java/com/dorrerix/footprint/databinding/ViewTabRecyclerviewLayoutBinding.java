/*
 * Binds the view_tab_recyclerview_layout layout, whose one bound child is the RecyclerView with id
 * recyclerview; inflate creates the tree, optionally attaches it, and bind finds the list and
 * pairs it with the root ConstraintLayout.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ViewTabRecyclerviewLayoutBinding implements ViewBinding {
    public final RecyclerView recyclerview;
    private final ConstraintLayout rootView;

    private ViewTabRecyclerviewLayoutBinding(ConstraintLayout rootView, RecyclerView recyclerview) {
        this.rootView = rootView;
        this.recyclerview = recyclerview;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ViewTabRecyclerviewLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Layout parameters come from parent while the add is done separately, only when
     * attachToParent is true, so that case requires a non-null parent.
     */
    public static ViewTabRecyclerviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_tab_recyclerview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A single lookup is made, so the exception names recyclerview directly when that child is
     * absent; the root must be a ConstraintLayout.
     */
    public static ViewTabRecyclerviewLayoutBinding bind(View rootView) {
        RecyclerView recyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerview);
        if (recyclerview == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerview)));
        }
        return new ViewTabRecyclerviewLayoutBinding((ConstraintLayout) rootView, recyclerview);
    }
}
