/*
 * Shows a full-screen dialog built from dialog_permission_tips with a title and a content text,
 * and calls visible() on its body 200 ms after creation.
 */
package com.dorrerix.base.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrerix.base.R
import com.dorrerix.base.utils.visible

class PermissionDialog(context: Context, private val title: String, private val content: String) : Dialog(context, R.style.full_screen_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero decor padding plus MATCH_PARENT width and height stretch the window across the
        // screen. The flags below let it draw the system bar backgrounds and extend past the
        // screen limits.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = layoutParams
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window!!.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setContentView(R.layout.dialog_permission_tips)
        setCancelable(true)
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        // The delayed task looks llBody up again with a safe call, so if that lookup returns null
        // 200 ms later, the task is skipped.
        findViewById<LinearLayout>(R.id.llBody).postDelayed({ findViewById<LinearLayout>(R.id.llBody)?.visible()}, 200)
    }
}
