/*
 * Maps the services availability state to a remote config backend: GMS gives a Firebase client,
 * HMS gives an AppGallery client, and no services gives NoBackend.
 */
package app.config

import app.config.agconnect.AgConnectConfigClient
import app.config.firebase.FirebaseConfigClient
import app.services.AvailabilityState
import app.services.ServicesInitializer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.huawei.agconnect.remoteconfig.AGConnectConfig

class BackendFactory {
    companion object {
        /**
         * This when is used as a value with no else branch, so it has to cover every state.
         */
        fun create(servicesInitializer: ServicesInitializer): ConfigBackend = when (servicesInitializer.state) {
            is AvailabilityState.GmsAvailable -> ConfigBackend.FirebaseBackend(
                FirebaseConfigClient(
                    FirebaseRemoteConfig.getInstance()
                )
            )
            is AvailabilityState.HmsAvailable -> ConfigBackend.AppGalleryBackend(
                AgConnectConfigClient(
                    AGConnectConfig.getInstance()
                )
            )
            // Unavailable is matched by equality rather than is, so it is a single object.
            AvailabilityState.Unavailable -> ConfigBackend.NoBackend
        }
    }
}
