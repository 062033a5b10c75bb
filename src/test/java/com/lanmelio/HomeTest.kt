/*
 * Covers the app's start and the signed-in screens under Robolectric. launch starts Splash from
 * the launcher intent and lets time pass until it has chosen login or home. The tests then check
 * which screen follows, what the home tiles and back button start, what the locations list shows,
 * and that sign-out asks first and clears the session only after the server step can be attempted.
 */
package com.lanmelio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanmelio.activity.ActivityLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Launch, home, terminal locations and sign out. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : StandInTest() {

    /**
     * Waits for Splash to store the contact list, then advances the main looper three seconds so
     * Splash has started its next screen before the caller checks.
     */
    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Splash::class.java, intent).setup().get()
        waitUntil { Application.getString(app, "contact_list") != "" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return splash
    }

    @Test
    fun launchSignedOutOpensLoginAndKeepsSplashBelow() {
        val splash = launch()
        // Signed out, Splash starts login exactly once and stays open below it.
        assertEquals(ActivityLogin::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertFalse(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun launchSignedInOpensHomeOnceWithTheWelcomeText() {
        val email = newEmail()
        register(email)
        signIn(email)
        val splash = launch()
        // Signed in, after four more seconds home is started once and Splash finishes, so back
        // from home does not return to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val home = openNext(splash)
        assertTrue(home is HomeScreen)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        // The home text comes from the welcome text in the contact reply.
        assertTrue(home.findViewById<TextView>(R.id.textView10).text.startsWith("Welcome to the cargo terminal"))
    }

    @Test
    fun homeTilesOpenTheirScreensAndBackGoesToTheLauncher() {
        val home = Robolectric.buildActivity(HomeScreen::class.java).setup().get()
        for ((tile, screen) in listOf(R.id.louttracking to MainActivity::class.java, R.id.loutlocation to Location::class.java)) {
            val view = home.findViewById<ViewGroup>(tile)
            (0 until view.childCount).forEach { assertFalse(view.getChildAt(it).isClickable) }
            view.performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        // Back on home starts the launcher's home intent and does not finish the activity.
        home.onBackPressed()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, started.action)
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(home.isFinishing)
    }

    @Test
    fun locationsListTheStoredTerminalsAndNothingWhenNoneAreStored() {
        val empty = Robolectric.buildActivity(Location::class.java).setup().get()
        // Nothing has been stored under "contact_list" yet, so the list is empty.
        assertEquals(0, empty.findViewById<ListView>(R.id.lv_locations).adapter.count)
        launch()
        val list = Robolectric.buildActivity(Location::class.java).setup().get().findViewById<ListView>(R.id.lv_locations)
        // After a launch the stored list holds three terminals. Each row joins name, address and
        // phone with newlines.
        assertEquals(3, list.adapter.count)
        assertEquals("Import Terminal\nCargo Complex, Gate 3, Sahar\n+91 22 6685 1001", list.adapter.getItem(0))
    }

    /**
     * Taps logout, answers the confirmation with the given button, then idles the main looper so
     * whatever that answer starts can run.
     */
    private fun tapLogout(home: Activity, answer: Int) {
        home.findViewById<View>(R.id.iv_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(answer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signOutAsksAndClearsTheSessionSoTheNextLaunchGoesToLogin() {
        val email = newEmail()
        register(email)
        val home = signIn(email)
        // Declining keeps the session.
        tapLogout(home, AlertDialog.BUTTON_NEGATIVE)
        assertTrue(session.loginResp != "")
        tapLogout(home, AlertDialog.BUTTON_POSITIVE)
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val login = shadowOf(home).nextStartedActivity
        assertEquals(ActivityLogin::class.java.name, login.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
        assertEquals("", session.loginResp)
        assertEquals(ActivityLogin::class.java.name, shadowOf(launch()).nextStartedActivity.component!!.className)
    }

    @Test
    fun signOutWithATokenTheServerForgotStillClearsTheSession() {
        // A session with an empty data object and a token the server does not know. Confirming
        // sign-out must still clear it and open login.
        session.loginResp = "{\"data\":{}}"
        session.accessToken = "revoked"
        val home = Robolectric.buildActivity(HomeScreen::class.java).setup().get()
        tapLogout(home, AlertDialog.BUTTON_POSITIVE)
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(ActivityLogin::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals("", session.loginResp)
    }

    @Test
    fun signOutOfflineOnlyShowsTheToast() {
        session.loginResp = "{\"data\":{}}"
        val home = Robolectric.buildActivity(HomeScreen::class.java).setup().get()
        // Going offline after home is built means confirming sign-out shows only the toast.
        // Nothing starts and the session is kept.
        goOffline()
        tapLogout(home, AlertDialog.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.no_network_connected), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue(session.loginResp != "")
    }
}
