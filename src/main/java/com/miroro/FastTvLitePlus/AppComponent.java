package com.miroro.FastTvLitePlus;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.location.LocationProvider;
import app.npi.NPI;
import app.services.ServicesInitializer;

import com.miroro.FastTvLitePlus.di.ApiClientProvider;
import com.miroro.FastTvLitePlus.di.AuthProvider;
import com.miroro.FastTvLitePlus.di.ChannelStoreProvider;
import com.miroro.FastTvLitePlus.di.ConfigProvider;
import com.miroro.FastTvLitePlus.download_manager.DownloadCompletedReceiver;
import com.miroro.FastTvLitePlus.download_manager.DownloadedFileHelperImpl;
import com.miroro.FastTvLitePlus.download_manager.ReceiverInjector;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.newversion.MainChannelInjector;
import com.miroro.FastTvLitePlus.notification.NotificationSender;
import com.miroro.FastTvLitePlus.update.NoUpdateActivityViewModel;
import com.miroro.FastTvLitePlus.update.NoUpdateViewModelLoader;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Application-wide component. Activity, retained and view-model components below read its
 * providers through componentImpl.
 */
public final class AppComponent extends AppComponentBase {
  private final ApplicationContextModule applicationContextModule;

  private final AppComponent componentImpl = this;

  private Provider<NPI> sharedPrefsProvider;

  private Provider<ServicesInitializer> dataStoreProvider;

  private Provider<LocationProvider> newVersionProvider;

  private Provider<NotificationSender> updateProvider;

