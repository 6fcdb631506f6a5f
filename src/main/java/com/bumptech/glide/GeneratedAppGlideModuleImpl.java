package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.miroro.FastTvLitePlus.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Generated-style code kept by hand, as Glide's annotation processor writes it beside GlideApp:
 * Glide finds this class by name and builds every request manager as the app's GlideRequests, so
 * the casts in GlideApp hold. The app has no AppGlideModule of its own to wrap.
 */
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
