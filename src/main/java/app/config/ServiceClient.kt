package app.config

import app.services.ServicesInitializer

/**
 * Wrapper class, that's used to request either Firebase or AppGallery configs
 * based on the availability of type of google play services
 */
class ServiceClient private constructor(private val state: ConfigBackend) {
    fun release() {
        when (state) {
            is ConfigBackend.FirebaseBackend -> state.firebase.fetchAndActivate()
            is ConfigBackend.AppGalleryBackend -> state.appGallery.fetchAndApply()
            ConfigBackend.NoBackend -> TODO()
        }
    }

    fun getString(key: String): String = when (state) {
        is ConfigBackend.FirebaseBackend -> state.firebase.getString(key)
        is ConfigBackend.AppGalleryBackend -> state.appGallery.getString(key)
        ConfigBackend.NoBackend -> TODO()
    }

    /**
     * Invokes one of two configuration methods, based on the service client instance: Firebase or AppGallery
     * @param firebaseDefaults remote config resource
     * @param appGalleryDefaults remote config resource
     */
    fun configure(firebaseDefaults: Int, appGalleryDefaults: Int) {
        // Only the defaults resource for the chosen backend is applied; the other argument is
        // ignored.
        when (state) {
            is ConfigBackend.FirebaseBackend -> state.firebase.setDefaults(firebaseDefaults)
            is ConfigBackend.AppGalleryBackend -> state.appGallery.applyDefaults(appGalleryDefaults)
            ConfigBackend.NoBackend -> TODO()
        }
    }

    companion object {
        private val LOCK = Any()

        /**
         * The constructor is private, so every instance comes through here.
         */
        fun create(servicesInitializer: ServicesInitializer): ServiceClient = synchronized(LOCK) {
            synchronized(LOCK) {
                val backend = BackendFactory.create(servicesInitializer)
                // Since NoBackend is rejected here, an instance only ever holds a Firebase or
                // AppGallery backend.
                require(backend != ConfigBackend.NoBackend) { "No service available!" }

                ServiceClient(backend)
            }
        }
    }
}
