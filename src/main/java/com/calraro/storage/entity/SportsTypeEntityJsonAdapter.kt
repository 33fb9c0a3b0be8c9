/*
 * Converts SportsTypeEntity to and from a JSON object with Moshi, passing each field to a per-type
 * adapter taken once from the Moshi instance. Reading matches each name against a fixed option
 * list and records in a bit mask which constructor parameters were seen. It then builds the entity
 * directly, or through the Kotlin default-arguments constructor, which is found by reflection and
 * cached. isSelect is set after construction, and writing emits all nine properties in a fixed
 * order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class SportsTypeEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SportsTypeEntity>() {
  /**
   * selectName returns the position in this list, so this order sets the case numbers in fromJson
   * and each constructor parameter's mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id",
      "title", "dataNum", "isUse", "icon", "colorSlider", "color", "isSelect")

  private val sportsTypeAdapter: JsonAdapter<SportsType> = moshi.adapter<SportsType>(SportsType::class.java,
      emptySet(), "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

  /**
   * title and icon share this adapter, dataNum and color share intAdapter, and isUse and isSelect
   * share booleanAdapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "dataNum")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isUse")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(),
      "colorSlider")

  /**
   * It is looked up on the first partial object and reused after that. Volatile makes the stored
   * value visible to other threads, and two threads racing here only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SportsTypeEntity>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SportsTypeEntity)"

  override fun fromJson(reader: JsonReader): SportsTypeEntity {
    var type: SportsType? = null
    // The primitive slots start at the same values as the entity's defaults. type and title stay
    // null until they are read, and isSelect stays null so that an absent key can be detected
    // below.
    var id: Long? = 0L
    var title: String? = null
    var dataNum: Int? = 0
    var isUse: Boolean? = false
    var icon: String? = null
    var colorSlider: Float? = 0f
    var color: Int? = 0
    var isSelect: Boolean? = null
    // Each cleared bit marks a constructor parameter that was read from the JSON.
    var mask = -1
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any property throws through Util.unexpectedNull, naming the property
          // and the reader path, rather than falling back to the default.
          type = sportsTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          // Parameter i clears bit i: type is index 0, so 0xfffffffe clears bit 0, and title at
          // index 2 uses 0xfffffffb.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          dataNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataNum", "dataNum",
              reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          isUse = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUse", "isUse",
              reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          colorSlider = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorSlider",
              "colorSlider", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          color = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> isSelect = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelect",
            "isSelect", reader)
      }
    }
    reader.endObject()
    val result: SportsTypeEntity
    // The eight parameters clear bits 0 to 7, giving 0xffffff00. If only id were missing, mask
    // would be 0xffffff02 and the else branch would run.
    if (mask == 0xffffff00.toInt()) {
      // Every parameter was present, so the constructor can be called directly.
      result = SportsTypeEntity(
          type = type as SportsType,
          id = id!!,
          title = title as String,
          dataNum = dataNum!!,
          isUse = isUse!!,
          icon = icon as String,
          colorSlider = colorSlider!!,
          color = color!!
      )
    } else {
      // Missing parameters are filled in by the synthetic default-arguments constructor.
      val localConstructor: Constructor<SportsTypeEntity> = constructorRef
          ?: SportsTypeEntity::class.java.getDeclaredConstructor(SportsType::class.java,
              Long::class.java, String::class.java, Int::class.java, Boolean::class.java,
              String::class.java, Float::class.java, Int::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // For each bit still set, the constructor ignores the passed value and uses the declared
      // default, for example 0L for id.
      result = localConstructor.newInstance(
          type,
          id,
          title,
          dataNum,
          isUse,
          icon,
          colorSlider,
          color,
          mask,
          null /* DefaultConstructorMarker */
      ) as SportsTypeEntity
    }
    // isSelect is set here because it lives in the class body and has no mask bit, and a missing
    // key keeps the instance's initial false.
    result.isSelect = isSelect ?: result.isSelect
    return result
  }

  /**
   * Writes every property, isSelect included, in the options order; a null entity throws unless
   * the adapter is wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: SportsTypeEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    sportsTypeAdapter.toJson(writer, value_.type)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("dataNum")
    intAdapter.toJson(writer, value_.dataNum)
    writer.name("isUse")
    booleanAdapter.toJson(writer, value_.isUse)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("colorSlider")
    floatAdapter.toJson(writer, value_.colorSlider)
    writer.name("color")
    intAdapter.toJson(writer, value_.color)
    writer.name("isSelect")
    booleanAdapter.toJson(writer, value_.isSelect)
    writer.endObject()
  }
}
