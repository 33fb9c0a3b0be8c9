/*
 * Lets a FragmentActivity get image file paths from the camera, the system picker or a
 * multi-select gallery, optionally cropped, through suspend calls. Each entry point writes shared
 * state on the PhotoPicker object (crop, multiple, compress, crop scale, result and cancel
 * callbacks), then requests permissions and drives a headless fragment that starts the picker
 * screens. The fragment reads that state back when results arrive, turns each image into a
 * processed copy, and either starts the crop screen or invokes the stored callback, which resumes
 * the waiting coroutine. Only one pick can be in flight, because all calls share one set of
 * fields.
 */
package com.dorrerix.photopicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quadevio.couple.photo.clipImage.ClipImageActivity
import com.dorrerix.base.fileprovider.FileProviderUtil
import com.dorrerix.base.permission.PermissionUtil
import com.dorrerix.base.utils.launchSafe
import id.zelory.compressor.Compressor
import id.zelory.compressor.determineImageRotation
import id.zelory.compressor.overWrite
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import matisse.Matisse
import matisse.MimeType
import timber.log.Timber

object PhotoPicker {
    const val REQUEST_CODE_CHOOSE = 1

    private const val REQUEST_CODE_CLIP_IMAGE = 2
    const val REQUEST_CODE_CAMERA = 3

    private const val PHOTO_PICKER_LOG = "PhotoPickerLog"
    private const val FRAGMENT_TAG = "PhotoPickerInvisibleFragment"

    /**
     * This runs only when the chooser, camera or crop screen returns a non-OK result. Only pick
     * and takePhoto set it, so show, pickAlbum and choosePhoto stay suspended after a cancel unless
     * an earlier value is still set.
     */
    internal var cancel: (() -> Unit)? = null
    /**
     * Single slot for the result consumer, read by the fragment when it finishes; each entry point
     * overwrites it, so a second pick started before the first returns takes over the first one's
     * result.
     */
    internal var mPickerCallback: ((List<String>) -> Unit)? = null

