/*
 * Runs a non-silent, non-write accomplishment sync with the third flag set to true.
 */
package com.dorrerix.footprint.ui.accomplish

internal suspend fun AccomplishCommon.changeLightCityAcTime() {
    syncAccomplishData(
        isSilentImport = false,
        isWriteImport = false,
        true
    )
}
