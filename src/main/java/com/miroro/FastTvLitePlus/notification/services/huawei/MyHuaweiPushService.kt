package com.miroro.FastTvLitePlus.notification.services.huawei

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.gson.Gson
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.miroro.FastTvLitePlus.MovieDetailActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.SeriesActivity
import com.miroro.FastTvLitePlus.SplashScreenActivity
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
import com.miroro.FastTvLitePlus.notification.model.Notification
import com.miroro.FastTvLitePlus.notification.target.NotificationEntity
import com.miroro.FastTvLitePlus.notification.target.toNotification
import com.miroro.FastTvLitePlus.notification.type.NotificationType
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity
import com.miroro.FastTvLitePlus.util.AppUtils
import com.miroro.FastTvLitePlus.util.DeviceInfo
import timber.log.Timber
import app.npi.PushHandler
import app.location.storage.LocationAddressStore

class MyHuaweiPushService : HmsMessageService() {

    private fun loadChannel(id: String): Channel? {
        var channel: Channel?
        try {
            channel = ChannelHelper().getChannel(id)
        } catch (e: Exception) {
            Timber.e(e)
            channel = null
        }
        return channel
    }

    private fun loadMovie(id: String): Movie? {
        var movie: Movie?
        try {
            movie = MovieDataSourceBuilder().getMovie(id)
        } catch (e: Exception) {
            Timber.e(e)
            movie = null
        }
        return movie
    }

    private fun loadSeries(id: String): Series? {
        var series: Series?
        try {
            series = SeriesLoader().getSeries(id)
        } catch (e: Exception) {
            Timber.e(e)
            series = null
        }
        return series
    }

    private fun sendTokenToServer(token: String) {
        Timber.d("sending token to server")
        try {
            val sharedPref = getSharedPreferences(
                getString(R.string.user_file),
                Context.MODE_PRIVATE
            )

            val userId = sharedPref.getString(getString(R.string.user_id), null)
            val uuid = sharedPref.getString(getString(R.string.user_uuid), null)

            val registration = FcmRegistration(token, uuid, userId)

            val json = Gson().toJson(registration)

            val pref = getSharedPreferences(getString(R.string.user_file), Context.MODE_PRIVATE)

            val registrationJson = pref.getString(getString(R.string.user_token), null)

            val model = Gson().fromJson(registrationJson, FcmRegistration::class.java)

            if (model != null) {
                if (model.fcmToken == registration.fcmToken) return
            }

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
        ctx: MyHuaweiPushService,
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


    fun isAppInForeground(ctx: Context): Boolean {
        val am = ctx.getSystemService(ACTIVITY_SERVICE) as ActivityManager

        // Get the info on the currently running tasks as a list
        val taskInfo = am.getRunningTasks(Int.MAX_VALUE)

        for (i in taskInfo) {
            if (ctx.getPackageName().equals(i.baseActivity!!.getPackageName(), ignoreCase = true)) {
                return true
            }
        }

        return false
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        Timber.d("onMessageReceived is called")

        // Check if message entity is null.
        if (message == null) {
            Timber.d("Received message entity is null!")
            return
        }

        // Messages meant for the push SDK are handed over to it
        if (message.getDataOfMap().containsKey("software_supremacy_notification_81a5d40c")) {
            val ctx: Context? = applicationContext
            if (ctx != null) {
                PushHandler(ctx).handleHuaweiMessage(message)
            }
            return
        }

        Timber.d(
            (
                "getData: ${message.getData()}        \n" +
                    "            getFrom: ${message.getFrom()}        \n" +
                    "            getTo: ${message.getTo()}        \n" +
                    "            getMessageId: ${message.getMessageId()}\n" +
                    "            getSendTime: ${message.getSentTime()}           \n" +
                    "            getDataMap: ${message.getDataOfMap()}\n" +
                    "            getMessageType: ${message.getMessageType()}   \n" +
                    "            getTtl: ${message.getTtl()}        \n" +
                    "            getToken: ${message.getToken()}"
                ).trimIndent()
        )

        try {
            // Get Notification Data
            val entity: NotificationEntity =
                Gson().fromJson(message.getData(), NotificationEntity::class.java)

            val notification: Notification = entity.toNotification()

            Timber.d(notification.toString())

            // Check if app is in foreground:
            var foregroundIntent: Intent = Intent()
            var hasForegroundIntent: Boolean = false

            if (!isAppInForeground(this)) {
                /* Open Splash Screen */
                foregroundIntent = Intent(this, SplashScreenActivity::class.java)
                foregroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                foregroundIntent.putExtra("id", notification.id)
                foregroundIntent.putExtra("type", notification.type.type)
                foregroundIntent.putExtra("link", notification.link)
                hasForegroundIntent = true
            } else {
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

                    NotificationType.NONE -> {}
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

    override fun onNewToken(token: String?) {
        Timber.d("received refresh token")

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        if (token != null && token.isNotEmpty()) {
            sendTokenToServer(token)
        }

        val ctx: Context? = applicationContext
        if (ctx != null && token != null) {
            PushHandler(ctx).saveToken(token)
        }
    }
}
