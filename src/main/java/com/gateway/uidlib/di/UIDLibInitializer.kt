/*
 * Builds the library's repository when constructed. It first detects which mobile services
 * platform the device offers, then creates the preference, advertising and network modules. It
 * passes them, with the caller's base URL and encryption pair, into UIDLibRepositoryImpl. The
 * detection must come first because AdvertisingModule receives the chosen serviceProvider. Both
 * availability fields stay public and mutable after construction.
 */
package com.gateway.uidlib.di

import android.content.Context
import com.gateway.uidlib.data.UIDLibRepositoryImpl
import com.gateway.uidlib.domain.entities.Services
import com.gateway.uidlib.domain.repository.Decryption
import com.gateway.uidlib.domain.repository.Encryption
import com.gateway.uidlib.domain.repository.UIDLibRepository
import com.gateway.uidlib.utils.PrefUtils
import com.google.android.gms.common.ConnectionResult

/**
 * Wires up the modules and builds the [UIDLibRepository].
 */
class UIDLibInitializer(context: Context, baseUrl: String, encryption: Encryption, decryption: Decryption) {

    /**
     * Assigned exactly once, at the end of init.
     */
    val repository: UIDLibRepository

    var isServicesAvailable = false
    /**
     * Stays None when neither platform check succeeds.
     */
    var serviceProvider: Services = Services.None

    init {
        val uidLibModule = UIDLibModule(context)
        // Must run before AdvertisingModule is built, otherwise it would always receive
        // Services.None.
        prepareAvailability(context, uidLibModule)

        val advertisingModule = AdvertisingModule(context, serviceProvider)
        val networkModule = NetworkModule()


        repository = UIDLibRepositoryImpl(
            context = context,
            baseUrl = baseUrl,
            prefUtils = PrefUtils(uidLibModule.sharedPreferences),
            encryption = encryption,
            decryption = decryption,
            okHttpClient = networkModule.okHttpClient,
            advertisingIdInfo = advertisingModule::getAdvertisingIdInfo,
        )
    }

    // A result of 0 means the mobile services are available
    private fun prepareAvailability(context: Context, uidLibModule: UIDLibModule) {
        // Google is checked first, so a device reporting both platforms is treated as Google.
        when {
            uidLibModule.googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS -> {
                serviceProvider = Services.Google
                isServicesAvailable = true
            }

            uidLibModule.huaweiApiAvailability.isHuaweiMobileServicesAvailable(context) == 0 -> {
                serviceProvider = Services.Huawei
                isServicesAvailable = true
            }

            else -> {
                // serviceProvider is not touched here and keeps its None default.
                isServicesAvailable = false
            }
        }
    }


}
