/*
 * Converts BasicInfoEntity to and from a JSON object with the keys date, miles, pauseCount,
 * maxSpeed and pointCount. Reading matches each key by its index in options, decodes it with the
 * shared String, Float or Int adapter, and clears that key's bit in a mask; unknown keys are
 * skipped. If all five keys were seen, the primary constructor is called. Otherwise a reflected
 * constructor is looked up, cached in constructorRef and passed the mask, so the class defaults
 * fill the absent fields. Writing emits all five keys in a fixed order.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BasicInfoEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BasicInfoEntity>() {

  /**
   * selectName returns the position of a name in this list, so this order must match the branch
   * numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date",
      "miles", "pauseCount", "maxSpeed", "pointCount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "miles")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "pauseCount")

  /**
   * Caches the reflected constructor after its first lookup; a concurrent first use may look it up
   * more than once, and each lookup gives the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<BasicInfoEntity>? = null

  override fun toString(): String {
    return buildString(37) {
      append("GeneratedJsonAdapter(").append("BasicInfoEntity").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): BasicInfoEntity? = reader.run {
    var date: String? = null
    var miles: Float? = 0f
    var pauseCount: Int? = 0
    var maxSpeed: Float? = 0f
    var pointCount: Int? = 0

    beginObject()
    // Each bit marks a property that was not present in the JSON.
    var mask = -1
    // A key whose value is JSON null throws rather than falling back to the default.
    while (hasNext()) {
      when (selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }

        0 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
              reader)
          mask = mask and (0x1.inv())
        }

        1 -> {
          miles = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("miles", "miles",
              reader)
          mask = mask and (0x2.inv())
        }

        2 -> {
          pauseCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pauseCount",
              "pauseCount", reader)
          mask = mask and (0x4.inv())
        }

        3 -> {
          maxSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSpeed",
              "maxSpeed", reader)
          mask = mask and (0x8.inv())
        }

        4 -> {
          pointCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointCount",
              "pointCount", reader)
          mask = mask and (0x10.inv())
        }
      }
    }
    endObject()
    // When all five keys are present, bits 0 to 4 are cleared, and -1 with 0x1F cleared is -32. If
    // only date and miles are present, the mask is -4, so the else branch runs.
    if (mask == -32) {
      return BasicInfoEntity(
          date = date!!,
          miles = miles!!,
          pauseCount = pauseCount!!,
          maxSpeed = maxSpeed!!,
          pointCount = pointCount!!
      )
    } else {
      // This constructor takes the five fields, an Int mask whose set bits mean the declared
      // default is used for that parameter, and a marker argument, so placeholder values such as a
      // null date are ignored.
      @Suppress("RemoveExplicitTypeArguments")
      val localConstructor: Constructor<BasicInfoEntity> =
        constructorRef
            ?: BasicInfoEntity::class.java.getDeclaredConstructor(
                String::class.java,
                Float::class.java,
                Int::class.java,
                Float::class.java,
                Int::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
      return localConstructor.newInstance(
          date,
          miles,
          pauseCount,
          maxSpeed,
          pointCount,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BasicInfoEntity?): Unit = writer.run {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, including default values, in the same order as options.
    beginObject()
    name("date")
    stringAdapter.toJson(writer, value_.date)
    name("miles")
    floatAdapter.toJson(writer, value_.miles)
    name("pauseCount")
    intAdapter.toJson(writer, value_.pauseCount)
    name("maxSpeed")
    floatAdapter.toJson(writer, value_.maxSpeed)
    name("pointCount")
    intAdapter.toJson(writer, value_.pointCount)
    endObject()
  }
}
