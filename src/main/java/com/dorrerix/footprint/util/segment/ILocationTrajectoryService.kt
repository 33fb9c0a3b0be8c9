package com.dorrerix.footprint.util.segment

import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo

/**
 * 轨迹分段服务
 */
class ILocationTrajectoryService private constructor() {

    companion object {
        /**
         * Volatile so a thread reading instance outside the lock sees a fully constructed object.
         */
        @Volatile
        private var instance: ILocationTrajectoryService? = null

        fun getInstance(): ILocationTrajectoryService {
            return instance ?: synchronized(this) {
                instance ?: ILocationTrajectoryService().also { instance = it }
            }
        }
    }

    /**
     * Loads the native library before any external call can run. If the library is missing,
     * getInstance throws UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("footprint")
    }
    
    /**
     * 获取轨迹
     * @param pointJson 定位点列表的JSON字符串
     * @param configJson 配置参数的JSON字符串
     * @return 轨迹结果字符串
     */
    external fun getLocationTrajectory(pointJson: String, configJson: String): String

    /**
     * 直接使用数据结构获取轨迹
     * @param locations 定位点列表
     * @param config 配置参数
     * @return 轨迹分段结果列表
     */
    external fun getLocationTrajectory2(locations: List<LGLocation>, config: SegmentRequestConfig): List<SegmentInfo>
}
