/*
 * Keeps app-wide settings (app name, debug flags, token, channel, device id, version, language,
 * time zone, device type, push token) in MMKV, and stores lists and objects there as Moshi JSON
 * strings. init must run first: it loads config.properties, initializes MMKV and writes the device
 * values. Values are moving from the default MMKV instance to a multi-process instance with the ID
 * "base_value". Any read of a key still in the old instance moves it to the new one, and every
 * write or removal clears it from the old one. All accessors go through get and save, which pick
 * the MMKV call by the runtime type of the default or value.
 */
package com.dorrerix.base

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import com.dorrerix.base.utils.Environment
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.base.utils.TimeZoneUtil
import com.dorrerix.base.utils.getLanguage
import com.dorrerix.base.utils.isPad
import timber.log.Timber
import java.util.Properties
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okio.Buffer

object BaseValue {

    @JvmStatic
    var appName: String = ""
        private set

    @JvmStatic
    val appPackage get() = "${appName}_android"

    val isXiXiHost get() = appName == "couple"

    /**
     * A "-d" suffix is added to the subdomain when hostDebug is on, and one of two domains is
     * chosen by isXiXiHost.
     */
    val baseHost get() = "https://base${if (isHostDebug()) "-d" else ""}.${if (isXiXiHost) "xixitime" else "quthing"}.com"

    private const val KEY_TOKEN = "key_token"
    const val KEY_CHANNEL = "key_channel"
    const val KEY_DEVICE_ID = "key_device_id"
    const val KEY_VERSION = "key_version"
    const val KEY_LANGUAGE = "key_language"
    const val KEY_TIME_ZONE = "key_time_zone"
    const val KEY_DEVICE_TYPE = "key_device_type"
    const val KEY_PUSH_TOKEN = "key_push_token"

    /**
     * Only init sets this. While it is empty, the token is stored under KEY_TOKEN.
     */
    private var oldTokenKey: String = ""

    private val mTokenKey get() = if (oldTokenKey.isEmpty()) KEY_TOKEN else oldTokenKey

    var appIconRes = 0
        private set

    // 是否开启调试模式
    private var debug = false

    @JvmStatic
    fun isDebug() = debug

    private var hostDebug = false

    fun isHostDebug() = hostDebug

    // The other forms in which callers read these settings.
    val isDebug: Boolean @JvmName("isDebugFlag") get() = debug
    val isHostDebug: Boolean @JvmName("isHostDebugFlag") get() = hostDebug
    @JvmName("appNameOf") fun getAppName() = appName
    val token: String @JvmName("token") get() = getToken()
    val channel: String @JvmName("channel") get() = getChannel()
    val deviceId: String @JvmName("deviceId") get() = getDeviceId()
    val version: String @JvmName("version") get() = getVersion()
    val timeZone: String @JvmName("timeZone") get() = getTimeZone()
    val pushToken: String @JvmName("pushToken") get() = getPushToken()

    var showUmengToast = false

    @JvmStatic
    fun init(
        context: Context,
        appName: String,
        channel: String,
        oldTokenKey: String = "",
        @ColorInt colorAccent: Int = Color.BLACK,
        @DrawableRes appIconRes: Int
    ) {
        // MMKV must be initialized before any save below runs. If config.properties cannot be
        // loaded, init throws before any setting is changed except appIconRes.
        this.appIconRes = appIconRes
        // 读取配置
        val properties = Properties()
        try {
            val stream = context.assets.open("config.properties")
            properties.load(stream)
        } catch (e: Exception) {
            throw java.lang.RuntimeException("找不到config.properties")
        }
        // A missing property gives null, which parseBoolean reads as false. Only "true", in any
        // letter case, turns a flag on.
        val isDebug = java.lang.Boolean.parseBoolean(properties.getProperty("isDebug"))
        val hostDebug = java.lang.Boolean.parseBoolean(properties.getProperty("hostDebug"))
        val showUmengToast = java.lang.Boolean.parseBoolean(properties.getProperty("showUmengToast"))
        BaseColor.colorAccent = colorAccent
        MMKV.initialize(context)
        this.appName = appName
        this.oldTokenKey = oldTokenKey
        debug = isDebug
        this.hostDebug = hostDebug
        this.showUmengToast = showUmengToast
        if (isDebug) Timber.plant(Timber.DebugTree())
        // An empty channel is stored as "android", the same fallback getChannel uses.
        save(KEY_CHANNEL, channel.ifEmpty { "android" })
        save(KEY_VERSION, Environment.getVersionName(context))
        save(KEY_LANGUAGE, context.getLanguage())
        save(KEY_TIME_ZONE, TimeZoneUtil.timeZone)
        // 2 marks a tablet and 1 a phone. getDeviceType also falls back to 1.
        save(KEY_DEVICE_TYPE, if (context.isPad()) 2 else 1)
    }

