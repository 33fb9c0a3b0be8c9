package com.dorrerix.footprint.ui.accomplish

import com.calraro.storage.model.MLatLng
import com.dorrerix.lglocation.entity.LGLocation

class IAccomplishInfoService private constructor() {
    companion object {
        @Volatile
        private var instance: IAccomplishInfoService? = null

        fun getInstance(): IAccomplishInfoService {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances.
                return instance ?: IAccomplishInfoService().also {
                    instance = it
                }
            }
        }
    }

    /**
     * The native library is loaded in the constructor, so every external method below is bound
     * before getInstance returns.
     */
    init {
        System.loadLibrary("footprint")
    }

    external fun close()
    external fun init(
        dbFile: String,
        cityDbFile: String,
        cnGeoCodeFileList: List<String>,
        wGeoCodeFileList: List<String>,
        geoJsonFileList: List<String>
    ): NeedRefreshStatus

    external fun getAchievementService(): AchievementDto

    external fun markReloadDone()
    external fun importLocation(points: List<LGLocation>, isSilentImport: Boolean)
    external fun clearAllBeforeReload()
    external fun setStayMillsThreshold(time: Long)
    external fun getDataRefreshStatus(type: Int): Boolean
    external fun locateGeoArea(lat: Double, lng: Double): String
    external fun getGeoAreaInfo(id: String): GeoAreaInfo
    external fun listBoundaryCoord(id: String): List<List<MLatLng>>
    external fun countAll(): Int
    external fun listVisitRecordByType(type: Int): List<VisitRecordDto>
    external fun groupVisitByType(type: Int): VisitGroupByTypeDto
    external fun getAllYearlyStats(): AllYearlyStatsDto
    external fun getLastLocation(): LGLocation
    external fun listVisitRecordById(id: String): List<VisitRecordDto>
    external fun listLocationInByte(id: String): List<LocationPodInByte>
    external fun listByGeoAreaId(id: String): List<LGLocation>
    external fun refreshAnalysis(
        refreshCityVisit: Boolean,
        refreshDailyStats: Boolean,
        refreshAchievement: Boolean
    )

}
