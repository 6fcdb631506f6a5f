/*
 * Builds the application's dependency graph and hands out nested components for the
 * retained-activity scope, for activities and for view models. AppComponentBuilder requires an
 * ApplicationContextModule, and the constructor then runs initialize, which wraps each
 * application-wide binding (NPI, ServicesInitializer, LocationProvider, NotificationSender) in a
 * DoubleCheck around a SwitchingProvider, so each is created on its first get and then reused.
 * Control flows downward: retainedComponentBuilder yields an ActivityRetainedCImpl, whose
 * activityComponentBuilder yields an ActivityCImpl that injects activities from the shared
 * providers, and that component's factory builds a ViewModelCImpl per SavedStateHandle. Nested
 * components keep a reference to this instance and read its fields directly.
 */
package com.miroro.FastTvLitePlus;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.location.LocationProvider;
import app.npi.NPI;
import app.services.ServicesInitializer;

import com.miroro.FastTvLitePlus.di.LocationProviderFactory;
import com.miroro.FastTvLitePlus.di.NpiFactory;
import com.miroro.FastTvLitePlus.di.NotificationSenderFactory;
import com.miroro.FastTvLitePlus.di.ServicesInitializerFactory;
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

public final class AppComponent extends AppComponentBase {
  /**
   * Supplies the Context for every provide method and the Application for ActivityCImpl's
   * view-model factory, which reads this field through componentImpl.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Self-reference handed to the static nested providers and builders, which have no other way to
   * reach this instance's private provide methods and provider fields.
   */
  private final AppComponent componentImpl = this;

  /**
   * Each provider field is null until initialize runs and then holds a DoubleCheck wrapper, so its
   * binding is built on the first get and reused afterwards.
   */
  private Provider<NPI> npiProvider;

  private Provider<ServicesInitializer> servicesInitializerProvider;

  private Provider<LocationProvider> locationProviderProvider;

  private Provider<NotificationSender> notificationSenderProvider;

