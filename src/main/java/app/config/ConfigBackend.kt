/*
 * A closed set of config backends, where each case holds its client and NoBackend holds none.
 */
package app.config

import app.config.agconnect.AgConnectConfigClient
import app.config.firebase.FirebaseConfigClient

sealed class ConfigBackend {
    class FirebaseBackend(val firebase: FirebaseConfigClient) : ConfigBackend()
    class AppGalleryBackend(val appGallery: AgConnectConfigClient) : ConfigBackend()
    object NoBackend : ConfigBackend()
}
