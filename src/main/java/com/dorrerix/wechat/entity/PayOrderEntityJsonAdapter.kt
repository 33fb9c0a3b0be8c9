/*
 * Converts PayOrderEntity to and from a JSON object through Moshi. fromJson reads the string field
 * with a String adapter from the given Moshi and records in a bitmask whether it appeared. It then
 * builds the entity with the plain constructor or with Kotlin's default-arguments constructor,
 * which is cached after the first lookup.
 */
package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayOrderEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PayOrderEntity>() {
     private val options: JsonReader.Options = JsonReader.Options.of("orderNo")

     private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
         "orderNo")

     @Volatile
     private var constructorRef: Constructor<PayOrderEntity>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PayOrderEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): PayOrderEntity {
        var orderNo: String? = null
        // Every bit starts set, and reading orderNo clears bit 0; a bit still set tells the
        // defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orderNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderNo",
 "orderNo", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and its
                    // value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"orderNo":"A1"}, mask0 ends at 0xfffffffe, so the ordinary constructor runs.
        if (mask0 == 0xfffffffe.toInt()) {
            return PayOrderEntity(
                orderNo!!
            )
        } else {
            // A missing orderNo leaves mask0 at -1, so this constructor supplies the empty
            // default; concurrent first calls may each look it up.
            val localConstructor: Constructor<PayOrderEntity> =  this.constructorRef ?:
                    PayOrderEntity::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                orderNo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PayOrderEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderNo")
        stringAdapter.toJson(writer, value.orderNo)
        writer.endObject()
    }
}
