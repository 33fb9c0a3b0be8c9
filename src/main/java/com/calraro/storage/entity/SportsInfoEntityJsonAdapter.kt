/*
 * Converts SportsInfoEntity to and from a JSON object with nineteen named keys using Moshi.
 * fromJson matches each key by its index in options, decodes it with one of five shared value
 * adapters, and clears that key's bit in mask0. Once the object has been read, the mask decides
 * between calling the constructor directly and calling the Kotlin defaults constructor through
 * reflection, which is looked up once and cached in constructorRef. toJson writes every property
 * in the same order as options. Changing a property means keeping options, the when branches, the
 * bit values, both constructor calls and toJson in step.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SportsInfoEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SportsInfoEntity>() {
  /**
   * The position in this list is what selectName returns, so key i pairs with branch i in fromJson
   * and with bit 1 shl i in mask0; for example, "mileage" is index 7 and clears bit 128.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "icon",
      "colorSlider", "title", "startTime", "endTime", "mileage", "duration", "maxSpeed",
      "averageSpeed", "trackImage", "climb", "falling", "pauseTotal", "dataUrl", "numberOfSteps",
      "date", "currentSpeed")

  /**
   * One adapter per value type is shared by every property of that type; the name argument is only
   * the first property that uses it, so longAdapter also reads startTime, endTime, duration and
   * pauseTotal.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val sportsTypeAdapter: JsonAdapter<SportsType> = moshi.adapter(SportsType::class.java,
      emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "colorSlider")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "numberOfSteps")

  @Volatile
  private var constructorRef: Constructor<SportsInfoEntity>? = null

  /**
   * The capacity of 38 equals the finished text length: 21 characters for the prefix, 16 for the
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SportsInfoEntity").append(')') }

  public override fun fromJson(reader: JsonReader): SportsInfoEntity {
    // These starting values are placeholders: when a key is absent its bit stays set, and the
    // defaults constructor replaces the value with the class's own default.
    var id: Long? = 0L  // default value
    var type: SportsType? = null  // default value
    var icon: String? = null  // default value
    var colorSlider: Float? = 0f  // default value
    var title: String? = null  // default value
    var startTime: Long? = 0L  // default value
    var endTime: Long? = 0L  // default value
    var mileage: Float? = 0f  // default value
    var duration: Long? = 0L  // default value
    var maxSpeed: Float? = 0f  // default value
    var averageSpeed: Float? = 0f  // default value
    var trackImage: String? = null  // default value
    var climb: Float? = 0f  // default value
    var falling: Float? = 0f  // default value
    var pauseTotal: Long? = 0L  // default value
    var dataUrl: String? = null  // default value
    var numberOfSteps: Int? = 0  // default value
    var date: Int? = 0  // default value
    var currentSpeed: Float? = 0f  // default value
    // All 32 bits start set, and each key that is read clears bit i for option index i, so any set
    // bit among the low 19 marks a property missing from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any property throws through Util.unexpectedNull instead of falling
          // back to a default; a repeated key simply overwrites the earlier value, and its bit is
          // already clear.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          type = sportsTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          colorSlider = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorSlider",
              "colorSlider", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
              reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          mileage = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mileage", "mileage",
              reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          maxSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSpeed",
              "maxSpeed", reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          averageSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("averageSpeed",
              "averageSpeed", reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          trackImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackImage",
              "trackImage", reader)
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          climb = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("climb", "climb",
              reader)
          mask0 = mask0 and 4096.inv()
        }
        13 -> {
          falling = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("falling", "falling",
              reader)
          mask0 = mask0 and 8192.inv()
        }
        14 -> {
          pauseTotal = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pauseTotal",
              "pauseTotal", reader)
          mask0 = mask0 and 16384.inv()
        }
        15 -> {
          dataUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataUrl", "dataUrl",
              reader)
          mask0 = mask0 and 32768.inv()
        }
        16 -> {
          numberOfSteps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfSteps",
              "numberOfSteps", reader)
          mask0 = mask0 and 65536.inv()
        }
        17 -> {
          date = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
          mask0 = mask0 and 131072.inv()
        }
        18 -> {
          currentSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentSpeed",
              "currentSpeed", reader)
          mask0 = mask0 and 262144.inv()
        }
      }
    }
    // Consumes the closing brace so that an enclosing parser resumes after this object.
    reader.endObject()
    // 0xfff80000 is -1 with bits 0 to 18 cleared, meaning all 19 keys were present; the casts and
    // !! below rely on that. If only mileage is missing, mask0 is 0xfff80080 and the else branch
    // runs.
    if (mask0 == 0xfff80000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SportsInfoEntity(
        id!!,
        type as SportsType,
        icon as String,
        colorSlider!!,
        title as String,
        startTime!!,
        endTime!!,
        mileage!!,
        duration!!,
        maxSpeed!!,
        averageSpeed!!,
        trackImage as String,
        climb!!,
        falling!!,
        pauseTotal!!,
        dataUrl as String,
        numberOfSteps!!,
        date!!,
        currentSpeed!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor (using the native constructor
      // marker)
      val localConstructor: Constructor<SportsInfoEntity> = this.constructorRef
          ?: SportsInfoEntity::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType,
          SportsType::class.java,
          String::class.java,
          Float::class.javaPrimitiveType,
          String::class.java,
          Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          String::class.java,
          Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The nineteen values follow the declared parameter order and are followed by mask0, which
      // tells the Kotlin defaults constructor which parameters to replace with defaults, and then
      // by null for the marker parameter that the lookup above also lists.
      return localConstructor.newInstance(
          id,
          type,
          icon,
          colorSlider,
          title,
          startTime,
          endTime,
          mileage,
          duration,
          maxSpeed,
          averageSpeed,
          trackImage,
          climb,
          falling,
          pauseTotal,
          dataUrl,
          numberOfSteps,
          date,
          currentSpeed,
          mask0,
          null)
    }
  }

  /**
   * Writes all 19 keys every time, in option order, so output read back by fromJson takes the
   * direct constructor path. A null value throws instead of producing JSON null, which is why
   * callers that need nulls wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: SportsInfoEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("type")
    sportsTypeAdapter.toJson(writer, value_.type)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("colorSlider")
    floatAdapter.toJson(writer, value_.colorSlider)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("mileage")
    floatAdapter.toJson(writer, value_.mileage)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("maxSpeed")
    floatAdapter.toJson(writer, value_.maxSpeed)
    writer.name("averageSpeed")
    floatAdapter.toJson(writer, value_.averageSpeed)
    writer.name("trackImage")
    stringAdapter.toJson(writer, value_.trackImage)
    writer.name("climb")
    floatAdapter.toJson(writer, value_.climb)
    writer.name("falling")
    floatAdapter.toJson(writer, value_.falling)
    writer.name("pauseTotal")
    longAdapter.toJson(writer, value_.pauseTotal)
    writer.name("dataUrl")
    stringAdapter.toJson(writer, value_.dataUrl)
    writer.name("numberOfSteps")
    intAdapter.toJson(writer, value_.numberOfSteps)
    writer.name("date")
    intAdapter.toJson(writer, value_.date)
    writer.name("currentSpeed")
    floatAdapter.toJson(writer, value_.currentSpeed)
    writer.endObject()
  }
}
