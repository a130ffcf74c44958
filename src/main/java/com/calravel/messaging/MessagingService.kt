/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and forwards token
 * refreshes to the injected CloudMessaging. Each message goes from onMessageReceived into the
 * companion's createNotification. That method first makes sure the channel exists, then copies the
 * message extras onto a launcher intent for InitialActivity and posts under a fixed tag with a
 * counter id. createTestNotification drives the same path with a fixed payload.
 */
package com.calravel.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.calravel.R
import com.calravel.activity.InitialActivity
import com.calravel.commons.extension.android.app.PendingIntents
import com.calravel.pra.common.AppStrings
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MessagingService : Hilt_MessagingService() {

    @Inject
    lateinit var cloudMessaging: CloudMessaging

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Only signals that the token changed; the new token value itself is not passed on.
        cloudMessaging.onFcmNewToken()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        createNotification(applicationContext, remoteMessage)
    }

    companion object {

        const val CHANNEL_ID_NOTIFICATION = "com.calravel.pma.CLOUD_MESSAGING"

        internal val TAG = "MessagingService"

        /**
         * Process-wide counter shared by every notification, incremented after each post so
         * successive notifications get distinct ids instead of replacing one another.
         */
        private var notificationId = 0

        internal fun createNotification(ctx: Context, remoteMessage: RemoteMessage) {
            createNotification(ctx, remoteMessage.toIntent(), remoteMessage.notification?.title, remoteMessage.notification?.body)
        }

        internal fun createNotification(ctx: Context, intent: Intent, title: String?, body: String?) {
            createNotificationChannel(ctx)

            // Copies all extras of the given intent onto an explicit intent for InitialActivity,
            // so tapping the notification hands the message data to that screen.
            val launcherIntent = Intent(ctx, InitialActivity::class.java).putExtras(intent)
            val notification = NotificationCompat.Builder(ctx, CHANNEL_ID_NOTIFICATION)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(PendingIntents.getActivity(ctx, launcherIntent))
                .setAutoCancel(true)
                .build()

            // The fixed tag plus the counter id identify the notification; posting again with the
            // same tag and id would replace the one shown.
            NotificationManagerCompat.from(ctx).notify("FCM Service", notificationId++, notification)
        }

        @JvmStatic
        fun createNotificationChannel(context: Context) {
            // NotificationChannel exists only from API 26 (O), and NotificationCompat ignores the
            // channel id below that; with the cloud_messaging flag off, no channel is created
            // here.
            if (context.resources.getBoolean(R.bool.cloud_messaging) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel(CHANNEL_ID_NOTIFICATION,
                        AppStrings.format(context.getString(R.string.messaging_service_channel_name)),
                        IMPORTANCE_DEFAULT)
                    .let { context.getSystemService(NotificationManager::class.java).createNotificationChannel(it) }
            }
        }

        fun createTestNotification(context: Context) {
            createNotification(
                ctx = context,
                intent = Intent().also {
                    it.putExtras(Bundle().also {
                        it.putString("body", "Body")
                        it.putString("controls", "{\n   \"selectNavigation\":\"Alarm\"\n}")
                        it.putString("title", "TITLE")
                        it.putString("messageLink", "https://www.google.com/")
                    })
                },
                title = "Open Alarm",
                body = "Test notification"
            )
        }
    }
}