    fun initDeviceId(context: Context) {
        // The id is generated only once and then kept. Call this after init, because it reads and
        // writes MMKV.
        if (getDeviceId().isEmpty()) {
            save(KEY_DEVICE_ID, Environment.getDeviceId(context))
        }
    }

    /**
     * This is the legacy store, which is only read during migration and cleared on save and
     * removal.
     */
    private val oldMMKV get() = MMKV.defaultMMKV()!!

    /**
     * Multi-process mode lets other processes of the app share these values.
     */
    private val newMMKV get() = MMKV.mmkvWithID("base_value", MMKV.MULTI_PROCESS_MODE)

    /**
     * 根据[key]和[default]类型分别获取Boolean、Long、Float、Int等类型的值
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> MMKV.get(key: String, default: T): T = when (default) {
        is String -> getString(key, default)
        is Long -> getLong(key, default)
        is Boolean -> getBoolean(key, default)
        is Float -> getFloat(key, default)
        is Double -> decodeDouble(key, default)
        is Int -> getInt(key, default)
        else -> throw IllegalArgumentException("MMKV get Unknown Type")
    } as T

    /**
     * 根据[key]和[default]获取Boolean、Long、Float、Int等类型的值
     */
    operator fun <T> get(key: String, default: T): T {
        // If the old instance holds the key, its value is read, removed there and written into the
        // new instance, so the next call reads from the new instance. The default's type must
        // match the stored type, because the typed MMKV getter is chosen from the default.
        oldMMKV.run {
            return if (containsKey(key)) {
                // This resolves to the private MMKV.get extension on the old instance, which
                // dispatches on the default's runtime type. For example, get(KEY_DEVICE_TYPE, 1)
                // takes the Int branch and calls getInt.
                val value = get(key, default)
                removeValueForKey(key)
                save(key, value)
                value
            } else {
                newMMKV.get(key, default)
            }
        }
    }

