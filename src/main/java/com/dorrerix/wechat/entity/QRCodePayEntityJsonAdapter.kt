/*
 * Converts QRCodePayEntity to and from a JSON object through Moshi, using Int, String and Boolean
 * adapters from the given Moshi. fromJson records in a bitmask which of the three fields appeared.
 * It builds the entity directly when all three are present, or else through the cached
 * default-arguments constructor. toJson writes every field.
 */
package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QRCodePayEntityJsonAdapter(moshi: Moshi) : JsonAdapter<QRCodePayEntity>() {
     private val options: JsonReader.Options = JsonReader.Options.of("cost", "goodsName",
             "success")

     private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cost")

     private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
         "goodsName")

     private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
         emptySet(), "success")

     @Volatile
     private var constructorRef: Constructor<QRCodePayEntity>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("QRCodePayEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): QRCodePayEntity {
        // cost and success start with non-null placeholders because the defaults constructor takes
        // primitive parameters; while a field's bit stays set, its passed value is ignored.
        var cost: Int? = 0
        var goodsName: String? = null
        var success: Boolean? = false
        // Bits 0, 1 and 2 track cost, goodsName and success, and each is cleared when its field is
        // read; a repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost",
 reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    goodsName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("goodsName", "goodsName", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    success = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown names are not consumed by selectName, so the name and its value are
                    // both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three fields arrived; with only cost and success, mask0 is
        // 0xfffffffa, bit 1 stays set, and goodsName becomes empty.
        if (mask0 == 0xfffffff8.toInt()) {
            return QRCodePayEntity(
                cost!!,
                goodsName!!,
                success!!
            )
        } else {
            // The lookup matches the three parameters plus the mask and the marker; the result is
            // kept in the volatile field for later calls.
            val constructorRef = this.constructorRef ?:
                    QRCodePayEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            return constructorRef.newInstance(
                cost,
                goodsName,
                success,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: QRCodePayEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written in declaration order, including fields that still hold their
        // default values.
        writer.beginObject()
        writer.name("cost")
        intAdapter.toJson(writer, value.cost)
        writer.name("goodsName")
        stringAdapter.toJson(writer, value.goodsName)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