  /**
   * Private, so instances come only from AppComponentBuilder.build, which has already rejected a
   * missing module; the providers read the module later, when first queried.
   */
  private AppComponent(ApplicationContextModule applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);

  }

  /**
   * Each call returns a fresh builder with no module set.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Builds a new ServicesInitializer on every call; sharing comes only from the DoubleCheck around
   * SwitchingProvider id 2.
   */
  private ServicesInitializer provideServicesInitializer() {
    return ServicesInitializerFactory.provideServicesInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Reads servicesInitializerProvider, so calling this before initialize has run would throw
   * NullPointerException.
   */
  private NotificationSender provideNotificationSender() {
    // servicesInitializerProvider.get() returns the cached instance, so the NotificationSender and
    // the LocationProvider are built over the same ServicesInitializer.
    return NotificationSenderFactory.provideNotificationSender(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), servicesInitializerProvider.get());
  }

  /**
   * Not cached: each injected DownloadCompletedReceiver gets its own helper built from the
   * application Context.
   */
  private DownloadedFileHelperImpl newDownloadedFileHelper() {
    return new DownloadedFileHelperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Each id must match its case in SwitchingProvider.get, and ids do not follow field order. For
   * example, locationProviderProvider uses 1 and servicesInitializerProvider uses 2. provideLocationProvider and
   * provideNotificationSender both read servicesInitializerProvider, so it must be assigned before either is called.
   */
  private void initialize(final ApplicationContextModule applicationContextModuleParam) {
    // DoubleCheck.provider makes the first get run the SwitchingProvider switch and later gets
    // return that same object, giving one instance per AppComponent.
    this.npiProvider = DoubleCheck.provider(new SwitchingProvider<NPI>(componentImpl, 0));
    this.servicesInitializerProvider = DoubleCheck.provider(new SwitchingProvider<ServicesInitializer>(componentImpl, 2));
    this.locationProviderProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(componentImpl, 1));
    this.notificationSenderProvider = DoubleCheck.provider(new SwitchingProvider<NotificationSender>(componentImpl, 3));
  }

  /**
   * Sets the receiver's downloaded-file helper and hands back the same receiver object.
   */
  private DownloadCompletedReceiver injectReceiver(DownloadCompletedReceiver instance) {
    ReceiverInjector.injectDownloadedFileHelper(instance, newDownloadedFileHelper());
    return instance;
  }

  /**
   * Reads servicesInitializerProvider, so it depends on initialize having assigned that field.
   */
  private LocationProvider provideLocationProvider() {
    return LocationProviderFactory.provideLocationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), servicesInitializerProvider.get());
  }

  /**
   * Like the other provide methods, it is reached only through SwitchingProvider, here with id 0.
   */
  private NPI provideNpi() {
    return NpiFactory.provideNpi(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Performs no injection; MytvApp receives nothing from this component.
   */
  @Override
  public void inject(MytvApp mytvApp) {
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Returns a new builder on each call; the retained component it later builds is not stored
    // here.
    return new ActivityRetainedCBuilder(componentImpl);
  }

  @Override
  public void inject(DownloadCompletedReceiver downloadCompletedReceiver) {
    // The returned receiver is ignored; injection happens on the object passed in.
    injectReceiver(downloadCompletedReceiver);
  }

  public static final class AppComponentBuilder {
    private ApplicationContextModule applicationContextModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      // A null module fails here at once rather than later in build.
      Preconditions.checkNotNull(applicationContextModule);
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    public AppComponentBase build() {
      // Fails if applicationContextModule was never called, so a component without a Context
      // cannot be built.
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

    /**
     * Unlike the application providers this one is not wrapped in DoubleCheck, so every get
     * creates a new NoUpdateActivityViewModel.
     */
    private Provider<NoUpdateActivityViewModel> noUpdateViewModelProvider;

    private ViewModelCImpl(AppComponent componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam);

    }

    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.noUpdateViewModelProvider = new NoUpdateViewModelProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 0);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keyed by the view model's fully qualified class name; the raw Provider cast lets a
      // Provider<NoUpdateActivityViewModel> sit in a Map<String, Provider<ViewModel>>.
      return ImmutableMap.of("com.miroro.FastTvLitePlus.update.NoUpdateActivityViewModel", ((Provider) (noUpdateViewModelProvider)));
    }

    /**
     * Only id is kept; the component arguments are accepted but not stored.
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
        // Id 0, the only one assigned in initialize, yields a new view model; any other id throws
        // AssertionError.
        switch (id) {
          case 0:
          return (T) new NoUpdateActivityViewModel();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for one Activity, created by ActivityCBuilder.build; it injects activities by
   * copying values out of the application-level providers.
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
      // Passes the Application, the view-model keys and a new ViewModelCBuilder bound to this
      // component's ActivityRetainedCImpl, so view models built through the factory share that
      // retained parent.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentImpl.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(componentImpl, activityRetainedCImpl));
    }

    public Set<String> getViewModelKeys() {
      // Returns a one-element set holding the class name that NoUpdateViewModelLoader supplies.
      return ImmutableSet.of(NoUpdateViewModelLoader.loadViewModelClassName());
    }

    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      // The same cached NPI that MainChannelActivity receives.
      LauncherActivityFieldInjector.injectNpi(instance, componentImpl.npiProvider.get());
      return instance;
    }

    /**
     * All three values come from application-level providers.
     */
    private MainChannelActivity injectMainChannelActivity(MainChannelActivity instance) {
      MainChannelInjector.injectNpi(instance, componentImpl.npiProvider.get());
      // If no LocationProvider exists yet, this get first causes the ServicesInitializer it
      // depends on to be created.
      MainChannelInjector.injectLocationProvider(instance, componentImpl.locationProviderProvider.get());
      // The NotificationSender is built over the same ServicesInitializer as the LocationProvider
      // injected just above.
      MainChannelInjector.injectNotificationSender(instance, componentImpl.notificationSenderProvider.get());
      return instance;
    }

    /**
     * Receives the same LocationProvider that MainChannelActivity gets.
     */
    private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
      SplashScreenBinder.injectLocationProvider(instance, componentImpl.locationProviderProvider.get());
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
     * SplashScreenActivity calls this from its onCreate.
     */
    @Override
    public void inject(SplashScreenActivity splashScreenActivity) {
      injectSplashScreenActivity(splashScreenActivity);
    }

    /**
     * build() passes the stored handle to ViewModelCImpl, so setSavedStateHandle() or savedStateHandle() must be called
     * first.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      private final AppComponent componentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private SavedStateHandle savedStateHandle;

      private ViewModelCBuilder(AppComponent componentImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.componentImpl = componentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
        // Delegates to setSavedStateHandle so both entry points share its null check.
        setSavedStateHandle(savedStateHandle);
        return this;
      }

      public ViewModelCBuilder setSavedStateHandle(SavedStateHandle savedStateHandle) {
        Preconditions.checkNotNull(savedStateHandle);
        this.savedStateHandle = savedStateHandle;
        return this;
      }

      @Override
      public ViewModelCBase build() {
        // Fails if no handle was set, before any ViewModelCImpl is created.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(componentImpl, activityRetainedCImpl, savedStateHandle);
      }
    }
  }

  /**
   * build() passes the stored activity to ActivityCImpl, so setActivity() or activity() must be called first.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity() or setActivity() is called; build() rejects it while still null.
     */
    private Activity activity;

    private ActivityCBuilder(AppComponent componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Routes through setActivity so a null activity is rejected on both paths.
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
      // This builder's retained component becomes the parent of the new ActivityCImpl.
      return new ActivityCImpl(componentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Retained-scope component that holds one lifecycle object and creates activity component
   * builders tied to itself.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedCBase {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Assigned once in initialize and wrapped in DoubleCheck, so the lifecycle is created on first
     * read and then kept for this component.
     */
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
      // Repeated calls on one ActivityRetainedCImpl return the same lifecycle object; separate
      // retained components each get their own.
      return ((Provider<ActivityRetainedLifecycle>) componentManagerProvider).get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call, but each points back at this retained component, so every activity
      // component built from it shares this parent.
      return new ActivityCBuilder(componentImpl, activityRetainedCImpl);
    }

    /**
     * Stores only id and creates a value on each get; caching comes from the DoubleCheck that
     * wraps it.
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
          // Id 0 creates a new ActivityRetainedLifecycle through Hilt's factory.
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
    /**
     * Needed because the provide methods are instance methods of AppComponent.
     */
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
      // Each case calls the provide method for its binding; because of the DoubleCheck wrapper, a
      // case normally runs only on the first get for this AppComponent.
      switch (id) {
        case 0:
        return (T) componentImpl.provideNpi();

        case 1:
        return (T) componentImpl.provideLocationProvider();

        case 2:
        return (T) componentImpl.provideServicesInitializer();

        case 3:
        return (T) componentImpl.provideNotificationSender();

        default: throw new AssertionError(id);
      }
    }
  }
}
