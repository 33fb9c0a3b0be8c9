/*
 * Hands a route between two points to an external map app by building a deep-link URI from the
 * start and end latitude and longitude and starting an activity with it. Each of the two URI
 * schemes has one overload for the map SDK's LatLng and one for the storage model's MLatLng, and
 * each pair builds the same URI. A separate entry opens a security-center permission editor for
 * this app through the application instance, so it needs no caller context.
 */
package com.dorrerix.footprint.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amap.api.maps.model.LatLng
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.base.FootPrintApplication
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object NavigateUtil {

    /**
     * 跳转百度地图
     */
    fun navigateByBaiduMap(context: Context, startLatLng: LatLng, endLatLng: LatLng){
        // Origin and destination are written as "lat,lng", and coord_type=gcj02 declares that
        // coordinate system, so the points are passed on without conversion; src carries this
        // app's package name.
        val baiduUrl = "baidumap://map/direction?origin=${startLatLng.latitude},${startLatLng.longitude}" +
                "&destination=${endLatLng.latitude},${endLatLng.longitude}" +
                "&coord_type=gcj02&src=${context.packageName}"
        val intent = Intent()
        intent.data = Uri.parse(baiduUrl)
        // startActivity throws ActivityNotFoundException to the caller when no installed app
        // handles this URI.
        context.startActivity(intent)
    }

    /**
     * 跳转高德地图
     */
    fun navigateByAMap(context: Context,startLatLng: LatLng, endLatLng: LatLng){
        val sourceApplication = "footprint"
        // Start and end go into slat/slon and dlat/dlon while the ids and names stay empty, so the
        // target app receives only raw coordinates.
        val aMapUrl = "amapuri://route/plan/?sourceApplication=$sourceApplication" +
                "&sid=&slat=${startLatLng.latitude}" +
                "&slon=${startLatLng.longitude}" +
                "&sname=" +
                "&did=" +
                "&dlat=${endLatLng.latitude}" +
                "&dlon=${endLatLng.longitude}" +
                "&dname=" +
                "&dev=0&t=2"
        val intent2 = Intent()
        intent2.action = Intent.ACTION_VIEW
        intent2.addCategory(Intent.CATEGORY_DEFAULT)
        intent2.data = Uri.parse(aMapUrl)
        // Restricting the intent to this package means only that app can receive it; if it is not
        // installed, startActivity throws ActivityNotFoundException.
        intent2.setPackage("com.autonavi.minimap")// 设置包名
        context.startActivity(intent2)

    }

    /**
     * 跳转百度地图
     */
    fun navigateByBaiduMap(context: Context, startLatLng: MLatLng, endLatLng: MLatLng){
        // Builds the same URI as the LatLng overload; only latitude and longitude of MLatLng are
        // read.
        val baiduUrl = "baidumap://map/direction?origin=${startLatLng.latitude},${startLatLng.longitude}" +
                "&destination=${endLatLng.latitude},${endLatLng.longitude}" +
                "&coord_type=gcj02&src=${context.packageName}"
        val intent = Intent()
        intent.data = Uri.parse(baiduUrl)
        context.startActivity(intent)
    }

    /**
     * 跳转高德地图
     */
    fun navigateByAMap(context: Context,startLatLng: MLatLng, endLatLng: MLatLng){
        val sourceApplication = "footprint"
        val aMapUrl = "amapuri://route/plan/?sourceApplication=$sourceApplication" +
                "&sid=&slat=${startLatLng.latitude}" +
                "&slon=${startLatLng.longitude}" +
                "&sname=" +
                "&did=" +
                "&dlat=${endLatLng.latitude}" +
                "&dlon=${endLatLng.longitude}" +
                "&dname=" +
                "&dev=0&t=2"
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse(aMapUrl)
        intent.setPackage("com.autonavi.minimap")// 设置包名
        context.startActivity(intent)
    }

    /**
     * 将 GCJ-02 坐标转换成 BD-09 坐标
     * @param gg 传入的GCJ-02坐标
     * @return 转换后的BD-09坐标
     */
    private fun GCJ02toBD09(gg: LatLng): LatLng {
        val x = gg.latitude
        val y = gg.longitude
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * PI)
        val bdLon = z * cos(theta) + 0.0065
        val bdLat = z * sin(theta) + 0.006

        return LatLng(bdLat, bdLon)
    }

    /**
     * Starts from the application instance rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is set below: Android requires it when an activity is launched from
     * outside an Activity.
     */
    fun navigateToXiaoMiPermissionSetting(){
        // 设置权限所需要用到的包名和类名
        val componentName = ComponentName(
            "com.miui.securitycenter",
            "com.miui.permcenter.permissions.PermissionsEditorActivity")
        // 打开应用权限编辑界面
        val localIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
        // 标记为新任务
        localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // 将包名添加到数据中
        localIntent.putExtra(
            "extra_pkgname",
            FootPrintApplication.instance.packageName)
        // 设置完整的类组件名
        localIntent.component = componentName
        // 启动
        FootPrintApplication.instance.startActivity(localIntent)
    }
}
