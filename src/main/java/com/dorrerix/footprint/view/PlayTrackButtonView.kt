/*
 * A ConstraintLayout that inflates the play-track button layout into itself at construction and
 * exposes no behaviour of its own.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewPlayTrackButtonBinding

class PlayTrackButtonView (context: Context, attr: AttributeSet?)
    : ConstraintLayout(context, attr){

    /**
     * Inflating with this as root attaches the layout's children directly under this view.
     */
    private val viewBinding: ViewPlayTrackButtonBinding = ViewPlayTrackButtonBinding.bind(
        LayoutInflater.from(context).inflate(
            R.layout.view_play_track_button,
            this)
    )
}
