/*
 * Builds its layout in code as a full-width sheet anchored at the bottom: a list of platform rows
 * filled from the shareType mask, then a cancel row. The fields url, title, description and
 * imageUrl start empty and must be set before the user taps a row. A tap reads them at that moment
 * and passes them, with the platform's mask bit, to the host callback.
 */
package com.dorrerix.webview

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the user choose where to share a page when the page names several platforms: shareType is
 * the mask of offered platforms, contentType the page's content type. The choice goes to the
 * host's doShare with that content type.
 */
class RecommendDialog(
    private val activity: FragmentActivity,
    private val shareType: Int,
    val contentType: Int,
    private val webViewManager: WebViewManager,
) : Dialog(activity) {
    /**
     * Read only when a row is tapped, so a value changed while the dialog is open is still sent.
     */
    var url: String = ""
    var description: String = ""
    var imageUrl: String = ""
    var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val adapter = ShareAdapter()
        // Rows follow Platfrom.ALL order; a mask of 5 (1 + 4) lists only the first and third
        // platforms, and a mask of 0 shows only the cancel row.
        adapter.setData(Platfrom.fromMask(shareType))
        adapter.setOnItemClickListener(object : ShareAdapter.IListItemClickListener {
            override fun itemClick(platfrom: Platfrom) {
                dismiss()
                // platfrom.id is the single mask bit, so doShare receives one platform, never the
                // whole mask.
                webViewManager.webViewCallback.doShare(
                    platfrom.id, contentType, url, title, description, imageUrl, activity
                )
            }
        })
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val cancel = TextView(context).apply {
            text = "取消"
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(Color.parseColor("#FF666666"))
            // 14 dp converted to pixels, e.g. 42 px at density 3.
            val pad = (14 * density).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener { dismiss() }
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(root)
        window?.apply {
            // A transparent window background leaves only the white root visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            // Applied after setContentView so the window spans the screen width and is only as
            // tall as its content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
