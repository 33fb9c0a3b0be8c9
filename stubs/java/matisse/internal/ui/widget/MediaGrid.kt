// Stand-in for the matisse image picker (not served): one square cell of the media grid.
package matisse.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaGrid @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
