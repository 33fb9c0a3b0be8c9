/*
 * Starts one file import through the view model's realImportData, with the caller's onFinish
 * wrapped in a finish callback chosen by data type: both location types use
 * importDataLocationCallback, SPORT uses importDataSportCallback and TRIP uses an
 * ImportTripsCallback. The progress and error callbacks go through unchanged in every branch.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

import android.content.ContentResolver
import android.net.Uri
import kotlin.coroutines.cancellation.CancellationException
import com.dorrerix.footprint.ui.footdata.entity.FileDataType
import com.dorrerix.footprint.ui.footdata.entity.FileType

/**
 * Sends the import to realImportData with a finish callback picked by data type. Types not listed
 * here import nothing. An exception thrown during the call is reported through onError;
 * cancellation is passed on.
 */
suspend fun importDataWork(
    fileDataType: FileDataType,
    viewModel: FootDataViewModel,
    fileType: FileType,
    contentResolver: ContentResolver,
    uri: Uri,
    onProgress: (Int, Int) -> Unit,
    onError: (String) -> Unit,
    onFinish: () -> Unit,
) {
    try {
        when (fileDataType) {
            // Both location types share one callback, but the exact type is still passed on to
            // realImportData.
            FileDataType.LOCATION, FileDataType.OTHER_LOCATION -> {
                viewModel.realImportData(
                    fileType = fileType,
                    fileDataType = fileDataType,
                    contentResolver = contentResolver,
                    uri = uri,
                    onProgress = onProgress,
                    onFinish = importDataLocationCallback(viewModel, onFinish),
                    onError = onError
                )
            }

            FileDataType.SPORT -> {
                viewModel.realImportData(
                    fileType = fileType,
                    fileDataType = fileDataType,
                    contentResolver = contentResolver,
                    uri = uri,
                    onProgress = onProgress,
                    onFinish = importDataSportCallback(viewModel, onFinish),
                    onError = onError
                )
            }

            FileDataType.TRIP -> {
                viewModel.realImportData(
                    fileType = fileType,
                    fileDataType = fileDataType,
                    contentResolver = contentResolver,
                    uri = uri,
                    onProgress = onProgress,
                    onFinish = ImportTripsCallback(
                        viewModel = viewModel,
                        onFinish = onFinish
                    ),
                    onError = onError
                )
            }

            else -> {

            }
        }
    } catch (e: CancellationException) {
        // This catch must come before the Exception one, since CancellationException is itself an
        // Exception and would otherwise be reported as an import error.
        throw e
    } catch (e: Exception) {
        // A null message falls back to toString, which gives at least the exception's class name.
        onError(e.message ?: e.toString())
    }
}
