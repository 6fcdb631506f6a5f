/*
 * Base activity that injects dependencies into MainChannelActivity once its context is available,
 * using a Hilt component manager that is built lazily on first use. The constructor registers a
 * listener that calls inject. inject casts the component from generatedComponent to
 * MainChannelComponent and hands it this activity. The ViewModel factory is wrapped by Hilt's
 * activity factory.
 */
package com.miroro.FastTvLitePlus.newversion;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.miroro.FastTvLitePlus.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MainChannelActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager component;

    private final Object componentLock = new Object();

    /**
     * Makes inject run the component's inject at most once per activity instance, even if inject
     * is called again.
     */
    private boolean injected = false;

    Hilt_MainChannelActivity() {
        // Registered in the constructor so injection happens when ComponentActivity dispatches
        // context availability, before subclass code that runs after super.onCreate.
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (component == null) {
            synchronized (componentLock) {
                // Checked again under the lock so two threads that both saw null do not each
                // create a manager.
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The object from generatedComponent() must implement MainChannelComponent, or this cast throws
            // ClassCastException.
            MainChannelComponent mainChannelComponent = (MainChannelComponent) generatedComponent();
            // Works only when the concrete class is MainChannelActivity; any other subclass makes
            // this cast throw ClassCastException.
            mainChannelComponent.inject((MainChannelActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory is used for ViewModels it manages, with the superclass factory passed in
        // as the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
