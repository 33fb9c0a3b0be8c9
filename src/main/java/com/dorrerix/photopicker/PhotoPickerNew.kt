/*
 * Runs a photo pick from start to finish. It asks for permission, then opens the camera, the
 * system image picker or the Matisse multi-picker, and processes the returned files by compressing
 * them or by copying and rotating them. It can also crop the result before resuming the suspended
 * caller with file paths. One singleton holds the capture path, the processed path, the current
 * arg and the callback, and every pick overwrites them. The host activity must forward
 * onActivityResult to this object's onActivityResult, because that is the only place the callback
 * is invoked.
 */
package com.dorrerix.photopicker

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quadevio.couple.photo.clipImage.ClipImageActivity
import com.dorrerix.base.fileprovider.FileProviderUtil
import com.dorrerix.base.permission.PermissionUtil
import com.dorrerix.base.utils.launchSafe
import id.zelory.compressor.Compressor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import matisse.Matisse
import matisse.MimeType
import timber.log.Timber

object PhotoPickerNew {

    /**
     * Any forwarded result whose request code is 1, 2 or 3 is handled as a picker result, whoever
     * started it.
     */
    private const val REQUEST_CODE_CHOOSE = 1

    private const val REQUEST_CODE_CLIP_IMAGE = 2

    private const val REQUEST_CODE_CAMERA = 3

    /**
     * Set just before the camera launches and read back when its result arrives; the camera's
     * result intent is not used to find the file.
     */
    private var mCapturePath = ""

    /**
     * Kept across the crop round trip, because the clip result's own data is ignored and this path
     * is returned instead.
     */
    private var mDealWithedPath = ""

    /**
     * Wraps the continuation of the pick in progress; starting another pick replaces it, so the
     * earlier continuation is no longer reachable from here.
     */
    private var mPickerCallback: ((List<String>)->Unit)? = null
    /**
     * Options of the most recent pick; onActivityResult and compressAndRotate read them later,
     * after the picker activity returns.
     */
    private var arg:PhotoPickerArg = PhotoPickerArg()

    /**
     * Resumes with whichever option the user taps; a gallery pick is reduced to its first path, or
     * "" if nothing came back.
     */
    suspend fun pickWithDialog(activity: Activity, arg: PhotoPickerArg = PhotoPickerArg()): String = suspendCoroutine { cont ->
        TakePhotoDialog(activity).show(onTakePhotoClick = {
            activity.lifecycleScope.launchSafe {
                cont.resume(pickFromCameraWithPermission("拍照", activity, arg))
            }
        }, onTakeFromGalleryClick = {
            activity.lifecycleScope.launchSafe {
                cont.resume(pickFromGalleryWithPermission("选择相册图片", activity, arg).firstOrNull() ?: "")
            }
        })
    }

    /**
     * 拍摄功能
     */
    suspend fun pickFromCameraWithPermission(reason:String, activity: Activity, arg: PhotoPickerArg = PhotoPickerArg()): String = suspendCoroutine { cont ->
        // A refused permission ends the pick with no picture.
        PermissionUtil.request(activity, reason, listOf(
            CAMERA,
        ), failed = { cont.resume("") }) {
            activity.lifecycleScope.launchSafe {
                cont.resume(pickFromCamera(activity, arg))
            }
        }
    }

    /**
     * Suspends until onActivityResult calls mPickerCallback, so this never returns unless the host
     * forwards the camera or crop result.
     */
    suspend fun pickFromCamera(activity: Activity, arg: PhotoPickerArg = PhotoPickerArg()): String = suspendCoroutine {
        this.arg = arg
        mPickerCallback = fun(result:List<String>) {
            // An empty result (the camera or the crop cancelled) resumes with "".
            it.resume(result.firstOrNull() ?: "")
        }
        // 拍照
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val timeStamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(Date())
        // The image is named after the capture time, to the second, inside the app's external
        // pictures directory.
        val dir = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$timeStamp.png")
        mCapturePath  = dir.absolutePath
        val photoUri = FileProviderUtil.getUriForFile(activity, dir)
        // The camera writes the full image to this Uri, and mCapturePath refers to the same file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }


    /**
     * Android 13 and later use the media read permissions; earlier versions use the storage pair.
     * A refusal resumes with an empty list.
     */
    suspend fun pickFromGalleryWithPermission(reason:String = "选择相册图片", activity: Activity, arg: PhotoPickerArg = PhotoPickerArg()): List<String> = suspendCoroutine { cont ->
        val permissions: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(
                READ_MEDIA_IMAGES,
                READ_MEDIA_VIDEO
            )
        } else {
            listOf(
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
            )
        }
        PermissionUtil.request(activity, reason, permissions, failed = { cont.resume(emptyList()) }) {
            activity.lifecycleScope.launchSafe {
                cont.resume(pickFromGallery(activity, arg))
            }
        }
    }

