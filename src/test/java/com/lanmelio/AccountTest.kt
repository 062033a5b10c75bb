/*
 * Drives the account screens under Robolectric. Each test opens activities, types into fields and
 * then reads back the popup message, a toast or the next started activity. open and tap are the
 * building blocks. tap clicks a view and waits for either a new message popup or a started
 * activity, so null means the screen moved on without a message. Several tests break one field at
 * a time, so the expected messages also fix the order in which each screen checks its input.
 */
package com.lanmelio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.lanmelio.activity.ActivityForgotPassword
import com.lanmelio.activity.ActivityLogin
import com.lanmelio.activity.ActivityRegister
import com.lanmelio.activity.ActivityResetPassword
import com.lanmelio.activity.ActivityVerifyOtp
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

/** Sign in, register, forgot password, verify code and set a new password. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : StandInTest() {

    /**
     * Builds the activity with the given intent, or with a plain one naming the class. setup then
     * drives it through create, start and resume before it is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** Taps the view and returns the message the screen shows, or null when it shows none. */
    private fun Activity.tap(id: Int): String? {
        // Takes the newest dialog before the click, so a popup left over from an earlier tap is
        // not read as this tap's answer.
        val before = ShadowDialog.getLatestDialog()
        findViewById<View>(id).performClick()
        // A dialog counts as this tap's popup only if it is newer than before and contains
        // tx_message. That keeps out other dialogs, such as the progress spinner.
        val popup = { ShadowDialog.getLatestDialog().takeIf { it != before && it.findViewById<View>(R.id.tx_message) != null } }
        // Stops waiting at the first of two outcomes: a message popup, or a started activity. A
        // tap that leads straight to another screen therefore returns null.
        waitUntil { popup() != null || shadowOf(this).peekNextStartedActivity() != null }
        return popup()?.let { popupMessage() }
    }

    @Test
    fun signInSavesTheSessionAndSendsTheDeviceToken() {
        val email = newEmail()
        register(email)
        val login = open(ActivityLogin::class.java)
        // Advances the main looper by one second so the device token fetched when the screen opens
        // is in the session before it is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, session.firebaseToken)
        login.type(R.id.et_email, email)
        login.type(R.id.et_password, "secret1")
        // Null means no popup: the sign-in went straight on to home.
        assertNull(login.tap(R.id.tv_login))
        val home = shadowOf(login).nextStartedActivity
        assertEquals(HomeScreen::class.java.name, home.component!!.className)
        // Both flags together clear the task, so going back from home cannot return to sign-in.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, home.flags)
        assertTrue(session.accessToken!!.isNotEmpty())
        // The stored login reply must carry the access token, plus the device token and type that
        // were sent with the request.
        assertTrue(session.loginResp!!.contains(session.accessToken!!))
        assertTrue(session.loginResp!!.contains("\"device_token\":\"$token\""))
        assertTrue(session.loginResp!!.contains("\"device_type\":\"android\""))
    }

    @Test
    fun signInChecksInOrderAndShowsTheServersRefusal() {
        val login = open(ActivityLogin::class.java)
        // Each tap fixes one more field, so the messages run empty email, malformed email, empty
        // password and then the server's refusal. Each one proves the check before it passed.
        assertEquals(app.getString(R.string.error_enter_email), login.tap(R.id.tv_login))
        login.type(R.id.et_email, "not-an-email")
        assertEquals(app.getString(R.string.error_enter_valid_email), login.tap(R.id.tv_login))
        login.type(R.id.et_email, "nobody@example.com")
        assertEquals(app.getString(R.string.error_enter_password), login.tap(R.id.tv_login))
        login.type(R.id.et_password, "wrong")
        assertEquals("These credentials do not match our records.", login.tap(R.id.tv_login))
        // A refused sign-in stores nothing, so the saved reply is still "".
        assertEquals("", session.loginResp)
        goOffline()
        // Offline, the click shows only the toast: no new dialog appears and no activity starts.
        val before = ShadowDialog.getLatestDialog()
        login.findViewById<View>(R.id.tv_login).performClick()
        assertEquals(app.getString(R.string.no_network_connected), ShadowToast.getTextOfLatestToast())
        assertTrue(before == ShadowDialog.getLatestDialog() && shadowOf(login).nextStartedActivity == null)
    }

    private fun filledRegistration(email: String): ActivityRegister {
        val screen = open(ActivityRegister::class.java)
        // Waits until both spinners hold more than their placeholder entry, so choosing index 1
        // and 2 below has real entries to pick.
        waitUntil { screen.customerType.size > 1 && screen.countryListLable.size > 1 }
        screen.type(R.id.et_first_name, "Ravi")
        screen.type(R.id.et_last_name, "Kumar")
        screen.type(R.id.et_email, email)
        screen.type(R.id.et_mobile_number, "9123456780")
        screen.type(R.id.et_password, "pass123")
        screen.type(R.id.et_confirm_password, "pass123")
        screen.type(R.id.et_organisation_name, "Skyline Freight")
        // Country entry 1 shows as "India" and customer type entry 2 as "Exporter", as the next
        // test asserts.
        screen.choose(R.id.spinner_country, 1)
        screen.choose(R.id.spinner_customer_type, 2)
        screen.findViewById<CheckBox>(R.id.cb_terms_of_use).isChecked = true
        return screen
    }

    @Test
    fun registerSignsTheNewUserInAndOpensHome() {
        val email = newEmail()
        val screen = filledRegistration(email)
        assertEquals("India", screen.findViewById<TextView>(R.id.et_country_name).text.toString())
        assertEquals("Exporter", screen.findViewById<TextView>(R.id.et_customer_type).text.toString())
        assertNull(screen.tap(R.id.tv_register))
        assertEquals(HomeScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(session.loginResp!!.contains("\"email\":\"$email\"") && session.accessToken!!.isNotEmpty())
        // Registering the same email a second time is refused with the server's message. The first
        // argument is only the text shown when the assertion fails.
        assertEquals("Email taken", "The email has already been taken.", filledRegistration(email).tap(R.id.tv_register))
    }

    @Test
    fun registerListsTheChoicesAndChecksInOrder() {
        val screen = filledRegistration(newEmail())
        val types = screen.findViewById<Spinner>(R.id.spinner_customer_type)
        assertEquals("Customer Type", types.adapter.getItem(0))
        assertEquals("Country", screen.findViewById<Spinner>(R.id.spinner_country).adapter.getItem(0))
        val other = screen.findViewById<View>(R.id.et_other_text)
        // Choosing the last customer type shows the other-text field, and leaving it empty blocks
        // registration. Choosing entry 1 hides it again.
        screen.choose(R.id.spinner_customer_type, types.count - 1)
        assertEquals(View.VISIBLE, other.visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tx_other_label).visibility)
        assertEquals(app.getString(R.string.error_enter_other_text), screen.tap(R.id.tv_register))
        screen.choose(R.id.spinner_customer_type, 1)
        assertEquals(View.GONE, other.visibility)

        // Works backwards from the screen's last check: each step breaks one more field, and every
        // field broken earlier stays broken. Each message therefore names the earliest failing
        // check, which pins the order from first name down to the terms box. For example, "12345"
        // shows that a five-digit mobile number is refused, and "other1" that a mismatched
        // confirmation is caught before the empty-field checks that follow.
        val checks = listOf<Pair<() -> Unit, Int>>(
            { screen.findViewById<CheckBox>(R.id.cb_terms_of_use).isChecked = false } to R.string.errr_select_terms_condition,
            { screen.choose(R.id.spinner_customer_type, 0) } to R.string.error_select_customer_type,
            { screen.choose(R.id.spinner_country, 0) } to R.string.error_select_country,
            { screen.type(R.id.et_organisation_name, "") } to R.string.error_enter_organisation,
            { screen.type(R.id.et_confirm_password, "other1") } to R.string.text_password_and_confirm_password_not_same,
            { screen.type(R.id.et_confirm_password, "") } to R.string.error_enter_password,
            { screen.type(R.id.et_password, "") } to R.string.error_enter_password,
            { screen.type(R.id.et_mobile_number, "12345") } to R.string.text_enter_valid_mobile_number,
            { screen.type(R.id.et_mobile_number, "") } to R.string.error_enter_mobile_no,
            { screen.type(R.id.et_email, "ravi@") } to R.string.error_enter_valid_email,
            { screen.type(R.id.et_email, "") } to R.string.error_enter_email,
            { screen.type(R.id.et_last_name, "") } to R.string.error_enter_last_name,
            { screen.type(R.id.et_first_name, "") } to R.string.error_enter_first_name
        )
        for ((breakField, message) in checks) {
            breakField()
            assertEquals(app.getString(message), screen.tap(R.id.tv_register))
        }
    }

    @Test
    fun registerLinksOpenTheBrowser() {
        val screen = open(ActivityRegister::class.java)
        // Each link must start a VIEW intent whose address ends with the page's path. The intent
        // is read from the application's shadow, not the activity's.
        for ((link, page) in listOf(R.id.tx_terms_conditions to "terms-and-conditions", R.id.tx_privacy_policy to "privacy-policy")) {
            screen.findViewById<View>(link).performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertTrue(intent.dataString!!.endsWith(page))
        }
    }

    @Test
    fun screensStayOpenWhenTheDeviceTokenCannotBeHad() {
        // Offline, fetching the device token fails. Both screens must stay open and leave the
        // stored token as "".
        goOffline()
        for (type in listOf(ActivityRegister::class.java, ActivityResetPassword::class.java)) {
            val screen = open(type)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertFalse(screen.isFinishing)
        }
        assertEquals("", session.firebaseToken)
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        val email = newEmail()
        register(email, "oldpass1")
        val forgot = open(ActivityForgotPassword::class.java)
        forgot.type(R.id.et_email, email)
        // Each step answers with a popup. Tapping its OK lets the next screen open, and openNext
        // then picks that screen up.
        assertEquals("We have e-mailed a verification code to $email.", forgot.tap(R.id.tv_ok))
        tapPopupOk()
        val verify = openNext(forgot)
        assertEquals(ActivityVerifyOtp::class.java, verify.javaClass)
        // Types the code that was mailed for this address.
        verify.type(R.id.et_otp, StandIn.mailedCode(email))
        assertEquals("Verification code accepted. Please set a new password.", verify.tap(R.id.tv_ok))
        tapPopupOk()
        val reset = openNext(verify)
        reset.type(R.id.et_password, "newpass1")
        reset.type(R.id.et_confirm_password, "newpass1")
        assertEquals("Your password has been reset.", reset.tap(R.id.tv_ok))
        tapPopupOk()
        // After the reset, login opens on a cleared task. The new password then signs in and the
        // old one is refused.
        val login = shadowOf(reset).nextStartedActivity
        assertEquals(ActivityLogin::class.java.name, login.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
        assertTrue(signIn(email, "newpass1") is HomeScreen)
        val old = open(ActivityLogin::class.java)
        old.type(R.id.et_email, email)
        old.type(R.id.et_password, "oldpass1")
        assertEquals("These credentials do not match our records.", old.tap(R.id.tv_login))
    }

    @Test
    fun passwordScreensRefuseWhatTheyCheck() {
        val forgot = open(ActivityForgotPassword::class.java)
        assertEquals(app.getString(R.string.error_enter_email), forgot.tap(R.id.tv_ok))
        forgot.type(R.id.et_email, "someone")
        assertEquals(app.getString(R.string.error_enter_valid_email), forgot.tap(R.id.tv_ok))
        forgot.type(R.id.et_email, newEmail())
        assertEquals("We can't find a user with that email address.", forgot.tap(R.id.tv_ok))

        val email = newEmail()
        register(email)
        // Verify is opened directly with the email extra, so a code of "000000" reaches the server
        // and is refused there.
        val verify = open(ActivityVerifyOtp::class.java, Intent(app, ActivityVerifyOtp::class.java).putExtra("email", email))
        assertEquals(app.getString(R.string.error_enter_otp), verify.tap(R.id.tv_ok))
        verify.type(R.id.et_otp, "000000")
        assertEquals("The verification code is invalid.", verify.tap(R.id.tv_ok))

        val reset = open(ActivityResetPassword::class.java, Intent(app, ActivityResetPassword::class.java)
            .putExtra("email", email).putExtra("verification_code", "000000"))
        assertEquals(app.getString(R.string.error_enter_password), reset.tap(R.id.tv_ok))
        reset.type(R.id.et_password, "abc123")
        // With only the password typed, the empty confirmation gives the same enter-password
        // message.
        assertEquals(app.getString(R.string.error_enter_password), reset.tap(R.id.tv_ok))
        reset.type(R.id.et_confirm_password, "abc124")
        assertEquals(app.getString(R.string.text_password_and_confirm_password_not_same), reset.tap(R.id.tv_ok))
        reset.type(R.id.et_confirm_password, "abc123")
        // The local checks pass and the made-up code is refused by the server, so no password
        // changes.
        assertEquals("The verification code is invalid.", reset.tap(R.id.tv_ok))
    }
}
