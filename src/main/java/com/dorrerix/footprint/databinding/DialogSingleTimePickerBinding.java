/*
 * Holds typed references to the confirm text and the year, month, day, hour and minute number
 * pickers of the single time picker dialog layout. Callers can use either inflate overload, and
 * both end in bind, or they can pass an already inflated root to bind directly. bind finds every
 * child by id in a fixed order and builds the instance only when all six are found. Each public
 * field is therefore set once and is never null afterwards.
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

public final class DialogSingleTimePickerBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the given view to ConstraintLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView confirm;

    @NonNull
    public final NumberPickerView dayPicker;

    @NonNull
    public final NumberPickerView hourPicker;

    @NonNull
    public final NumberPickerView minutePicker;

    @NonNull
    public final NumberPickerView monthPicker;

    @NonNull
    public final NumberPickerView yearPicker;

    /**
     * Only bind calls this, after each lookup has succeeded.
     */
    private DialogSingleTimePickerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirm,
            @NonNull NumberPickerView dayPicker, @NonNull NumberPickerView hourPicker,
            @NonNull NumberPickerView minutePicker, @NonNull NumberPickerView monthPicker,
            @NonNull NumberPickerView yearPicker) {
        this.rootView = rootView;
        this.confirm = confirm;
        this.dayPicker = dayPicker;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.monthPicker = monthPicker;
        this.yearPicker = yearPicker;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSingleTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params from a container are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSingleTimePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params from it, while false stops it from
        // attaching. Attaching happens below, so bind always receives the layout's own root rather
        // than the parent. When attachToParent is true, parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.dialog_single_time_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSingleTimePickerBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break the error names the view that
        // was not found. For example, if hourPicker is absent, id still holds R.id.hourPicker when
        // control leaves the block.
        int id;
        // A failed lookup breaks out of this labeled block to the throw below. Control never
        // reaches the end of the block normally, because the block ends in a return.
        missingId: {
            id = R.id.confirm;
            TextView confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.dayPicker;
            NumberPickerView dayPicker = ViewBindings.findChildViewById(rootView, id);
            if (dayPicker == null) {
                break missingId;
            }

            id = R.id.hourPicker;
            NumberPickerView hourPicker = ViewBindings.findChildViewById(rootView, id);
            if (hourPicker == null) {
                break missingId;
            }

            id = R.id.minutePicker;
            NumberPickerView minutePicker = ViewBindings.findChildViewById(rootView, id);
            if (minutePicker == null) {
                break missingId;
            }

            id = R.id.monthPicker;
            NumberPickerView monthPicker = ViewBindings.findChildViewById(rootView, id);
            if (monthPicker == null) {
                break missingId;
            }

            id = R.id.yearPicker;
            NumberPickerView yearPicker = ViewBindings.findChildViewById(rootView, id);
            if (yearPicker == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new DialogSingleTimePickerBinding((ConstraintLayout) rootView, confirm, dayPicker,
                    hourPicker, minutePicker, monthPicker, yearPicker);
        }
        // getResourceName gives the full name, such as package:id/hourPicker, so the message shows
        // a readable name rather than a raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