    suspend fun pickFromGallery(activity: Activity, arg: PhotoPickerArg = PhotoPickerArg()): List<String> = suspendCoroutine {
        this.arg = arg
        mPickerCallback = fun(result:List<String>) {
            it.resume(result)
        }
        // A single pick uses the platform picker and reads back data.data; a multiple pick uses
        // Matisse.
        if (!arg.multiple) {
            val intent = Intent(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    MediaStore.ACTION_PICK_IMAGES else Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"
            )
            activity.startActivityForResult(
                intent,
                REQUEST_CODE_CHOOSE
            )
        } else {
            // Lets the user select up to 9 images, with numbered selection and no preview;
            // Matisse.obtainResult reads the selection in onActivityResult.
            Matisse.from(activity)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(9)
                .gridExpectedSize(activity.resources.getDimensionPixelSize(R.dimen.dp200))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(CoilEngine())
                .showSingleMediaType(true)
                .showPreview(false)
                .forResult(REQUEST_CODE_CHOOSE)
        }
    }

    /**
     * Dispatches on request code; each branch either invokes mPickerCallback directly or hands the
     * file to dealWithSinglePhoto, which invokes it later.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data:Intent?) {
        Timber.d("PhotoPickerNew onActivityResult $requestCode, $resultCode, $data")
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled pick, camera or crop ends the pick with no picture.
            if (requestCode == REQUEST_CODE_CHOOSE || requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_CLIP_IMAGE) {
                mPickerCallback?.invoke(emptyList())
            }
        } else {
            when (requestCode) {
                REQUEST_CODE_CLIP_IMAGE -> {
                    mPickerCallback?.invoke(mutableListOf(mDealWithedPath))
                }
                REQUEST_CODE_CAMERA -> {
                    dealWithSinglePhoto(activity, mCapturePath)
                }
                REQUEST_CODE_CHOOSE -> {
                    // Each Uri is resolved and processed in turn, and Uris with no path are
                    // skipped. The callback gets the list once, even if it is empty, and multiple
                    // picks are never cropped.
                    if (arg.multiple) {
                        val result = Matisse.obtainResult(data)
                        val real = mutableListOf<String>()
                        activity.lifecycleScope.launchSafe {
                            for (it in result) {
                                val path = ImageUtil.getRealPathFromUri(activity, it) ?: continue
                                real.add(compressAndRotate(activity, path))
                            }
                            mPickerCallback?.invoke(real)
                        }
                    } else {
                        // No Uri, or no resolvable path, ends the pick with no picture.
                        data?.data?.let {
                            ImageUtil.getRealPathFromUri(activity, it)?.let {  filePath ->
                                dealWithSinglePhoto(activity, filePath)
                            }
                        } ?: mPickerCallback?.invoke(emptyList())

                    }
                }
            }
        }
    }


    /**
     * For example, cacheDir "/data/x/cache" gives "/data/x/cache/photo/".
     */
    private fun cachePath(context: Context): String = context.cacheDir.path + separator + "photo" + separator

    private fun copyToCache(context: Context, imageFile: File) :File {
        val outputFile = File(cachePath(context) + imageFile.name)
        // Overwrite is true, so an earlier cached file with the same name is replaced. For
        // example, IMG_1.png becomes <cache>/photo/IMG_1.png.
        return imageFile.copyTo(outputFile, true)
    }

    /**
     * With compress set, Compressor's output path is returned. Otherwise the file is copied to the
     * cache and the copy is rotated, so the picked file itself is left untouched in that branch.
     */
    internal suspend fun compressAndRotate(context: Context, filePath: String): String {
        var filePath = filePath
        if (arg.compress) {
            filePath = Compressor.compress(context, File(filePath)).absolutePath
        } else {
            filePath = copyToCache(context, File(filePath)).absolutePath
            RotateImageUtil.rotateImage(filePath)
        }
        return filePath
    }

    /**
     * Processes one file. Then either it returns the file at once, or, when isCrop is set, it
     * sends the file to ClipImageActivity, whose OK result returns mDealWithedPath through
     * REQUEST_CODE_CLIP_IMAGE.
     */
    private fun dealWithSinglePhoto(activity: Activity, filePath: String) {
        activity.lifecycleScope.launchSafe {
            val compressedPath = compressAndRotate(activity, filePath)
            mDealWithedPath = compressedPath
            if (arg.isCrop) {
                val intent = Intent(activity, ClipImageActivity::class.java)
                intent.putExtra(
                    "extra_path",
                    mDealWithedPath
                )
                // Passes arg.scale to the crop screen as "extra_scale".
                intent.putExtra("extra_scale", arg.scale)
                activity.startActivityForResult(
                    intent,
                    REQUEST_CODE_CLIP_IMAGE
                )
            } else {
                mPickerCallback?.invoke(mutableListOf(mDealWithedPath))
            }
        }
    }

    private val separator = File.separator



}

/** The host activity is an AppCompatActivity (it forwards onActivityResult here). */
private val Activity.lifecycleScope get() = (this as LifecycleOwner).lifecycleScope
