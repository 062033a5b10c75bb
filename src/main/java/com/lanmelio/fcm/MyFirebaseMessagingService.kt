/*
 * Turns each incoming push message into a system notification that opens MainActivity, and saves
 * new registration tokens in the SessionManager singleton. onMessageReceived only logs the
 * payload, then always passes the message to sendNotification. sendNotification builds a
 * PendingIntent and a NotificationCompat builder, creates the notification channel on Android O
 * and newer, and then posts the notification. The builder and the channel both read the same
 * channel id from a string resource.
 */
package com.lanmelio.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.lanmelio.Extras.SessionManager
import com.lanmelio.MainActivity
import com.lanmelio.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "MyFirebaseMsgService"
    lateinit var sessionManager: SessionManager
    /**
     * Read from resources on every access rather than cached; the builder and the channel must use
     * the same value for the notification to appear on Android O and newer.
     */
    private val NOTIFICATION_CHANNEL_ID: String
        get() = getString(R.string.default_notification_channel_id)

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)
        Log.d(TAG, "From: " + remoteMessage.getFrom())

        if (remoteMessage.data.size > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
        }

        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)
        }

        // Also runs for data-only messages, where the title and text passed to the builder are
        // null.
        sendNotification(remoteMessage)
    }

    private fun sendNotification(remoteMessage: RemoteMessage){
       // Any exception while building or posting is printed and swallowed, so it never escapes
       // onMessageReceived.
       try {
           sessionManager= SessionManager.getInstance(applicationContext)!!
           val intent = Intent(applicationContext, MainActivity::class.java)
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
           // The request code is the current time truncated to an Int, so each notification gets
           // its own PendingIntent instead of reusing an earlier one.
           val pendingIntent = PendingIntent.getActivity(
               this, System.currentTimeMillis().toInt(), intent,
               PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
           )

           val defaultSoundUri =
               RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
           val notificationBuilder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                   .setSmallIcon(R.mipmap.ic_launcher)
                   .setContentTitle(remoteMessage.notification?.title)
                   .setContentText(remoteMessage.notification?.body)
                   .setAutoCancel(true)
                   .setSound(defaultSoundUri)
                   .setContentIntent(pendingIntent)
           } else {
               NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                   .setSmallIcon(R.mipmap.ic_launcher)
                   .setContentTitle(remoteMessage.notification?.title)
                   .setContentText(remoteMessage.notification?.body)
                   .setAutoCancel(true)
                   .setSound(defaultSoundUri)
                   .setContentIntent(pendingIntent)
           }

           val notificationManager =
               getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
           // Channel setup has its own catch, so a failure here still lets the notification be
           // posted below.
           try {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                   val channel = NotificationChannel(
                       NOTIFICATION_CHANNEL_ID,
                       NOTIFICATION_CHANNEL_ID,
                       NotificationManager.IMPORTANCE_DEFAULT
                   )
                   channel.setLightColor(Color.RED)
                   channel.enableLights(true)
                   channel.enableVibration(true)
                   channel.vibrationPattern =
                       longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                   notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
                   notificationBuilder.setContentIntent(pendingIntent)
                   // On Android O and newer a notification posted to a channel that does not exist
                   // is not shown, so the channel is created before notify. Repeat calls with the
                   // same id keep the user's settings.
                   notificationManager.createNotificationChannel(channel)
               }
           } catch (e: java.lang.Exception) {
               e.printStackTrace()
           }

           // The random message id is used as the notification tag
           notificationManager.notify(
               generateMessageId(),
               System.currentTimeMillis().toInt(),
               notificationBuilder.build()
           )
       }catch (e:Exception){
           e.printStackTrace()
       }

    }

    /**
     * Produces a nine-digit string. nextInt gives 0 to 999999998, and adding 1099999999 yields
     * 1099999999 to 2099999998, which still fits in an Int. The first nine of those ten digits are
     * kept, so for example 0 becomes "109999999".
     */
    private fun generateMessageId(): String {
        var id = Math.abs(
            (Random().nextInt(999999999) + 100000000 + 999999999).toLong()
        ).toString()
        id = id.substring(0, 9)
        return id
    }

    /**
     * Called when a new FCM registration token is generated; stores it in the session.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("FirebaseToken",token)
        sessionManager= SessionManager.getInstance(applicationContext) !!
        // Overwrites any previously stored token with the latest one.
        sessionManager.firebaseToken = token
    }
}
