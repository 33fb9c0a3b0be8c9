/*
 * Converts AlbumPictureEntity to and from a JSON object with Moshi, using one adapter per value
 * type for the eight keys. fromJson reads the keys in any order and records which defaulted
 * constructor parameters it saw in a bit mask. It then builds the entity with the primary
 * constructor, or with a cached reflected defaults constructor when some of those keys were
 * absent. sum is assigned after construction, and toJson writes all eight keys in a fixed order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlbumPictureEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlbumPictureEntity>() {
  /**
   * selectName returns indices in this order, so the when branches 0 to 7 in fromJson depend on
   * it; reordering names means renumbering branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "latitude", "longitude",
      "imagePath", "modifyDate", "altitude", "delete", "sum")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "latitude")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imagePath")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "delete")

  /**
   * Cache for the defaults constructor; threads racing on first use each look it up and store an
   * equivalent value, so no lock is needed.
   */
  @Volatile
  private var constructorRef: Constructor<AlbumPictureEntity>? = null

  override fun toString(): String = buildString(
      40) {
    append("GeneratedJsonAdapter(").append("AlbumPictureEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): AlbumPictureEntity {
    var id: Long? = null
    // If the bit for latitude, longitude, altitude or delete stays set in mask1, the defaults
    // constructor ignores the value passed and uses the declared default.
    var latitude: Double = 0.0
    var longitude: Double = latitude
    var imagePath: String? = null
    var modifyDate: Long? = null
    var altitude: Double = longitude
    var delete: Int = 0
    // Each cleared bit marks a defaulted constructor parameter that was present in the JSON
    var mask1 = -1
    var sum: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here, while a missing id fails later with missingProperty.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
          mask1 = mask1 and 0x2.inv()
        }
        2 -> {
          longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
              "longitude", reader)
          mask1 = mask1 and 0x4.inv()
        }
        3 -> {
          imagePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imagePath",
              "imagePath", reader)
        }
        4 -> {
          modifyDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifyDate",
              "modifyDate", reader)
        }
        5 -> {
          altitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altitude",
              "altitude", reader)
          mask1 = mask1 and 0x20.inv()
        }
        6 -> {
          delete = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delete", "delete",
              reader)
          mask1 = mask1 and 0x40.inv()
        }
        7 -> {
          sum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sum", "sum", reader)
        }
      }
    }
    reader.endObject()
    val `instance`: AlbumPictureEntity
    // The defaulted parameters own bits 0x2, 0x4, 0x20 and 0x40, matching constructor positions 1,
    // 2, 5 and 6; clearing them all from -1 gives 0xffffff99. With altitude absent, mask1 is
    // 0xffffffb9 and the else branch runs.
    if (mask1 == 0xffffff99.toInt()) {
      // All defaulted properties were present, so the primary constructor can be used directly
      `instance` = AlbumPictureEntity(
          id ?: throw Util.missingProperty("id", "id", reader),
          latitude,
          longitude,
          imagePath ?: throw Util.missingProperty("imagePath", "imagePath", reader),
          modifyDate ?: throw Util.missingProperty("modifyDate", "modifyDate", reader),
          altitude,
          delete)
    } else {
      // Looks up the seven property types followed by the mask int and the marker, which is the
      // signature Kotlin gives a defaults constructor.
      val localConstructor: Constructor<AlbumPictureEntity> = this.constructorRef
          ?: AlbumPictureEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          String::class.java, Long::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The last two arguments are mask1, which selects the parameters that take defaults, and
      // null for the marker.
      `instance` = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          latitude,
          longitude,
          imagePath ?: throw Util.missingProperty("imagePath", "imagePath", reader),
          modifyDate ?: throw Util.missingProperty("modifyDate", "modifyDate", reader),
          altitude,
          delete,
          mask1,
          null)
    }
    // When the sum key was absent, the instance keeps the sum value it was constructed with.
    `instance`.sum = sum ?: `instance`.sum
    return `instance`
  }

  override fun toJson(writer: JsonWriter, value_: AlbumPictureEntity?) {
    // Null is rejected rather than written as JSON null; wrap the adapter with nullSafe() for
    // that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("imagePath")
    stringAdapter.toJson(writer, value_.imagePath)
    writer.name("modifyDate")
    longAdapter.toJson(writer, value_.modifyDate)
    writer.name("altitude")
    doubleAdapter.toJson(writer, value_.altitude)
    writer.name("delete")
    intAdapter.toJson(writer, value_.delete)
    writer.name("sum")
    intAdapter.toJson(writer, value_.sum)
    writer.endObject()
  }
}
