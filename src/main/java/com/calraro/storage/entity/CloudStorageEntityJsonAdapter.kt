/*
 * Converts CloudStorageEntity to and from JSON with Moshi, using an int, long, string or generic
 * adapter for each field. fromJson walks the object, keeps each known value and skips unknown
 * keys. It records in a bit mask which fields appeared. A full mask uses the primary constructor;
 * otherwise it uses the reflective defaults constructor, looked up once and cached. toJson writes
 * all five fields in declaration order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CloudStorageEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CloudStorageEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "operation",
      "operationTime", "version", "log")

  /**
   * Shared by type and operation.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "operationTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "version")

  /**
   * Moshi's Object adapter yields plain values (lists, maps, strings, doubles, booleans), so a log
   * array is read back as a list of maps, not typed locations.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "log")

  @Volatile
  private var constructorRef: Constructor<CloudStorageEntity>? = null

  /**
   * 40 equals 21 prefix characters, 18 class-name characters and 1 parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CloudStorageEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): CloudStorageEntity {
    // Primitive parameters start at 0 instead of null because the reflective constructor cannot
    // unbox null; for absent fields these zeros are then replaced by the defaults.
    var type: Int? = 0
    var operation: Int? = 0
    var operationTime: Long? = 0L
    var version: String? = null
    var log: Any? = null
    // Bit 0 is type, 1 operation, 2 operationTime, 3 version and 4 log; each field found clears
    // its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            type = intAdapter.fromJson(reader)
            if (type == null) {
                throw Util.unexpectedNull("type", "type", reader)
            }
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            operation = intAdapter.fromJson(reader)
            if (operation == null) {
                throw Util.unexpectedNull("operation", "operation", reader)
            }
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            operationTime = longAdapter.fromJson(reader)
            if (operationTime == null) {
                throw Util.unexpectedNull("operationTime", "operationTime", reader)
            }
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            version = stringAdapter.fromJson(reader)
            if (version == null) {
                throw Util.unexpectedNull("version", "version", reader)
            }
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            // A JSON null here is rejected instead of taking the empty-string default.
            log = anyAdapter.fromJson(reader)
            if (log == null) {
                throw Util.unexpectedNull("log", "log", reader)
            }
            mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when all five keys were present does the mask equal 0xffffffe0.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CloudStorageEntity(
          type = type!!,
          operation = operation!!,
          operationTime = operationTime!!,
          version = version!!,
          log = log!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?: CloudStorageEntity::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          String::class.java, Any::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Example: JSON with only type and log gives mask 0xffffffee, so operation becomes 1,
      // operationTime 0 and version "1", while the zeros and null passed for them are ignored.
      return localConstructor.newInstance(
          type,
          operation,
          operationTime,
          version,
          log,
          mask0,
          null
      )
    }
  }

  /**
   * Null input throws; wrap with nullSafe() for nullable values. log is written according to its
   * runtime type.
   */
  override fun toJson(writer: JsonWriter, value_: CloudStorageEntity?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("operation")
    intAdapter.toJson(writer, value_.operation)
    writer.name("operationTime")
    longAdapter.toJson(writer, value_.operationTime)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("log")
    anyAdapter.toJson(writer, value_.log)
    writer.endObject()
  }
}
