/*
 * Builds the app's service objects for manual wiring. createServicesInitializer must run first,
 * because the notification sender and the location provider both take its result, while NPI needs
 * only a context.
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
    fun createServicesInitializer(context: Context): ServicesInitializer {
        return ServicesInitializer.create(context)
    }

    /**
     * The arguments are passed on in the opposite order, because NotificationSender.create takes
     * the initializer before the context.
     */
    fun createNotificationSender(context: Context, servicesInitializer: ServicesInitializer): NotificationSender {
        return NotificationSender.create(servicesInitializer, context)
    }

    fun createLocationProvider(context: Context, servicesInitializer: ServicesInitializer): LocationProvider {
        return LocationProvider.create(context, servicesInitializer)
    }

    fun createNpi(context: Context): NPI {
        return NPI(context)
    }
}
