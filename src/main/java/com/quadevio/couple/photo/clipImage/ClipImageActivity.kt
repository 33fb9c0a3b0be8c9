/*
 * Shows an image file in a crop layout sized by a scale extra; confirming writes the crop back
 * over that file and returns RESULT_OK, while cancel just finishes, and rollback resets the layout
 * with the same scale.
 */
package com.quadevio.couple.photo.clipImage

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorrerix.photopicker.databinding.ActivityCropImageBinding
import id.zelory.compressor.saveBitmap
import java.io.File
import timber.log.Timber

class ClipImageActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PATH = "extra_path"
        const val EXTRA_SCALE = "extra_scale"
    }

    private val mImagePath by lazy { intent.getStringExtra(EXTRA_PATH) }
    /**
     * Defaults to 1 when the caller passes no scale.
     */
    private val mImageScale by lazy { intent.getFloatExtra(EXTRA_SCALE, 1f) }

    private lateinit var binding: ActivityCropImageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCropImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Timber.d("ClipImageActivityLog scale$mImageScale")
        binding.clipImageLayout.setHeightWidthScale(mImageScale)
        binding.clipImageLayout.setImageBitmap(BitmapFactory.decodeFile(mImagePath))
        binding.cancelBtn.setOnClickListener { finish() }
        binding.rollback.setOnClickListener {
            binding.clipImageLayout.rollBack(mImageScale)
        }
        binding.okBtn.setOnClickListener {
            val bitmap = binding.clipImageLayout.clip()
            // The result carries no data, so the caller reads the cropped image back from the path
            // it passed in.
            saveBitmap(bitmap, File(mImagePath!!))
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
