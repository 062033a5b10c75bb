/*
 * Drives the tracking screens against the local server. MainActivity is the entry form: its mode
 * tabs decide the locations in spinner2 and which number fields show, and a valid entry starts
 * TrackingDetail with a JSON "param" extra, which detail() also builds directly. For Mumbai the
 * detail screen fills an ExpandableListView from a reply that arrives on other threads, so
 * groups() and waitUntil poll the main looper. The last tests cover the feedBack flag that makes
 * Back wait for feedback, and a session ended by a rejected token.
 */
package com.lanmelio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanmelio.Model.Child
import com.lanmelio.activity.ActivityFeedbackForm
import com.lanmelio.activity.ActivityLogin
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.IOException
import java.net.InetAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import kotlin.concurrent.thread

/** Tracking entry, Delhi and Mumbai details, the search record and feedback. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest : StandInTest() {

    /**
     * Idling the main looper after the click runs the work the click posted, such as dialogs and
     * started activities, before the assertions read them.
     */
    private fun Activity.tapOn(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.visibility(id: Int) = findViewById<View>(id).visibility

    private fun entry() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Reads the latest dialog as an appcompat AlertDialog, taking the title from appcompat's
     * alertTitle view and the message from android.R.id.message; the cast fails if the newest
     * dialog is of another kind.
     */
    private fun alert(): Pair<String, String> {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() to
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    private fun locations(screen: Activity) = screen.findViewById<Spinner>(R.id.spinner2).adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }

    /**
     * Later pairs in mapOf win over earlier ones with the same key, so type 2 and International
     * are only defaults: detail("intl_domestic_type" to "Domestic") sends Domestic. The param goes
     * in the same "param" extra that MainActivity sends.
     */
    private fun detail(vararg fields: Pair<String, String>): TrackingDetail {
        val param = JSONObject(mapOf("type" to 2, "intl_domestic_type" to "International", *fields)).toString()
        return Robolectric.buildActivity(TrackingDetail::class.java, Intent(app, TrackingDetail::class.java).putExtra("param", param)).setup().get()
    }

    /**
     * The groups arrive after the server answers, so this polls until the adapter exists and holds
     * at least one group; a missing adapter counts as zero.
     */
    private fun groups(screen: TrackingDetail): ExpandableListView {
        val list = screen.findViewById<ExpandableListView>(R.id.lvExp)
        waitUntil { (list.expandableListAdapter?.groupCount ?: 0) > 0 }
        return list
    }

    /** Runs the block with every HTTP connection sent through a proxy that drops it, as a lost connection does. */
    private fun <T> withLostConnections(block: () -> T): T {
        val proxy = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        // The daemon thread accepts each connection and closes it at once; once the socket is
        // closed, accept throws, runCatching swallows it and the loop ends.
        thread(isDaemon = true) { while (!proxy.isClosed) runCatching { proxy.accept().close() } }
        val direct = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // Every URI is routed to the dropping proxy, and connectFailed ignores the resulting
            // failures.
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, proxy.localSocketAddress))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        try {
            return block()
        } finally {
            ProxySelector.setDefault(direct)
            proxy.close()
        }
    }

    private fun ExpandableListView.headers() = (0 until expandableListAdapter.groupCount).map { expandableListAdapter.getGroup(it) }

    /**
     * Right after opening, the form is in Domestic mode with Delhi alone, so the entry goes out as
     * location del and type 1 without any tab being tapped.
     */
    @Test
    fun domesticAwbEnteredRightAfterOpeningOpensTrackingDetail() {
        val screen = entry()
        assertEquals(listOf("Delhi"), locations(screen))
        screen.type(R.id.editText, "123")
        screen.type(R.id.editText2, "45678901")
        screen.tapOn(R.id.button3)
        val param = JSONObject(shadowOf(screen).nextStartedActivity.getStringExtra("param")!!)
        assertEquals("Domestic", param.getString("intl_domestic_type"))
        assertEquals("del", param.getString("location"))
        assertEquals(1, param.getInt("type"))
        assertEquals("123", param.getString("awb_num1"))
        assertEquals("45678901", param.getString("awb_num2"))
    }

    @Test
    fun modesSwitchLocationsFieldsAndTabs() {
        val screen = entry()
        val white = app.getColor(R.color.white)
        // International shows both locations, marks its own tab and the Cargo tab white as
        // selected, and hides the type spinner.
        screen.tapOn(R.id.txtinternational)
        assertEquals(View.VISIBLE, screen.visibility(R.id.intl_selection_view))
        assertEquals(listOf("Delhi", "Mumbai"), locations(screen))
        assertEquals(white, screen.findViewById<TextView>(R.id.txtinternational).currentTextColor)
        assertEquals(white, screen.findViewById<TextView>(R.id.txtcargo).currentTextColor)
        assertEquals(View.INVISIBLE, screen.visibility(R.id.type_spinner_wrapper))

        // Courier narrows the locations to Mumbai and shows the type spinner; Cargo's text loses
        // the selected white.
        screen.tapOn(R.id.txtcourier)
        assertEquals(listOf("Mumbai"), locations(screen))
        assertEquals(View.VISIBLE, screen.visibility(R.id.type_spinner_wrapper))
        assertEquals(white, screen.findViewById<TextView>(R.id.txtcourier).currentTextColor)
        assertFalse(white == screen.findViewById<TextView>(R.id.txtcargo).currentTextColor)
        // Position 1 relabels the field as HAWB and swaps the split fields for editText3; position
        // 2 restores the AWB label and brings back editText2.
        screen.choose(R.id.spinner3, 1)
        assertEquals("HAWB Number:", screen.findViewById<TextView>(R.id.awb_number_text).text.toString())
        assertEquals(View.VISIBLE, screen.visibility(R.id.editText3))
        assertEquals(View.GONE, screen.visibility(R.id.editText))
        screen.choose(R.id.spinner3, 2)
        assertEquals("AWB Number:", screen.findViewById<TextView>(R.id.awb_number_text).text.toString())
        assertEquals(View.GONE, screen.visibility(R.id.editText3))
        assertEquals(View.VISIBLE, screen.visibility(R.id.editText2))

        screen.tapOn(R.id.txtdomestic)
        assertEquals(listOf("Delhi"), locations(screen))
        assertEquals(View.INVISIBLE, screen.visibility(R.id.intl_selection_view))
        assertEquals(white, screen.findViewById<TextView>(R.id.txtdomestic).currentTextColor)
    }

    @Test
    fun splitFieldsMoveFocusAndIncompleteEntriesAreRefused() {
        val screen = entry()
        // After "123" in the first part focus moves to the second; emptying the second moves it
        // back to the first.
        screen.type(R.id.editText, "123")
        assertTrue(screen.findViewById<View>(R.id.editText2).isFocused)
        screen.type(R.id.editText2, "4")
        screen.type(R.id.editText2, "")
        assertTrue(screen.findViewById<View>(R.id.editText).isFocused)
        // Each refusal shows an AlertDialog titled with the app name: first an empty second part,
        // then Courier with no Import/Export type chosen, then "AB" in the HAWB field.
        screen.tapOn(R.id.button3)
        assertEquals(app.getString(R.string.app_name) to "Please fill all fields", alert())
        screen.tapOn(R.id.txtinternational)
        screen.tapOn(R.id.txtcourier)
        screen.type(R.id.editText2, "45678901")
        screen.tapOn(R.id.button3)
        assertEquals(app.getString(R.string.app_name) to "Please select the type Import / Export.", alert())
        screen.choose(R.id.spinner3, 1)
        screen.type(R.id.editText3, "AB")
        screen.tapOn(R.id.button3)
        assertEquals(app.getString(R.string.app_name) to "Please fill all fields", alert())
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun delhiShowsTheTerminalPage() {
        // Each mode loads its own terminal page, and the query ends with prefix, number and
        // location in that order; the group list stays hidden for Delhi.
        for ((mode, page) in listOf("Domestic" to "DCSCDOM_webportal/GetDomTracking.do", "International" to "DCSC_webportal/GetIntTracking.do")) {
            val screen = detail("intl_domestic_type" to mode, "location" to "del", "awb_num1" to "123", "awb_num2" to "45678901")
            val url = shadowOf(screen.findViewById<WebView>(R.id.webview)).lastLoadedUrl
            assertTrue(url, url.contains(page) && url.endsWith("awbpfx=123&cod_awb_num=45678901&location=del"))
            assertEquals(View.GONE, screen.visibility(R.id.lvExp))
        }
    }

    @Test
    fun mumbaiCargoShowsOneGroupOpenAtATime() {
        val entry = entry()
        entry.tapOn(R.id.txtinternational)
        // Index 1 is Mumbai once International lists Delhi and Mumbai; Cargo stays selected from
        // the International tab.
        entry.choose(R.id.spinner2, 1)
        entry.type(R.id.editText, "123")
        entry.type(R.id.editText2, "45678901")
        entry.tapOn(R.id.button3)
        val screen = openNext(entry) as TrackingDetail
        val list = groups(screen)
        assertEquals(listOf("AWB Details", "AWB Status Details", "Loading Details"), list.headers())
        val first = list.expandableListAdapter.getChild(0, 0) as Child
        // The two parts are joined with a hyphen: 123 and 45678901 give 123-45678901.
        assertEquals("AWB Number:" to "123-45678901", first.name to first.value)
        val events = list.expandableListAdapter.getChild(1, 0) as Child
        // A status row stacks its labels in name and its values in value, separated by blank
        // lines, so the two columns line up.
        assertEquals("Event Description:\n\nUpdate On:", events.name)
        assertEquals("Received from shipper\n\n2026-12-01 09:40", events.value)
        val row = list.expandableListAdapter.getChildView(1, 0, false, null, list)
        assertEquals(events.value, row.findViewById<TextView>(R.id.lblListItemValue).text.toString())
        // Expanding group 2 collapses group 0, so at most one group stays open.
        list.expandGroup(0)
        list.expandGroup(2)
        assertFalse(list.isGroupExpanded(0))
        assertTrue(list.isGroupExpanded(2))
    }

    @Test
    fun mumbaiCargoGroupsKeepTheirOwnRows() {
        // Object sections before and after an array section: each group holds its own rows.
        val list = groups(detail("location" to "mum", "cargo_courier_type" to "Cargo", "awb_num1" to "176", "awb_num2" to "12345675"))
        assertEquals(listOf("AWB Details", "AWB Status Details", "Loading Details"), list.headers())
        // Counts of 5, 1 and 2 show that no group's rows spill into its neighbours.
        assertEquals(listOf(5, 1, 2), (0 until 3).map { list.expandableListAdapter.getChildrenCount(it) })
    }

    @Test
    fun mumbaiCourierImportAndExportShowTheirGroups() {
        // Courier Import yields six groups; the IGM row's name holds three labels, each followed
        // by a blank line, the last one included.
        val import = groups(detail("location" to "mum", "cargo_courier_type" to "Courier", "importexporttype" to "Import", "awb_num1" to "HAW", "awb_num2" to "7788990"))
        assertEquals(listOf("AWB Details", "IGM Details", "Package Details", "GP Details", "AWB Status Details", "Receipt Details"), import.headers())
        assertEquals("IGM No.\n\nFlight No.:\n\nFlight Date:\n\n", (import.expandableListAdapter.getChild(1, 0) as Child).name)
        // Courier Export yields four groups; the Truck Details row's value holds five fields, each
        // ended by a blank line.
        val export = groups(detail("location" to "mum", "cargo_courier_type" to "Courier", "importexporttype" to "Export", "awb_num1" to "555", "awb_num2" to "66677788"))
        assertEquals(listOf("AWB Details", "Loading Details", "Truck Details", "AWB Status Details"), export.headers())
        assertEquals("MH04 AB 1234\n\n4\n\n2026-12-13\n\nRoad Carrier\n\nArrived\n\n", (export.expandableListAdapter.getChild(2, 0) as Child).value)
    }

    @Test
    fun unknownNumbersErrorsAndNoNetworkAreShown() {
        // The server's error reaches an AlertDialog titled Error Response, with the two parts
        // joined without a hyphen: 999 and 00000000 give 99900000000.
        detail("location" to "mum", "cargo_courier_type" to "Cargo", "awb_num1" to "999", "awb_num2" to "00000000")
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("Error Response" to "No record found for 99900000000.", alert())

        // With empty number parts the screen ends on the empty view, hiding the rating prompt and
        // the list.
        val failed = detail("location" to "mum", "cargo_courier_type" to "Courier", "importexporttype" to "Export", "awb_num1" to "", "awb_num2" to "")
        waitUntil { failed.visibility(R.id.tx_empty) == View.VISIBLE }
        assertEquals(View.GONE, failed.visibility(R.id.tv_rate_your_tracking))
        assertEquals(View.GONE, failed.visibility(R.id.lvExp))

        // The wait runs inside the block so that the request goes out while the proxy drops
        // connections; afterwards the progress bar and the list are hidden.
        val lost = withLostConnections {
            detail("location" to "mum", "cargo_courier_type" to "Cargo", "awb_num1" to "123", "awb_num2" to "45678901")
                .also { screen -> waitUntil { screen.visibility(R.id.tx_empty) == View.VISIBLE } }
        }
        assertEquals(View.GONE, lost.visibility(R.id.progressBar))
        assertEquals(View.GONE, lost.visibility(R.id.lvExp))

        // With no active network the alert is already showing once setup returns, so no wait is
        // needed.
        goOffline()
        detail("location" to "mum", "cargo_courier_type" to "Cargo", "awb_num1" to "123", "awb_num2" to "45678901")
        assertEquals("Network error" to "No Internet Connected", alert())
    }

    @Test
    fun searchIsRecordedAndBackWaitsForFeedbackUntilItIsSent() {
        val email = newEmail()
        register(email, mobile = "9988776655")
        signIn(email)
        val cargo = arrayOf("location" to "mum", "cargo_courier_type" to "Cargo", "awb_num1" to "176", "awb_num2" to "12345675")
        val screen = detail(*cargo)
        groups(screen)
        // feedBack is read straight from the screen; at 0, Back shows the gate dialog instead of
        // finishing.
        waitUntil { screen.feedBack == 0 }
        screen.onBackPressed()
        val gate = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Share the feedback before exiting.", gate.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(screen.isFinishing)
        gate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = openNext(screen) as ActivityFeedbackForm
        assertEquals("9988776655", form.findViewById<EditText>(R.id.et_mobile_number).text.toString())

        form.tapOn(R.id.tv_submit)
        assertEquals("Please give rating", popupMessage())
        form.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        form.type(R.id.et_message, "Quick and clear")
        form.tapOn(R.id.tv_submit)
        waitUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tx_message) != null }
        assertEquals("Thank you for your feedback.", popupMessage())
        tapPopupOk()
        // OK opens HomeScreen with CLEAR_TASK and NEW_TASK, so Home replaces the back stack.
        val home = shadowOf(form).nextStartedActivity
        assertEquals(HomeScreen::class.java.name, home.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, home.flags)

        // Repeating the same search after the feedback was sent brings feedBack to 1, and Back
        // then finishes at once.
        val again = detail(*cargo)
        groups(again)
        waitUntil { again.feedBack == 1 }
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun feedbackWithATokenTheServerForgotEndsTheSession() {
        // A stored login response with a mobile number, paired with a token the server does not
        // accept.
        session.loginResp = "{\"data\":{\"mobile_no\":\"9000000001\"}}"
        session.accessToken = "revoked"
        val form = Robolectric.buildActivity(ActivityFeedbackForm::class.java).setup().get()
        form.findViewById<RatingBar>(R.id.rating_bar).rating = 2f
        form.tapOn(R.id.tv_submit)
        waitUntil { shadowOf(form).peekNextStartedActivity() != null }
        // The rejected token sends the form to Login and clears the stored login response.
        assertEquals(ActivityLogin::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        assertEquals("", session.loginResp)
    }
}
