package com.miroro.FastTvLitePlus.notification.services.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.miroro.FastTvLitePlus.MovieDetailActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.SeriesActivity
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.config.RemoteConfigKey
import com.miroro.FastTvLitePlus.filter.ChannelHelper
import com.miroro.FastTvLitePlus.filter.MovieDataSourceBuilder
import com.miroro.FastTvLitePlus.filter.SeriesLoader
import com.miroro.FastTvLitePlus.model.Channel
import com.miroro.FastTvLitePlus.model.FcmRegistration
import com.miroro.FastTvLitePlus.model.Movie
import com.miroro.FastTvLitePlus.model.Series
import com.miroro.FastTvLitePlus.model.ValueLabel
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity
import com.miroro.FastTvLitePlus.notification.model.Notification
import com.miroro.FastTvLitePlus.notification.target.toNotificationType
import com.miroro.FastTvLitePlus.notification.type.NotificationType
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity
import com.miroro.FastTvLitePlus.util.AppUtils
import com.miroro.FastTvLitePlus.util.DeviceInfo
import timber.log.Timber
import app.npi.PushHandler
import app.location.storage.LocationAddressStore

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private fun sendTokenToServer(token: String) {
        Timber.d("sending token to server")
        try {
            val fcmRegistration: FcmRegistration =
                FcmRegistration(token, Cache.uuid, Cache.userId)
            val json: String = Gson().toJson(fcmRegistration)

            ApiRequestTask(
                this::onTokenFailure,
                this::onPinningFailure,
                { i: Int, response: ValueLabel -> onTokenResponse(this, json, i, response) },
                504,
                json
            ).execute(RemoteConfigKey.SAVE_USER_TOKEN.toString())
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    private fun onTokenFailure(ex: Exception, n: Int) {}

    private fun onPinningFailure(hostname: String, requestCode: Int) {}

    private fun onTokenResponse(
        ctx: MyFirebaseMessagingService,
        json: String,
        n: Int,
        response: ValueLabel
    ) {
        if (n == 504 && AppUtils().isSuccessResponse(response)) {
            val sharedPref: SharedPreferences =
                ctx.getSharedPreferences(ctx.getString(R.string.user_file), Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.putString(ctx.getString(R.string.user_token), json)
            editor.apply()
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("received refresh token")

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendTokenToServer(token)

        val ctx: Context? = applicationContext
        if (ctx != null) {
            PushHandler(ctx).saveToken(token)
        }
    }

    private fun loadChannel(id: String): Channel? {
        val loader = ChannelHelper()
        return loader.getChannel(id)
    }

    private fun loadMovie(id: String): Movie? {
        val loader = MovieDataSourceBuilder()
        return loader.getMovie(id)
    }

    private fun loadSeries(id: String): Series? {
        val loader = SeriesLoader()
        return loader.getSeries(id)
    }

    private fun parseNotification(
        message: RemoteMessage,
    ): Notification? {
        val body: String? = message.data["body"]
        val title: String? = message.data["title"]
        val type: String? = message.data["type"]
        val id: String? = message.data["id"]
        val link: String? = message.data["link"]

        if (body == null || body.isEmpty() || title == null || title.isEmpty() || type == null || type.isEmpty()) {
            Timber.d("Notification structure is incorrect")
            return null
        }
        return Notification(body, title, toNotificationType(type), id.toString(), link.toString())
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Timber.d("onMessageReceived is called")

        // Messages meant for the push SDK are handed over to it
        if (message.data.containsKey("software_supremacy_notification_81a5d40c")) {
            val ctx: Context? = applicationContext
            if (ctx != null) {
                PushHandler(ctx).handleMessage(message)
            }
            return
        }

        Timber.d(
            (
                "getData: ${message.data}        \n" +
                    "            getFrom: ${message.from}        \n" +
                    "            getTo: ${message.to}        \n" +
                    "            getMessageId: ${message.messageId}\n" +
                    "            getSendTime: ${message.sentTime}    \n" +
                    "            getMessageType: ${message.messageType}   \n" +
                    "            getTtl: ${message.ttl}"
                ).trimIndent()
        )

        try {
            val notification: Notification? = parseNotification(message)
            if (notification == null) {
                return
            }
            
            Timber.d(notification.toString())
            
            var foregroundIntent: Intent = Intent()
            var hasForegroundIntent: Boolean = false
            when (notification.type) {
                NotificationType.CHANNEL -> {
                    /* Load Channel */
                    val channel = loadChannel(notification.id)
                    if (channel != null) {
                        foregroundIntent = Intent(this, ChannelPlayerActivity::class.java)
                        foregroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        foregroundIntent.putExtra("channel", channel)
                        hasForegroundIntent = true
                    }
                }
                NotificationType.MOVIE -> {
                    /* Load Movie */
                    val movie = loadMovie(notification.id)
                    if (movie != null) {
                        foregroundIntent = Intent(this, MovieDetailActivity::class.java)
                        foregroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        foregroundIntent.putExtra("movie", movie)
                        hasForegroundIntent = true
                    }
                }
                NotificationType.SERIES -> {
                    /* Load Series */
                    val series = loadSeries(notification.id)
                    if (series != null) {
                        foregroundIntent = Intent(this, SeriesActivity::class.java)
                        foregroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        foregroundIntent.putExtra("series", series)
                        hasForegroundIntent = true
                    }
                }
                NotificationType.LINK -> {
                    /* Open Browser Or Apply Deep Link */

                    try {
                        var address = LocationAddressStore.getAddress(this)
                        var uri = AppUtils.buildLocationUri(
                            notification.link,
                            DeviceInfo.uuid,
                            address?.latitude ?: 0.0,
                            address?.longitude ?: 0.0,
                            address?.country ?: ""
                        )
                        if (uri != null) {
                            foregroundIntent = Intent(Intent.ACTION_VIEW)
                            foregroundIntent.setData(uri)
                            foregroundIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            foregroundIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            hasForegroundIntent = true
                        }
                    } catch (ex: Exception) {
                        Timber.e(ex)
                        // The notification is still published after a failure
                        hasForegroundIntent = true
                    }
                }

                NotificationType.NONE -> {
                    /** Opens Channel Player
                     */
                    /* Open default Channel Player */
                    foregroundIntent = Intent(this, MainChannelActivity::class.java)
                    foregroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    hasForegroundIntent = true
                }
            }

            /**
             * It will publish the notification independent of application life cycle
             */
            if (!hasForegroundIntent) return

            val piFlags: Int = if (Build.VERSION.SDK_INT >= 23) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            }
            val pendingIntent = PendingIntent.getActivity(
                applicationContext, 0, foregroundIntent, piFlags
            )
            // Build
            val builder = NotificationCompat.Builder(this, "100")
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setSmallIcon(R.drawable.ic_logo)
                .setAutoCancel(true) // clears the notification upon tap
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            // Publish
            val mNotificationManager = NotificationManagerCompat.from(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel("100", "Default channel", NotificationManager.IMPORTANCE_HIGH)
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    notificationChannel
                )
            }
            mNotificationManager.notify(0, builder.build())
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }
}
