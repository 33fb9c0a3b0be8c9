package com.dorrerix.standin

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Starts the stand-in of the app's servers (stubs/server/StandInServer.java) as its own process, once per JVM,
 * unless 127.0.0.1:443 already answers. Its state lives in target/stand-in/state; it is stopped when the JVM exits.
 */
object StandIn {

    private var process: Process? = null

    @Synchronized
    fun start() {
        if (answers()) return
        val dir = File(System.getProperty("standin.dir"))
        val server = File(System.getProperty("standin.server"))
        val assets = File(server.parentFile.parentFile.parentFile, "src/main/assets")
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(
            java, server.path, File(dir, "state").path, File(dir, "server.p12").path, "stand-in", assets.path
        ).redirectErrorStream(true).redirectOutput(File(dir, "server.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
        val until = System.currentTimeMillis() + 60_000
        while (!answers()) {
            check(process!!.isAlive && System.currentTimeMillis() < until) {
                "the stand-in server did not start, see ${File(dir, "server.log")}"
            }
            Thread.sleep(200)
        }
    }

    private fun answers(): Boolean = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", 443), 500) }
        true
    } catch (e: Exception) {
        false
    }

    /**
     * For tests only: sets a user's VIP through the stand-in's test-only path /stand-in/test/vip (the app itself
     * can't change VIP). vipInfo is the JSON of the app's VipInfo.
     */
    fun setVip(userId: String, vipInfo: JSONObject) = test("vip", JSONObject().put("userId", userId).put("vipInfo", vipInfo))

    /**
     * For tests only: the configuration the stand-in answers for a /configuration ticket (such as a brand's
     * permission configuration), through its test-only path /stand-in/test/configuration.
     */
    fun setConfiguration(ticket: String, configuration: JSONObject) =
        test("configuration", JSONObject().put("ticket", ticket).put("configuration", configuration))

    /** For tests only: what a state file of the stand-in (such as `ad-home.json`) holds, through /stand-in/test/state. */
    fun setState(name: String, value: JSONObject) = test("state", JSONObject().put("name", name).put("value", value))

    /** Posts [body] to the stand-in's test-only path /stand-in/test/[path]: what a test alone may set there. */
    fun test(path: String, body: JSONObject) {
        val request = Request.Builder().url("https://base.quthing.com/stand-in/test/$path")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "$path: ${it.code}" } }
    }
}
