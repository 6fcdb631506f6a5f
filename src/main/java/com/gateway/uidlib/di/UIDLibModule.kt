/*
 * Lazily creates and holds the library's shared dependencies: a private SharedPreferences file
 * named by Constants, and the Google and Huawei API availability singletons. Each is built on
 * first access and then reused.
 */
package com.gateway.uidlib.di

import android.content.Context
import android.content.SharedPreferences

import com.gateway.uidlib.utils.Constants
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

internal class UIDLibModule(context: Context) {

    /**
     * The lazy block keeps a reference to context until the preferences are first read.
     */
    val sharedPreferences by lazy { provideSharedPref(context) }
    val googleApiAvailability by lazy { GoogleApiAvailability.getInstance() }
    val huaweiApiAvailability by lazy { HuaweiApiAvailability.getInstance() }

    private fun provideSharedPref(context: Context): SharedPreferences =
        context.getSharedPreferences(Constants.SharedPref.FILE_KEY, Context.MODE_PRIVATE)

}
