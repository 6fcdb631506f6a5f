/*
 * Abstract application-level component type that AppComponent extends, combining AppInjector,
 * ReceiverComponent and the Hilt entry point for building retained components.
 */
package com.miroro.FastTvLitePlus;

import com.miroro.FastTvLitePlus.download_manager.ReceiverComponent;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AppComponentBase implements AppInjector, ReceiverComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
}
