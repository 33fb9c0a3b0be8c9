/*
 * Reads a GeoJSON-style asset, takes its first feature, and reports its outline rings through
 * region and its center through city, then always calls finish. Polygon geometry is parsed with
 * PolygonGeometry and any other type with Geometry. Parse errors are logged and swallowed.
 * drawFinish sets a LiveData flag for observers.
 */
package com.dorrerix.footprint.ui.accomplish.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calraro.storage.model.MLatLng
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.log.DorrerixLog

class AccomplishViewModel : ViewModel() {
    val list = mutableListOf<Pair<String, List<MLatLng>>>()
    val keyPoints = mutableListOf<MLatLng>()
    private val _drawFinish: MutableLiveData<Boolean> = MutableLiveData(false)
    val drawFinish: LiveData<Boolean> = _drawFinish.toLiveData()
    fun readJsonFile(
        assetPath: String,
        context: Context,
        region: (list: List<MLatLng>) -> Unit,
        city: (mLatLng: MLatLng) -> Unit,
        finish: () -> Unit
    ) {
        try {
            val feature =
                context.assets.open(assetPath).bufferedReader().use { it.readText() }.let {
                    return@let Gson().fromJson(it, JsonElement::class.java).asJsonObject.let {
                        // Only the first feature is used; an empty array throws, which the catch
                        // below logs.
                        return@let it.get("features").asJsonArray.get(0)
                    }
                }

            //区域
            feature.asJsonObject.get("geometry").let {
                when (it.asJsonObject.get("type").asString) {
                    "Polygon" -> Gson().fromJson(it, PolygonGeometry::class.java).coordinates.forEach {
                        val list = mutableListOf<MLatLng>()
                        it.forEach {
                            // Coordinates come as [longitude, latitude], so index 1 becomes the
                            // latitude.
                            list.add(MLatLng(it[1], it[0]))
                        }
                        region(list)
                    }
                    else -> {
                        // Any non-Polygon type is read one nesting level deeper, as polygons of
                        // rings, and each ring goes to region separately.
                        Gson().fromJson(it, Geometry::class.java).coordinates.forEach {
                            it.forEach {
                                val list = mutableListOf<MLatLng>()
                                it.forEach {
                                    list.add(MLatLng(it[1], it[0]))
                                }
                                region(list)
                            }
                        }
                    }
                }
            }

            //中心点
            feature.asJsonObject.get("properties").asJsonObject.get("geo_wkt").let {
                if (it != null) {
                    // Drops the first 7 characters and the last one, so "POINT (116.4 39.9)"
                    // becomes "116.4 39.9", split into longitude then latitude.
                    it.asString.substring(7, it.asString.length - 1).split(" ")
                        .let { p ->
                            city(MLatLng(p[1].toDouble(), p[0].toDouble()))
                        }
                }
            }
            // Checked on its own, so a feature with both geo_wkt and center calls city twice.
            feature.asJsonObject.get("properties").asJsonObject.get("center").let {
                if (it != null) {
                    it.asJsonArray.let { c ->
                        city(MLatLng(c[1].asDouble, c[0].asDouble))
                    }
                }
            }
        } catch (e: Exception) {
            DorrerixLog.log("AccomplishViewModel:readJsonFile-----error:${e.message}", true)
        } finally {
            // Runs after success or failure, so callers always get the end signal.
            finish()
        }
    }

    fun drawFinish() {
        // postValue lets this be called off the main thread. Nothing here resets the flag to
        // false.
        _drawFinish.postValue(true)
    }
}
