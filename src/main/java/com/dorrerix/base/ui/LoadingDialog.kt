/*
 * Shows a loading_dialog-styled dialog whose view binding is inflated and set as its content in
 * onCreate.
 */
package com.dorrerix.base.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dorrerix.base.R
import com.dorrerix.base.databinding.DialogLoadingBinding

class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {

    private lateinit var binding: DialogLoadingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An empty listener still marks the root clickable, so taps on it are consumed and do
        // nothing.
        binding.root.setOnClickListener {  }
    }
}