  /**
   * Private, so AppComponentBuilder.build is the only way to create one.
   */
  private AppComponent(ApplicationContextModule applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);

  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  private ServicesInitializer provideDataStore() {
    return ConfigProvider.provideConfig(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Reads dataStoreProvider, so calling this before initialize has run would throw
   * NullPointerException.
   */
  private NotificationSender provideUpdateRepo() {
    return ChannelStoreProvider.provideChannelStore(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataStoreProvider.get());
  }

  /**
   * No provider field backs this, so every injected receiver gets its own new
   * DownloadedFileHelperImpl.
   */
  private DownloadedFileHelperImpl newDownloadManager() {
    return new DownloadedFileHelperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Each id must match its case in SwitchingProvider.get, and ids do not follow field order. For
   * example, newVersionProvider uses 1 and dataStoreProvider uses 2. provideNewVersionRepo and
   * provideUpdateRepo both read dataStoreProvider, so it must be assigned before either is called.
   */
  private void initialize(final ApplicationContextModule applicationContextModuleParam) {
    this.sharedPrefsProvider = DoubleCheck.provider(new SwitchingProvider<NPI>(componentImpl, 0));
    this.dataStoreProvider = DoubleCheck.provider(new SwitchingProvider<ServicesInitializer>(componentImpl, 2));
    this.newVersionProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(componentImpl, 1));
    this.updateProvider = DoubleCheck.provider(new SwitchingProvider<NotificationSender>(componentImpl, 3));
  }

  private DownloadCompletedReceiver injectReceiver(DownloadCompletedReceiver instance) {
    ReceiverInjector.injectReceiverField(instance, newDownloadManager());
    return instance;
  }

  /**
   * Reads dataStoreProvider, so it depends on initialize having assigned that field.
   */
  private LocationProvider provideNewVersionRepo() {
    return ApiClientProvider.provideApiClient(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataStoreProvider.get());
  }

  private NPI provideSharedPrefs() {
    return AuthProvider.provideAuthClient(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Nothing is injected into the application object; the body is empty.
   */
  @Override
  public void inject(MytvApp mytvApp) {
  }

  /**
   * Each call returns a new ActivityRetainedCBuilder bound to this component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(componentImpl);
  }

  @Override
  public void inject(DownloadCompletedReceiver downloadCompletedReceiver) {
    injectReceiver(downloadCompletedReceiver);
  }

  /**
   * Holds the module until build(), which passes it to the private constructor.
   */
  public static final class AppComponentBuilder {
    private ApplicationContextModule applicationContextModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      Preconditions.checkNotNull(applicationContextModule);
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    public AppComponentBase build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new AppComponent(applicationContextModule);
    }
  }

  /**
   * View-model component created by ViewModelCBuilder.build with the SavedStateHandle it was given.
   */
  private static final class ViewModelCImpl extends ViewModelCBase {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<NoUpdateActivityViewModel> noUpdateViewModelProvider;

    private ViewModelCImpl(AppComponent componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle c0Param) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(c0Param);

    }

    private void initialize(final SavedStateHandle c0Param) {
      this.noUpdateViewModelProvider = new NoUpdateViewModelProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 0);
    }

    /**
     * Keys are fully qualified class names held as string literals. Renaming or moving
     * NoUpdateActivityViewModel leaves this key stale unless it is edited too.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.of("com.miroro.FastTvLitePlus.update.NoUpdateActivityViewModel", ((Provider) (noUpdateViewModelProvider)));
    }

    /**
     * get() builds a new NoUpdateActivityViewModel on every call. Only id 0 is handled; any other
     * id throws AssertionError.
     */
    private static final class NoUpdateViewModelProvider<T> implements Provider<T> {
      private final int id;

      NoUpdateViewModelProvider(AppComponent componentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0:
          return (T) new NoUpdateActivityViewModel();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-level component. It injects each activity from the application component's providers
   * rather than keeping its own.
   */
  private static final class ActivityCImpl extends ActivityCBase {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCImpl(AppComponent componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory(
        ) {
      // Each call builds a new ViewModelCBuilder tied to this component's retained parent.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentImpl.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(componentImpl, activityRetainedCImpl));
    }

    /**
     * Builds a new key set from NoUpdateViewModelLoader on every call.
     */
    public Set<String> getViewModelKeys() {
      return ImmutableSet.of(NoUpdateViewModelLoader.loadViewModelClassName());
    }

    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      LauncherActivityFieldInjector.injectSettings(instance, componentImpl.sharedPrefsProvider.get());
      return instance;
    }

    /**
     * All three values come from application-level providers. The field names do not match the
     * types, e.g. newVersionProvider gives the LocationProvider.
     */
    private MainChannelActivity injectMainChannelActivity(MainChannelActivity instance) {
      MainChannelInjector.injectNpi(instance, componentImpl.sharedPrefsProvider.get());
      MainChannelInjector.injectLocationProvider(instance, componentImpl.newVersionProvider.get());
      MainChannelInjector.injectNotificationSender(instance, componentImpl.updateProvider.get());
      return instance;
    }

    /**
     * Receives the same provider that MainChannelActivity gets as its second dependency.
     */
    private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
      SplashScreenBinder.setSplashListener(instance, componentImpl.newVersionProvider.get());
      return instance;
    }

    @Override
    public void inject(LauncherActivity launcherActivity) {
      injectLauncherActivity(launcherActivity);
    }

    @Override
    public void inject(MainChannelActivity mainChannelActivity) {
      injectMainChannelActivity(mainChannelActivity);
    }

    /**
     * The splash screen is injected through this callback instead of an inject method.
     */
    @Override
    public void onSplashReady(SplashScreenActivity splashScreenActivity) {
      injectSplashScreenActivity(splashScreenActivity);
    }

    /**
     * build() passes the stored handle to ViewModelCImpl, so lifecycleOwner() or savedStateHandle() must be called
     * first.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      private final AppComponent componentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private SavedStateHandle lifecycleOwner;

      private ViewModelCBuilder(AppComponent componentImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.componentImpl = componentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle lifecycleOwner) {
        lifecycleOwner(lifecycleOwner);
        return this;
      }

      public ViewModelCBuilder lifecycleOwner(SavedStateHandle lifecycleOwner) {
        Preconditions.checkNotNull(lifecycleOwner);
        this.lifecycleOwner = lifecycleOwner;
        return this;
      }

      @Override
      public ViewModelCBase build() {
        Preconditions.checkBuilderRequirement(lifecycleOwner, SavedStateHandle.class);
        return new ViewModelCImpl(componentImpl, activityRetainedCImpl, lifecycleOwner);
      }
    }
  }

  /**
   * build() passes the stored activity to ActivityCImpl, so setActivity() or activity() must be called first.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(AppComponent componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      setActivity(activity);
      return this;
    }

    public ActivityCBuilder setActivity(Activity activity) {
      Preconditions.checkNotNull(activity);
      this.activity = activity;
      return this;
    }

    @Override
    public ActivityCBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(componentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Retained component that creates ActivityCBuilder instances for its activities.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedCBase {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider componentManagerProvider;

    private ActivityRetainedCImpl(AppComponent componentImpl) {
      this.componentImpl = componentImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Stored as a raw provider; getActivityRetainedLifecycle() casts its result when reading it.
      this.componentManagerProvider = DoubleCheck.provider(new ComponentManagerProvider<Object>(componentImpl, activityRetainedCImpl, 0));
    }

    @SuppressWarnings("unchecked")
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return ((Provider<ActivityRetainedLifecycle>) componentManagerProvider).get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(componentImpl, activityRetainedCImpl);
    }

    /**
     * Only id 0 is handled; any other id makes get() throw AssertionError. The component arguments
     * are not kept.
     */
    private static final class ComponentManagerProvider<T> implements Provider<T> {
      private final int id;

      ComponentManagerProvider(AppComponent componentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Each build() call returns a new ActivityRetainedCImpl, not a shared one.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppComponent componentImpl;

    private ActivityRetainedCBuilder(AppComponent componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ActivityRetainedCBase build() {
      return new ActivityRetainedCImpl(componentImpl);
    }
  }

  // Creates the application-wide binding selected by id.
  @SuppressWarnings("unchecked")
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final AppComponent componentImpl;

    private final int id;

    SwitchingProvider(AppComponent componentImpl, int id) {
      this.componentImpl = componentImpl;
      this.id = id;
    }

    /**
     * An unknown id throws AssertionError. Ids are fixed in initialize: 0 NPI, 1
     * LocationProvider, 2 ServicesInitializer, 3 NotificationSender.
     */
    @Override
    public T get() {
      switch (id) {
        case 0:
        return (T) componentImpl.provideSharedPrefs();

        case 1:
        return (T) componentImpl.provideNewVersionRepo();

        case 2:
        return (T) componentImpl.provideDataStore();

        case 3:
        return (T) componentImpl.provideUpdateRepo();

        default: throw new AssertionError(id);
      }
    }
  }
}
