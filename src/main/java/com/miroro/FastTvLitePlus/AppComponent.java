package com.miroro.FastTvLitePlus;

import android.app.Activity;

import androidx.lifecycle.c0;
import androidx.lifecycle.j0;

import app.location.LocationProvider;
import app.prefs.SharedPrefs;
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

import j.g.b.b.t_2;
import j.g.b.b.v;

import java.util.Map;
import java.util.Set;

/**
 * Application-wide component. Activity, retained and view-model components below read its
 * providers through componentImpl.
 */
public final class AppComponent extends AppComponentBase {
  private final k.a.b.d.e.a_2 applicationContextModule;

  private final AppComponent componentImpl = this;

  private n.a.a_2<SharedPrefs> sharedPrefsProvider;

  private n.a.a_2<ServicesInitializer> dataStoreProvider;

  private n.a.a_2<LocationProvider> newVersionProvider;

  private n.a.a_2<NotificationSender> updateProvider;

  /**
   * Private, so AppComponentBuilder.build is the only way to create one.
   */
  private AppComponent(k.a.b.d.e.a_2 applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);

  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  private ServicesInitializer provideDataStore() {
    return ConfigProvider.provideConfig(k.a.b.d.e.c.a(applicationContextModule));
  }

  /**
   * Reads dataStoreProvider, so calling this before initialize has run would throw
   * NullPointerException.
   */
  private NotificationSender provideUpdateRepo() {
    return ChannelStoreProvider.provideChannelStore(k.a.b.d.e.c.a(applicationContextModule), dataStoreProvider.get());
  }

  /**
   * No provider field backs this, so every injected receiver gets its own new
   * DownloadedFileHelperImpl.
   */
  private DownloadedFileHelperImpl newDownloadManager() {
    return new DownloadedFileHelperImpl(k.a.b.d.e.c.a(applicationContextModule));
  }

  /**
   * Each id must match its case in SwitchingProvider.get, and ids do not follow field order. For
   * example, newVersionProvider uses 1 and dataStoreProvider uses 2. provideNewVersionRepo and
   * provideUpdateRepo both read dataStoreProvider, so it must be assigned before either is called.
   */
  private void initialize(final k.a.b.d.e.a_2 applicationContextModuleParam) {
    this.sharedPrefsProvider = k.b.a_2.a(new SwitchingProvider<SharedPrefs>(componentImpl, 0));
    this.dataStoreProvider = k.b.a_2.a(new SwitchingProvider<ServicesInitializer>(componentImpl, 2));
    this.newVersionProvider = k.b.a_2.a(new SwitchingProvider<LocationProvider>(componentImpl, 1));
    this.updateProvider = k.b.a_2.a(new SwitchingProvider<NotificationSender>(componentImpl, 3));
  }

  private DownloadCompletedReceiver injectReceiver(DownloadCompletedReceiver instance) {
    ReceiverInjector.injectReceiverField(instance, newDownloadManager());
    return instance;
  }

  /**
   * Reads dataStoreProvider, so it depends on initialize having assigned that field.
   */
  private LocationProvider provideNewVersionRepo() {
    return ApiClientProvider.provideApiClient(k.a.b.d.e.c.a(applicationContextModule), dataStoreProvider.get());
  }