    /**
     * Resumes with the full list from showPickDialog; crop scale falls back to 1 and cancel is
     * left as it is.
     */
    suspend fun show(
        context: FragmentActivity,
        isCrop: Boolean = false,
        multiple: Boolean = false,
        compress: Boolean = true
    ) = suspendCoroutine<List<String>> { continuation ->
        try {
            this.compress = compress

            showPickDialog(context, isCrop, multiple = multiple) {
                continuation.resume(it)
            }
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * Resumes with the first path only; since multiple is false here, the delivered list holds one
     * path.
     */
    @Deprecated(message = "兼容以前的方法")
    suspend fun pick(
        context: FragmentActivity,
        isCrop: Boolean = false,
        scale: Float = 1f,
        cancel: (() -> Unit)? = null
    ) = suspendCoroutine<String> { continuation ->
        PhotoPicker.cancel = cancel
        try {
            Timber.d("$PHOTO_PICKER_LOG pick1 $scale")
            showPickDialog(context, isCrop, scale, false) {
                continuation.resume(it[0])
            }
        } catch (e: Exception) {
            Timber.d("photopicker error$e")
            continuation.resumeWithException(e)
        }
    }

    /**
     * Goes straight to the gallery with no dialog; compress is not touched, so it keeps the value
     * the last call set.
     */
    suspend fun pickAlbum(
        activity: FragmentActivity,
        isCrop: Boolean = false,
        scale: Float? = null,
    ) = suspendCoroutine<String> { continuation ->
        try {
            mIsCrop = isCrop
            mMultiple = false

            // A null scale keeps the crop scale from an earlier call instead of resetting it to 1.
            scale?.let {
                mImageScale = it
            }

            mPickerCallback = {
                continuation.resume(it[0])
            }

            pickAlbumWithPermission(activity)
        } catch (e: Exception) {
            Timber.d("photopicker error$e")
            continuation.resumeWithException(e)
        }
    }

    /**
     * Unlike the other entry points, a cancel here resumes with an empty string, and both
     * callbacks clear themselves so a later call starts with empty slots.
     */
    suspend fun takePhoto(
        activity: FragmentActivity,
        isCrop: Boolean = false,
        compress: Boolean = true,
    ) = suspendCancellableCoroutine<String> { continuation ->
        mIsCrop = isCrop
        mMultiple = false
        this.compress = compress
        try {
            mPickerCallback = { paths ->
                continuation.let {
                    // The isActive check stops a second resume, or a resume after the caller's
                    // coroutine was cancelled, which would throw.
                    if (it.isActive) it.resume(paths[0])
                }

                cancel = null
                mPickerCallback = null
            }

            // Runs from onActivityResult on a non-OK result, including a declined crop screen.
            cancel = {
                continuation.let {
                    if (it.isActive) it.resume("")
                }

                cancel = null
                mPickerCallback = null
            }

            takePictureWithPermission(activity)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * The callback clears itself after resuming, so a late result cannot resume this finished
     * continuation again.
     */
    suspend fun choosePhoto(
        activity: FragmentActivity,
        isCrop: Boolean = false,
        multiple: Boolean = false,
        compress: Boolean = true,
    ) = suspendCoroutine<List<String>> { continuation ->

        this.compress = compress
        try {
            var isCrop1 = isCrop
            // Crop works on one file, so requesting it with multiple selection is downgraded to no
            // crop with a warning.
            if (multiple) {
                if (isCrop1) {
                    Timber.w("PhotoPicker:多选模式下不支持剪裁")
                    isCrop1 = false
                }
            }

            mIsCrop = isCrop1
            mMultiple = multiple
            mPickerCallback = {
                continuation.resume(it)
                mPickerCallback = null
            }

            pickAlbumWithPermission(activity)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * These flags are read by the fragment only when a result arrives, so they must be set before
     * the picker screen starts.
     */
    private var compress = true

    private var mIsCrop = false
    private var mMultiple = false

    /**
     * Aspect ratio handed to the crop screen as "extra_scale".
     */
    private var mImageScale = 1F

    /**
     * @param isCrop 是否剪裁
     * @param scale  剪裁比例
     * @param multiple 是否多选
     * @param pickerCallback 回调
     */
    fun showPickDialog(
        activity: FragmentActivity,
        isCrop: Boolean = false,
        scale: Float = 1f,
        multiple: Boolean = false,
        pickerCallback: (List<String>) -> Unit
    ) {
        // Stores the scale even when crop ends up off, so a later pickAlbum with a null scale
        // reuses it.
        mImageScale = scale
        Timber.d("$PHOTO_PICKER_LOG pick2 $scale")

        var crop = isCrop
        if (multiple) {
            if (crop) {
                Timber.w("PhotoPicker:多选模式下不支持剪裁")
                crop = false
            }
        }

        mIsCrop = crop
        mMultiple = multiple
        mPickerCallback = pickerCallback

        // The dialog gets the cancel callback as it is at this moment, then the camera action and
        // the album action; each action first goes through its permission request.
        TakePhotoDialog(activity, cancel).show({ takePictureWithPermission(activity) }, {
            pickAlbumWithPermission(activity)
        })
    }

    private fun takePictureWithPermission(activity: FragmentActivity) {
        PermissionUtil.request(activity, "拍照", listOf(Manifest.permission.CAMERA)) {
            takePicture(activity)
        }
    }

    private fun pickAlbumWithPermission(activity: FragmentActivity) {
        // From API 33 the media read permissions replace the storage pair; the pick action is
        // passed as the callback of PermissionUtil.request.
        val permissionList = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            listOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        PermissionUtil.request(activity, "选择图片", permissionList) {
            pickAlbum(activity)
        }
    }

    private fun takePicture(activity: FragmentActivity) {
        getInvisibleFragment(activity).takePicture()
    }

    private fun pickAlbum(activity: FragmentActivity) {
        getInvisibleFragment(activity).pickAlbum()
    }

    /**
     * Reuses the fragment already added under FRAGMENT_TAG, so repeated picks share its fields
     * such as mCapturePath.
     */
    private fun getInvisibleFragment(activity: FragmentActivity): PhotoPickerInvisibleFragment {
        val fragmentManager = activity.supportFragmentManager
        val existsFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        return if (existsFragment != null) {
            existsFragment as PhotoPickerInvisibleFragment
        } else {
            val invisibleFragment = PhotoPickerInvisibleFragment()
            // commitNow attaches the fragment synchronously, so the caller can start an activity
            // for result from it straight away.
            fragmentManager.beginTransaction().add(invisibleFragment, FRAGMENT_TAG).commitNow()
            invisibleFragment
        }
    }

    /**
     * Headless fragment that owns the activity results; its requests and onActivityResult use the
     * request codes above to tell camera, chooser and crop apart.
     */
    class PhotoPickerInvisibleFragment : Fragment() {
        private val separator = File.separator

        /**
         * Directory for uncompressed copies, for example cacheDir + "/photo/"; copyToCache puts
         * each file there under its own name.
         */
        private fun cachePath(context: Context) = context.cacheDir.path + separator + "photo" + separator

        /**
         * mCapturePath is the camera's target file; newFilePath is the processed file that the
         * crop step and the final callback use.
         */
        private var mCapturePath = ""
        private var newFilePath = ""

        fun takePicture() {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The name is the capture time to the second plus ".png", in the app's external
            // Pictures directory.
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA)
            val timeStamp: String = simpleDateFormat.format(Date())
            val capturePhotoName = "${timeStamp}.png"
            val capturePhotoFile =
                File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), capturePhotoName)
            mCapturePath = capturePhotoFile.absolutePath
            // The camera writes the full image to the FileProvider URI of that file, so on success
            // the result is read from mCapturePath rather than from the returned Intent.
            takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriForFile(requireActivity(), capturePhotoFile)
            )
            startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA)
        }

        fun pickAlbum() {
            // Single selection uses the system picker; multiple selection opens Matisse for up to
            // nine images only, with no preview, under the same request code, and onActivityResult
            // uses mMultiple to tell the two result shapes apart.
            if (!mMultiple) {
                val intent = Intent(
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) MediaStore.ACTION_PICK_IMAGES else Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                )
                // Replaces the data set in the constructor with the same URI plus an image MIME
                // type.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                startActivityForResult(intent, REQUEST_CODE_CHOOSE)
            } else {
                // open multiple
                Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(9)
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp200))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(CoilEngine())
                    .showSingleMediaType(true)
                    .showPreview(false)
                    .forResult(REQUEST_CODE_CHOOSE)
            }
        }

        /**
         * Result handling depends on the shared flags as they are at this moment, not as they were
         * when the screen was opened.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)

            // A crop screen that returns non-OK is treated as a cancel, like the chooser and camera.
            if (resultCode != Activity.RESULT_OK) {
                // Non-OK results of other request codes return without any callback.
                if (requestCode == REQUEST_CODE_CHOOSE || requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_CLIP_IMAGE) {
                    cancel?.invoke()
                }
                return
            }
            when (requestCode) {
                REQUEST_CODE_CHOOSE -> {
                    Timber.d("photopicker onActivityResult REQUEST_CODE_CHOOSE")

                    // Each selected URI is resolved and processed in order inside one coroutine;
                    // URIs without a real path are skipped, so the callback may get fewer paths
                    // than were picked, or none.
                    if (mMultiple) {
                        val result = Matisse.obtainResult(data)
                        val paths = ArrayList<String>()
                        lifecycleScope.launchSafe {
                            result.forEach {
                                ImageUtil.getRealPathFromUri(requireContext(), it)?.let { realPath ->
                                    paths.add(compressAndRotate(realPath))
                                }
                            }
                            mPickerCallback?.invoke(paths)
                        }
                    } else {
                        // If the Intent has no URI or it resolves to no path, nothing is delivered
                        // and no cancel runs.
                        data?.data?.let {
                            ImageUtil.getRealPathFromUri(requireContext(), it)?.let { realPath ->
                                Timber.d("photopicker onActivityResult REQUEST_CODE_CHOOSE $realPath")
                                dealWithSinglePhoto(realPath)
                            }
                        }

                    }
                }

                REQUEST_CODE_CAMERA -> {
                    Timber.d("photopicker onActivityResult REQUEST_CODE_CAMERA")
                    // The camera image goes through the same processing and optional crop as a
                    // chosen one.
                    dealWithSinglePhoto(mCapturePath)
                }

                REQUEST_CODE_CLIP_IMAGE -> {
                    Timber.d("photopicker onActivityResult REQUEST_CODE_CLIP_IMAGE")
                    // Nothing is read from the crop screen's Intent; the path delivered is the one
                    // dealWithSinglePhoto stored.
                    mPickerCallback?.invoke(mutableListOf(newFilePath))
                }
            }
        }

        /**
         * Overwrites an earlier copy with the same name, so picking the same file twice reuses one
         * cache file.
         */
        private fun copyToCache(context: Context, imageFile: File): File {
            return imageFile.copyTo(File(cachePath(context) + imageFile.name), true)
        }

        /**
         * With compress on, the path of Compressor's output is returned; otherwise the file is
         * copied to the cache and the copy is passed to RotateImageUtil.rotateImage, so the source
         * file is never changed.
         */
        internal suspend fun compressAndRotate(filePath: String) =
            if (compress) Compressor.compress(requireContext(), File(filePath)).absolutePath else {
                copyToCache(requireContext(), File(filePath)).also {
                    RotateImageUtil.rotateImage(it.absolutePath)
                }.absolutePath
            }

        /**
         * Decodes bounds only first, picks a sample size from them, decodes the subsampled bitmap,
         * applies the rotation found by determineImageRotation and rewrites the cached copy at
         * quality 60.
         */
        private suspend fun compressTest(context: Context, file: File) = withContext(Dispatchers.IO) {
            val targetFile = copyToCache(context, file)

            val options: BitmapFactory.Options = BitmapFactory.Options()
            options.inJustDecodeBounds = true // 计算图片的缩放的倍数
            BitmapFactory.decodeFile(targetFile.absolutePath, options)
            options.inSampleSize = computeSize(options)
            Timber.d("compressAndRotate inSampleSize ${options.inSampleSize}")
            options.inJustDecodeBounds = false
            val bitmap1 = BitmapFactory.decodeFile(targetFile.absolutePath, options)

            val rotated = determineImageRotation(targetFile, bitmap1)
            overWrite(targetFile, rotated, quality = 60)
        }

        /**
         * Picks a power-of-two style subsample factor from the image shape: near-square images use
         * size bands, long ones scale by the short side.
         */
        private fun computeSize(options: BitmapFactory.Options): Int {
            Timber.d("compressAndRotate computeSize ${options.outWidth} ${options.outHeight}")

            // Odd sizes are raised by one, so 3999 x 3001 is treated as 4000 x 3002.
            val width = if (options.outWidth % 2 == 1) {
                options.outWidth + 1
            } else {
                options.outWidth
            }
            val height = if (options.outHeight % 2 == 1) {
                options.outHeight + 1
            } else {
                options.outHeight
            }

            val longSide = width.coerceAtLeast(height)
            Timber.d("compressAndRotate computeSize longSide $longSide")

            val shortSide = width.coerceAtMost(height)
            Timber.d("compressAndRotate computeSize shortSide $shortSide")

            // Short over long side, in (0, 1]; for 3000 x 4000 it is 0.75.
            val scale = shortSide.toFloat() / longSide
            Timber.d("compressAndRotate computeSize scale $scale")
            // Ratios above 0.5625 count as near-square: 3000 x 4000 has longSide 4000, under 4990,
            // and returns 2.
            return if (scale <= 1 && scale > 0.5625) {
                Timber.d("compressAndRotate computeSize 1")
                when {
                    longSide < 1664 -> {
                        Timber.d("compressAndRotate computeSize 2")
                        1
                    }

                    longSide < 4990 -> {
                        Timber.d("compressAndRotate computeSize 3")
                        2
                    }

                    // The previous branches already caught everything under 4990, so this covers
                    // 4990 through 10239; at 10240 and above the else branch divides by 1280,
                    // giving 8 for 10240.
                    longSide in 4990..10239 -> {
                        Timber.d("compressAndRotate computeSize 4")
                        4
                    }

                    else -> {
                        Timber.d("compressAndRotate computeSize 5")
                        // Integer division never reaches 0 here since longSide is at least 10240,
                        // but the guard keeps the factor at least 1.
                        val i = (longSide / 1280)
                        if (i == 0) 1 else i

                    }
                }
            } else if (scale <= 0.5625 && scale > 0.5) {
                // Ratios in (0.5, 0.5625] divide the long side by 1280: 1080 x 1920 gives ratio
                // 0.5625 and factor 1.
                Timber.d("compressAndRotate computeSize 6")
                val i = (longSide / 1280)
                if (i == 0) 1 else i
            } else {
                Timber.d("compressAndRotate computeSize 7")
                // Since longSide / (1280 / scale) equals shortSide / 1280, this is the short side
                // in units of 1280 rounded up: 1000 x 3000 gives ceil(0.78) = 1.
                ceil(longSide / (1280.0 / scale)).toInt()
            }
        }

        /**
         * Runs in lifecycleScope through launchSafe, so the work is tied to the fragment's
         * lifecycle.
         */
        private fun dealWithSinglePhoto(filePath: String) {
            lifecycleScope.launchSafe {
                // Stored in a field because the crop result arrives in a later onActivityResult
                // call that needs this path.
                newFilePath = compressAndRotate(filePath)

                if (mIsCrop) {
                    Timber.d("$PHOTO_PICKER_LOG dealWithSinglePhoto $mImageScale")
                    val intent = Intent(requireContext(), ClipImageActivity::class.java)
                    intent.putExtra("extra_path", newFilePath)
                    intent.putExtra("extra_scale", mImageScale)
                    // Crop result comes back under REQUEST_CODE_CLIP_IMAGE; a non-OK result from
                    // the crop screen runs cancel instead.
                    startActivityForResult(intent, REQUEST_CODE_CLIP_IMAGE)
                } else {
                    mPickerCallback?.invoke(mutableListOf(newFilePath))
                }
            }
        }
    }
}
