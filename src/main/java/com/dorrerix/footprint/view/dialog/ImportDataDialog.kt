/*
 * Shows an import prompt that cannot be cancelled. Each of its two buttons passes the dialog to a
 * callback supplied by the caller. Nothing here dismisses the dialog, so closing it is up to those
 * callbacks.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogImportDataLayoutBinding

/**
 * 导入对话框
 */
class ImportDataDialog(
    context: Context,
    private val importClick: ((ImportDataDialog) -> Unit)? = null,
    private val cancelClick: ((ImportDataDialog) -> Unit)? = null
) : BaseDialog<DialogImportDataLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViewBinding().tvImport.setSafeOnClickListener {
            // A null callback makes the tap do nothing. The dialog passes itself so the callback
            // can dismiss it.
            this.importClick?.let { click -> click(this) }
        }
        getViewBinding().tvCancel.setSafeOnClickListener {
            this.cancelClick?.let { click -> click(this) }
        }
        // The back key and outside touches will not close it, so only a callback can end the
        // dialog.
        setCancelable(false)
    }

}