  private SharedPrefs provideSharedPrefs() {
    return AuthProvider.provideAuthClient(k.a.b.d.e.c.a(applicationContextModule));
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
  public k.a.b.d.c.b b() {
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
    private k.a.b.d.e.a_2 applicationContextModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder applicationContextModule(
        k.a.b.d.e.a_2 applicationContextModule) {
      k.b.b.b(applicationContextModule);
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    public AppComponentBase build() {
      k.b.b.a(applicationContextModule, k.a.b.d.e.a_2.class);
      return new AppComponent(applicationContextModule);
    }
  }

  /**
   * View-model component created by ViewModelCBuilder.a with the c0 it was given.
   */
  private static final class ViewModelCImpl extends ViewModelCBase {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private n.a.a_2<NoUpdateActivityViewModel> noUpdateViewModelProvider;

    private ViewModelCImpl(AppComponent componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, c0 c0Param) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(c0Param);

    }

    private void initialize(final c0 c0Param) {
      this.noUpdateViewModelProvider = new NoUpdateViewModelProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 0);
    }

    /**
     * Keys are fully qualified class names held as string literals. Renaming or moving
     * NoUpdateActivityViewModel leaves this key stale unless it is edited too.
     */
    @Override
    public Map<String, n.a.a_2<j0>> a() {
      return t_2.p("com.miroro.FastTvLitePlus.update.NoUpdateActivityViewModel", ((n.a.a_2) (noUpdateViewModelProvider)));
    }

    /**
     * get() builds a new NoUpdateActivityViewModel on every call. Only id 0 is handled; any other
     * id throws AssertionError.
     */
    private static final class NoUpdateViewModelProvider<T> implements n.a.a_2<T> {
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
    public k.a.b.d.d.a_2.b b(
        ) {
      // Each call builds a new ViewModelCBuilder tied to this component's retained parent.
      return k.a.b.d.d.b.a(k.a.b.d.e.b.a(componentImpl.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(componentImpl, activityRetainedCImpl));
    }

    /**
     * Builds a new key set from NoUpdateViewModelLoader on every call.
     */
    public Set<String> getViewModelKeys() {
      return v.w(NoUpdateViewModelLoader.loadViewModelClassName());
    }

    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      LauncherActivityFieldInjector.injectSettings(instance, componentImpl.sharedPrefsProvider.get());
      return instance;
    }

    /**
     * All three values come from application-level providers. The field names do not match the
     * types, e.g. injectSecondDependency receives the LocationProvider.
     */
    private MainChannelActivity injectMainChannelActivity(MainChannelActivity instance) {
      MainChannelInjector.injectThirdDependency(instance, componentImpl.sharedPrefsProvider.get());
      MainChannelInjector.injectSecondDependency(instance, componentImpl.newVersionProvider.get());
      MainChannelInjector.injectFirstDependency(instance, componentImpl.updateProvider.get());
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
     * a() passes the stored owner to ViewModelCImpl, so lifecycleOwner() or b() must be called
     * first.
     */
    private static final class ViewModelCBuilder implements k.a.b.d.c.c {
      private final AppComponent componentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private c0 lifecycleOwner;

      private ViewModelCBuilder(AppComponent componentImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.componentImpl = componentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public k.a.b.d.c.c b(c0 lifecycleOwner) {
        lifecycleOwner(lifecycleOwner);
        return this;
      }

      public ViewModelCBuilder lifecycleOwner(c0 lifecycleOwner) {
        k.b.b.b(lifecycleOwner);
        this.lifecycleOwner = lifecycleOwner;
        return this;
      }

      @Override
      public ViewModelCBase a() {
        k.b.b.a(lifecycleOwner, c0.class);
        return new ViewModelCImpl(componentImpl, activityRetainedCImpl, lifecycleOwner);
      }
    }
  }

  /**
   * a() passes the stored activity to ActivityCImpl, so activity() or b() must be called first.
   */
  private static final class ActivityCBuilder implements k.a.b.d.c.a_2 {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(AppComponent componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public k.a.b.d.c.a_2 b(Activity activity) {
      activity(activity);
      return this;
    }

    public ActivityCBuilder activity(Activity activity) {
      k.b.b.b(activity);
      this.activity = activity;
      return this;
    }

    @Override
    public ActivityCBase a() {
      k.b.b.a(activity, Activity.class);
      return new ActivityCImpl(componentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Retained component that creates ActivityCBuilder instances for its activities.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedCBase {
    private final AppComponent componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private n.a.a_2 componentManagerProvider;

    private ActivityRetainedCImpl(AppComponent componentImpl) {
      this.componentImpl = componentImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Stored as a raw provider; a() casts its result when reading it.
      this.componentManagerProvider = k.b.a_2.a(new ComponentManagerProvider<Object>(componentImpl, activityRetainedCImpl, 0));
    }

    @SuppressWarnings("unchecked")
    @Override
    public k.a.b.a_2 a() {
      return ((n.a.a_2<k.a.b.a_2>) componentManagerProvider).get();
    }

    @Override
    public k.a.b.d.c.a_2 b() {
      return new ActivityCBuilder(componentImpl, activityRetainedCImpl);
    }

    /**
     * Only id 0 is handled; any other id makes get() throw AssertionError. The component arguments
     * are not kept.
     */
    private static final class ComponentManagerProvider<T> implements n.a.a_2<T> {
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
          return (T) dagger.hilt.android.internal.managers.c.a();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Each a() call returns a new ActivityRetainedCImpl, not a shared one.
   */
  private static final class ActivityRetainedCBuilder implements k.a.b.d.c.b {
    private final AppComponent componentImpl;

    private ActivityRetainedCBuilder(AppComponent componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ActivityRetainedCBase a() {
      return new ActivityRetainedCImpl(componentImpl);
    }
  }

  // Creates the application-wide binding selected by id.
  @SuppressWarnings("unchecked")
  private static final class SwitchingProvider<T> implements n.a.a_2<T> {
    private final AppComponent componentImpl;

    private final int id;

    SwitchingProvider(AppComponent componentImpl, int id) {
      this.componentImpl = componentImpl;
      this.id = id;
    }

    /**
     * An unknown id throws AssertionError. Ids are fixed in initialize: 0 SharedPrefs, 1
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
