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
 * Starts the stand-in of the app's servers (stubs/server/StandInServer.java) as its own process, once per JVM, on the
 * first loopback address from 127.0.0.1 on whose port 443 no other run's stand-in answers, and points the hosts file
 * (target/stand-in/hosts, which the JVM reads) at it. Its state lives in target/stand-in/state; it is stopped when the
 * JVM exits.
 */
object StandIn {

    /** The JVM's own (each Robolectric sandbox loads this object anew). */
    private const val ADDRESS = "standin.address"

    @Synchronized
    fun start() {
        if (System.getProperty(ADDRESS)?.let { answers(it) } == true) return
        val dir = File(System.getProperty("standin.dir"))
        val server = File(System.getProperty("standin.server"))
        val assets = File(server.parentFile.parentFile.parentFile, "src/main/assets")
        val java = File(System.getProperty("java.home"), "bin/java").path
        val log = File(dir, "server.log")
        for (n in 1..254) {
            val address = "127.0.0.$n"
            if (answers(address)) continue
            val started = ProcessBuilder(
                java, server.path, File(dir, "state").path, File(dir, "server.p12").path, "stand-in", assets.path, address
            ).redirectErrorStream(true).redirectOutput(log).start()
            // Up when it says so; gone when another run took the address first
            val until = System.currentTimeMillis() + 60_000
            while (started.isAlive && !log.readText().contains("stand-in server on")) {
                check(System.currentTimeMillis() < until) { "the stand-in server did not start, see $log" }
                Thread.sleep(200)
            }
            if (!started.isAlive) continue
            System.setProperty(ADDRESS, address)
            Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
            val hosts = File(dir, "hosts")
            hosts.writeText(hosts.readText().replaceFirst(Regex("^\\S+"), address))
            return
        }
        error("no loopback address is free for the stand-in server, see $log")
    }

    private fun answers(address: String): Boolean = try {
        Socket().use { it.connect(InetSocketAddress(address, 443), 500) }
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
