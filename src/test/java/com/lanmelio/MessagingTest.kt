/*
 * Drives push messaging, the device token and the HTTP helpers against the local server. A message
 * reaches the app as a MESSAGING_EVENT intent, and the messaging service base turns its extras
 * into a RemoteMessage; the test then checks the notification the app posts from it. A new token
 * goes straight to onNewToken and must reappear in the next sign-in's login response. Both
 * PostHttpManager variants run through the same checks.
 */
package com.lanmelio

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.lanmelio.Extras.Keys
import com.lanmelio.Extras.PostHttpManager
import com.lanmelio.Extras.PostHttpManagerplain
import com.lanmelio.fcm.MyFirebaseMessagingService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages, the device token, and the HTTP helpers in Extras. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest : StandInTest() {

    @Test
    fun pushMessagePostsANotificationThatOpensTracking() {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single() fails unless exactly one service in the manifest handles this action.
        val service = app.packageManager.queryIntentServices(event, 0).single().serviceInfo
        assertEquals(MyFirebaseMessagingService::class.java.name, service.name)
        event.putExtra("from", "cargo-updates").putExtra("title", "Shipment update").putExtra("body", "Your shipment has arrived")
        // startCommand(0, 1) calls onStartCommand, which hands the extras to onMessageReceived
        // before returning.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, event).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val posted = notifications.allNotifications.single()
        assertEquals(notifications.notificationChannels.single().id, posted.channelId)
        assertEquals("Shipment update", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your shipment has arrived", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the Intent wrapped in the notification's PendingIntent.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
    }

    @Test
    fun newTokenIsStoredAndSentWithTheNextSignIn() {
        val email = newEmail()
        register(email)
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-from-host")
        assertEquals("token-from-host", session.firebaseToken)
        signIn(email)
        assertTrue(session.loginResp!!.contains("\"device_token\":\"token-from-host\""))
    }

    @Test
    fun httpHelpersPostJsonAndGiveNullWhenTheServerIsOutOfReach() {
        val request = JSONObject().put("AWBNo", "17612345675")
        // Function references let both helpers take the same request and key; JSONObject throws if
        // a helper gives null where a reply is expected.
        for (post in listOf(PostHttpManager::getData, PostHttpManagerplain::getData)) {
            val reply = JSONObject(post(request, Keys.ServiceGetTrackingDetails))
            assertTrue(reply.getBoolean("Status"))
            assertTrue(reply.getString("response").contains("176-12345675"))
            assertNull(post(request, Keys.ServiceFeedURl))
        }
    }
}
