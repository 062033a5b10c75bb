package com.lanmelio

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.JsonObject
import com.lanmelio.Extras.SessionManager
import com.lanmelio.activity.ActivityLogin
import com.lanmelio.retrofit.RetrofitClient
import com.lanmelio.retrofit.RetrofitService
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

/** Base of the job tests: the stand-in running, and a fresh session for each test. */
abstract class StandInTest {
    protected val app: android.app.Application = RuntimeEnvironment.getApplication()
    protected val session get() = SessionManager.getInstance(app)!!

    @Before
    fun startStandIn() {
        StandIn.start()
        // SessionManager keeps its instance in a static field, bound to an earlier test's app.
        SessionManager::class.java.getDeclaredField("sessionManager").apply { isAccessible = true }.set(null, null)
    }

    protected fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    protected fun Activity.choose(spinner: Int, position: Int) {
        findViewById<Spinner>(spinner).setSelection(position)
        shadowOf(Looper.getMainLooper()).idle()
    }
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

fun newEmail() = "user${System.nanoTime()}@example.com"

/** Registers a user with the stand-in through the app's own API client. */
fun register(email: String, password: String = "secret1", mobile: String = "9876543210") {
    val body = JsonObject().apply {
        addProperty("first_name", "Asha"); addProperty("last_name", "Rao"); addProperty("email", email)
        addProperty("mobile_no", mobile); addProperty("password", password); addProperty("password_confirmation", password)
    }
    check(RetrofitClient.getRetroAuthInstance("").create(RetrofitService::class.java).doRegister(body).execute().isSuccessful)
}

/** Signs in on the Login screen as a user would and returns the screen that opens. */
fun signIn(email: String, password: String = "secret1"): Activity {
    val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
    login.findViewById<EditText>(R.id.et_email).setText(email)
    login.findViewById<EditText>(R.id.et_password).setText(password)
    login.findViewById<View>(R.id.tv_login).performClick()
    waitUntil { shadowOf(login).peekNextStartedActivity() != null }
    return openNext(login)
}

/** The message of the newest response_message_popup (Utility.showAlertCustom and the screens' own). */
fun popupMessage(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tx_message).text.toString()

fun tapPopupOk() {
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.tx_ok).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun goOffline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setActiveNetworkInfo(null)
}
