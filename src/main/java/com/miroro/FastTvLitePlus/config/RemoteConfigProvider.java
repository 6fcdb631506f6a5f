/*
 * Lazily builds one ServiceClient from the application context, configured with two remote config
 * XML resources. Later callers, such as RemoteConfigKey, all receive that same client.
 */
package com.miroro.FastTvLitePlus.config;

import android.content.Context;

import com.miroro.FastTvLitePlus.MytvApp;
import com.miroro.FastTvLitePlus.R;

import app.services.ServicesInitializer;
import app.config.ServiceClient;

public class RemoteConfigProvider {

    private static ServiceClient instance;

    public static ServiceClient getInstance() {
        if (instance == null) {
            // The first call needs MytvApp.instance to be set already, since its context seeds the
            // services initializer.
            Context context = MytvApp.instance.getApplicationContext();
            ServicesInitializer servicesInitializer = ServicesInitializer.Companion.create(context);
            ServiceClient client = ServiceClient.Companion.create(servicesInitializer);
            client.configure(R.xml.firebase_remote_config, R.xml.app_gallary_remote_config);
            // The field is assigned only after configure returns, so if configure throws, instance
            // stays null and the next call builds the client again.
            instance = client;
        }
        return instance;
    }
}
