/*
 * Shared constants: the placeholder for unknown values, the preferences file and key names, and
 * endpoint paths.
 */
package com.gateway.uidlib.utils

internal object Constants {
    const val UNKNOWN = "N/A"
    object SharedPref {
        const val FILE_KEY = "uid-lib"
        /**
         * Each key begins with the file name, then a fixed suffix.
         */
        const val UUID_KEY = "uid-libJxF5tLVe"
        const val USER_ID_KEY = "uid-libFJF3eLrc"
        const val ADVERTISING_ID_KEY = "uid-libBxA1tdmz"
    }
    object Endpoints {
        const val GET_USER_ID = "get-user-id"
    }
}
