/*
 * Provides a grey, padded button labelled "Debug—测试" when BaseValue.isHostDebug() is true and
 * "Debug—线上" otherwise. Its visibility follows BaseValue.isDebug(), passed to the setVisible
 * extension. All setup happens in init, so every @JvmOverloads constructor, including the one used
 * for XML inflation, gets it.
 */
package com.dorrerix.base.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.dorrerix.base.BaseValue
import com.dorrerix.base.R
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.toPx

class DebugButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        text = "Debug—" + if (BaseValue.isHostDebug()) "测试" else "线上"
        val paddingSize = context.toPx(R.dimen.dp10).toInt()
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
        setBackgroundColor(0xFFCCCCCC.toInt())
        setVisible(BaseValue.isDebug())

        setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setItems(arrayOf("测试测试", "线上环境")
            ) { _, _ ->
            }.create().show()
        }
    }
}
