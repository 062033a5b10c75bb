package com.lanmelio

import android.app.Activity
import android.os.Looper
import com.lanmelio.Extras.SessionManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket
import java.util.concurrent.TimeUnit

/**
 * Starts the stand-in server (stubs/server) in its own process once per JVM, the one way the tests
 * and the start command share; its output, the "mailed" codes among it, goes to server.log.
 */
object StandIn {
    val log = File(System.getProperty("standin.dir"), "server.log")

    @Synchronized
    fun start() {
        if (listening()) return
        val process = ProcessBuilder(
            "java", "-cp", System.getProperty("standin.gson"), "stubs/server/StandInServer.java",
            System.getProperty("standin.dir"), "stubs/server/data"
        ).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60)
        while (!listening()) {
            check(process.isAlive && System.nanoTime() < deadline) { "stand-in server did not start: " + log.readText() }
            Thread.sleep(100)
        }
    }

    private fun listening() = try {
        Socket("127.0.0.1", 443).close(); true
    } catch (e: Exception) {
        false
    }

    /** The last verification code the stand-in "mailed" to this address. */
    fun mailedCode(email: String): String =
        log.readLines().last { it.startsWith("MAIL to $email:") }.substringAfterLast(' ')
}

/** A fresh session for each test: SessionManager keeps its instance in a static field. */
fun resetSession() {
    SessionManager::class.java.getDeclaredField("sessionManager").apply { isAccessible = true }.set(null, null)
}

/** Runs the main looper until the condition holds, while the stand-in answers on other threads. */
fun waitUntil(seconds: Long = 20, condition: () -> Boolean) {
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.nanoTime() < deadline) { "timed out" }
        Thread.sleep(20)
    }
}

/** Opens the activity that this one started last, as Android would. */
fun openNext(from: Activity): Activity {
    val intent = shadowOf(from).nextStartedActivity ?: error("nothing was started from ${from.javaClass.simpleName}")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}
