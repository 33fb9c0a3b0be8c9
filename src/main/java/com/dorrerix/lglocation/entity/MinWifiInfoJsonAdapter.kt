/*
 * Converts MinWifiInfo to and from a JSON object with Moshi, using a shared String adapter and a
 * Long adapter. fromJson accepts the names in any order and records in a bitmask which fields
 * appeared. When all four appeared, it calls the plain constructor. Otherwise it calls Kotlin's
 * default-argument constructor, which it finds by reflection and caches. toJson writes every
 * field.
 */
package com.dorrerix.lglocation.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MinWifiInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MinWifiInfo>() {
    /**
     * The index of each name here is the case number in fromJson and decides which flag bit that
     * case clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ssid", "mac", "connectTime",
        "disconnectTime")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "ssid")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "connectTime")

    @Volatile
    private var constructorRef: Constructor<MinWifiInfo>? = null

    override fun fromJson(reader: JsonReader): MinWifiInfo {
        var localConstructorRef: Constructor<MinWifiInfo>? = this.constructorRef

        reader.beginObject()
        var ssid: String? = null
        var mac: String? = null
        var connectTime: Long? = 0L
        var disconnectTime: Long? = 0L
        // Bit i set means field i (ssid, mac, connectTime, disconnectTime) was absent; -1 starts
        // with every bit set.
        var flag = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Skips an unknown name together with its value, so extra keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Rejects an explicit JSON null instead of treating the field as absent.
                    ssid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssid", "ssid",
                        reader)
                    flag = flag and 1.inv()
                }
                1 -> {
                    mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac",
                        reader)
                    flag = flag and 2.inv()
                }
                2 -> {
                    connectTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectTime",
                        "connectTime", reader)
                    flag = flag and 4.inv()
                }
                3 -> {
                    disconnectTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disconnectTime",
                        "disconnectTime", reader)
                    flag = flag and 8.inv()
                }
            }
        }
        reader.endObject()
        // All four low bits are cleared only when every field was read, so the !! operators below
        // cannot fail.
        if (flag == 0xFFFFFFF0.toInt()) {
            return MinWifiInfo(ssid!!, mac!!, connectTime!!, disconnectTime!!)
        } else {
            if (localConstructorRef == null) {
                localConstructorRef = MinWifiInfo::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Long::class.java, Long::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructorRef
            }

            // The flag is passed as the default mask. For example, if only ssid is present, flag
            // is -2, so mac, connectTime and disconnectTime take their declared defaults "", 0 and
            // 0. The trailing null fills the marker parameter.
            return localConstructorRef.newInstance(ssid, mac, connectTime, disconnectTime,
                flag, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MinWifiInfo?) {
        if (value_ == null) {
            // Callers must wrap the adapter with nullSafe() to write null values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("ssid")
        stringAdapter.toJson(writer, value_.ssid)
        writer.name("mac")
        stringAdapter.toJson(writer, value_.mac)
        writer.name("connectTime")
        longAdapter.toJson(writer, value_.connectTime)
        writer.name("disconnectTime")
        longAdapter.toJson(writer, value_.disconnectTime)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter").append("(").append("MinWifiInfo").append(")")
        }
    }

}
