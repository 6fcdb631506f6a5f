/*
 * Injects MytvApp; HiltBaseApplication.onCreate calls it through the application component.
 */
package com.miroro.FastTvLitePlus;

public interface AppInjector {
    void inject(MytvApp mytvApp);
}
