/*
 * Builds the app's service objects by forwarding to each type's own factory or constructor;
 * createNotificationSender and createPushRegistry both take the ServicesInitializer that
 * createConsoleApp returns, so that one is created first.
 */
package com.miroro.FastTvLitePlus.di

import android.content.Context
import app.location.LocationProvider
import app.npi.NPI
import app.services.ServicesInitializer
import com.miroro.FastTvLitePlus.notification.NotificationSender

/**
 * Each call builds a new object.
 */
object ServiceProvider {
    fun createConsoleApp(context: Context): ServicesInitializer {
        return ServicesInitializer.create(context)
    }

    /**
     * NotificationSender.create takes the initializer before the context, the reverse of this
     * method's parameter order.
     */
    fun createNotificationSender(context: Context, consoleApp: ServicesInitializer): NotificationSender {
        return NotificationSender.create(consoleApp, context)
    }

    fun createPushRegistry(context: Context, consoleApp: ServicesInitializer): LocationProvider {
        return LocationProvider.create(context, consoleApp)
    }

    fun createPreferenceStore(context: Context): NPI {
        return NPI(context)
    }
}
