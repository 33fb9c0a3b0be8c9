/*
 * Binds year, month and day number pickers plus title, confirm and dismiss text views from the
 * time select dialog layout. inflate creates the layout from its resource and passes the root to
 * bind. bind looks up each child by id in a set order and returns a binding only if all six exist;
 * otherwise it throws, naming the first absent id. Unlike DialogSingleTimePickerBinding, this
 * binding has no hour or minute pickers.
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

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.dorrerix.footprint.R;

public final class DialogTimeSelectLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A NumberPickerView from the cn.carbswang numberpickerview library. Nothing here sets its
     * range or displayed values.
     */
    @NonNull
    public final NumberPickerView dayPicker;

    @NonNull
    public final NumberPickerView monthPicker;

    @NonNull
    public final TextView titleTime;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvDismiss;

    @NonNull
    public final NumberPickerView yearPicker;

    /**
     * Reached only from bind, once each view has been found.
     */
    private DialogTimeSelectLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull NumberPickerView dayPicker, @NonNull NumberPickerView monthPicker,
            @NonNull TextView titleTime, @NonNull TextView tvConfirm, @NonNull TextView tvDismiss,
            @NonNull NumberPickerView yearPicker) {
        this.rootView = rootView;
        this.dayPicker = dayPicker;
        this.monthPicker = monthPicker;
        this.titleTime = titleTime;
        this.tvConfirm = tvConfirm;
        this.tvDismiss = tvDismiss;
        this.yearPicker = yearPicker;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTimeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Standalone variant: no parent, so no layout params taken from a parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTimeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is kept out of the inflater call, so bind gets the layout root itself.
        // When attachToParent is true, addView below attaches that root and requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_time_select_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTimeSelectLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run day, month, title, confirm, dismiss, then year, so yearPicker is checked
        // last. A layout missing both monthPicker and yearPicker fails on monthPicker.
        missingId: {
            id = R.id.dayPicker;
            NumberPickerView dayPicker = ViewBindings.findChildViewById(rootView, id);
            if (dayPicker == null) {
                break missingId;
            }

            id = R.id.monthPicker;
            NumberPickerView monthPicker = ViewBindings.findChildViewById(rootView, id);
            if (monthPicker == null) {
                break missingId;
            }

            id = R.id.title_time;
            TextView titleTime = ViewBindings.findChildViewById(rootView, id);
            if (titleTime == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // This id is spelled tvDismiss in camel case, unlike tv_confirm above, and the layout
            // must use exactly that spelling for the lookup to match.
            id = R.id.tvDismiss;
            TextView tvDismiss = ViewBindings.findChildViewById(rootView, id);
            if (tvDismiss == null) {
                break missingId;
            }

            id = R.id.yearPicker;
            NumberPickerView yearPicker = ViewBindings.findChildViewById(rootView, id);
            if (yearPicker == null) {
                break missingId;
            }

            return new DialogTimeSelectLayoutBinding((ConstraintLayout) rootView, dayPicker, monthPicker,
                    titleTime, tvConfirm, tvDismiss, yearPicker);
        }
        // id holds the failed lookup's value here, because each step sets it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