    /**
     * 根据[key]和[value]类型分别保存Boolean、Long、Float、Int等类型的值
     */
    fun <T> save(key: String, value: T) {
        // The old copy is removed first. Otherwise a later get would find the stale old value and
        // move it over the new one.
        oldMMKV.run {
            if (containsKey(key)) {
                removeValueForKey(key)
            }
        }
        newMMKV.apply {
            // A null value, or any type not listed, falls through to the exception.
            when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Double -> encode(key, value)
                is Int -> putInt(key, value)
                else -> throw IllegalArgumentException("MMKV put Unknown Type")
            }
        }
    }

    fun removeValueForKey(key: String) {
        oldMMKV.removeValueForKey(key)
        newMMKV.removeValueForKey(key)
    }

    @JvmStatic
    fun saveToken(token: String) {
        // When init was given a nonempty oldTokenKey, the token stays under that key.
        save(mTokenKey, token)
    }

    @JvmStatic
    fun getToken(): String {
        return get(mTokenKey, "")
    }

    @JvmStatic
    fun getChannel(): String {
        return get(KEY_CHANNEL, "android")
    }

    @JvmStatic
    fun getDeviceId(): String {
        return get(KEY_DEVICE_ID, "")
    }

    @JvmStatic
    fun getVersion(): String {
        return get(KEY_VERSION, "")
    }

    @JvmStatic
    fun getLanguage(): String {
        return get(KEY_LANGUAGE, "")
    }

    @JvmStatic
    fun getTimeZone(): String {
        return get(KEY_TIME_ZONE, "")
    }

    fun getDeviceType(): Int {
        return get(KEY_DEVICE_TYPE, 1)
    }

    fun savePushToken(pushToken: String) {
        save(KEY_PUSH_TOKEN, pushToken)
    }

    fun getPushToken(): String {
        return get(KEY_PUSH_TOKEN, "")
    }

    @JvmStatic
    fun removeToken() {
        // The token is removed from both instances, under the same key that saveToken uses.
        removeValue(mTokenKey)
    }

    /**
     * 根据[key]移除值
     */
    fun removeValue(key: String) {
        removeValueForKey(key)
    }

    /**
     * 根据[keys]移除值
     */
    fun removeValues(keys: Array<String>) {
        // Both instances are cleared, so no migrated copy of these keys can come back.
        oldMMKV.removeValuesForKeys(keys)
        newMMKV.removeValuesForKeys(keys)
    }

    /**
     * 根据[key]获取数据
     *
     * @param key 键
     * @return 数据
     */
    @OptIn(ExperimentalStdlibApi::class)
    @Deprecated("使用getEntity代替")
    inline fun <reified T> getList(key: String): List<T> {
        // An absent key reads as an empty string and gives an empty list.
        val string: String = get(key, "")
        if (string.isEmpty()) {
            return emptyList()
        }
        // Items are joined by a single space, and any item that decodes to null is dropped. A lenient
        // reader takes one JSON item at a time, so a space inside a string value stays in it.
        val reader = JsonReader.of(Buffer().writeUtf8(string)).apply { isLenient = true }
        // The sequence stops at the end of the document. An item that decodes to null is dropped.
        return generateSequence { reader.takeIf { it.peek() != JsonReader.Token.END_DOCUMENT } }.mapNotNull {
            // 列表类型需按泛型参数构造适配器
            val adapter: JsonAdapter<T> = if (T::class == List::class) {
                MoshiUtil.create().adapter(
                    Types.newParameterizedType(
                        List::class.java,
                        *typeOf<T>().arguments.map { argument -> argument.type!!.javaType }.toTypedArray()
                    )
                )
            } else {
                MoshiUtil.create().adapter(T::class.java)
            }
            // Each call reads one JSON value from the shared reader and moves it past that item.
            adapter.fromJson(it)
        }.toList()
    }

    /**
     * 通过json形式保存数据
     *
     * @param key 键
     * @param list 数据
     */
    @Deprecated("使用saveEntity代替")
    inline fun <reified T> saveList(key: String, list: List<T>) {
        // Each item is written as compact JSON with its raw class adapter, and items are joined by
        // single spaces to match what getList reads.
        save(key, list.joinToString(" ") { MoshiUtil.create().adapter(T::class.java).toJson(it) })
    }

    /**
     * 通过json形式获取数据
     *
     * @param key 键
     */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> getEntity(key: String): T? {
        // Both an absent key and an empty stored string return null.
        val string: String = get(key, "")
        if (string.isEmpty()) {
            return null
        }
        // 列表类型需按泛型参数构造适配器
        val adapter: JsonAdapter<T> = if (T::class == List::class) {
            // For example, T = List<String> builds the parameterized type List<String>, so Moshi
            // decodes the elements as String.
            MoshiUtil.create().adapter(
                Types.newParameterizedType(
                    List::class.java,
                    *typeOf<T>().arguments.map { argument -> argument.type!!.javaType }.toTypedArray()
                )
            )
        } else {
            MoshiUtil.create().adapter(T::class.java)
        }
        // This can also return null if the stored JSON is the literal null.
        return adapter.fromJson(string)
    }

    /**
     * 通过json形式保存数据
     *
     * @param key 键
     * @param t 数据
     */
    inline fun <reified T> saveEntity(key: String, t: T) {
        // The adapter is built from the raw class, so a generic T is encoded without its type
        // arguments.
        val string = MoshiUtil.create().adapter(T::class.java).toJson(t)
        save(key, string)
    }
}
