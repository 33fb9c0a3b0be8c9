/*
 * Binds the view_still_icon layout: inflate builds the view tree, adds it to a parent when asked,
 * and passes the root to bind, which finds the icon_bg image and the num text and keeps them with
 * the root in one holder.
 */
package com.dorrerix.footprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrerix.footprint.R;

public final class ViewStillIconBinding implements ViewBinding {
    public final ImageView iconBg;
    private final ConstraintLayout rootView;
    public final TextView num;

    private ViewStillIconBinding(ConstraintLayout rootView, ImageView iconBg, TextView num) {
        this.rootView = rootView;
        this.iconBg = iconBg;
        this.num = num;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ViewStillIconBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies the root's layout parameters to the inflater; the root is added
     * separately when attachToParent is true, and that case needs a non-null parent.
     */
    public static ViewStillIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_still_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewStillIconBinding bind(View rootView) {
        // id always holds the id just searched, so the exception names the first missing view,
        // icon_bg before num; rootView must be a ConstraintLayout for the cast to succeed.
        int id = R.id.icon_bg;
        ImageView iconBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconBg != null) {
            id = R.id.num;
            TextView num = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (num != null) {
                return new ViewStillIconBinding((ConstraintLayout) rootView, iconBg, num);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
