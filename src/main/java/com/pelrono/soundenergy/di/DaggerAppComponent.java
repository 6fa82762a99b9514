/*
 * Builds the app's object graph and sets the dependency fields of its screens. A Builder collects
 * the three modules, then the constructor runs initialize. initialize wraps each module binding in
 * a DoubleCheck: the JSON parser, HTTP client, Retrofit, API service, Room database, four DAOs and
 * the Context. Each of these is therefore created on its first get() and then reused for the
 * component's lifetime. Each inject call passes one activity or fragment to a private helper,
 * which builds fresh repositories and view-model factories from those cached bindings and sets
 * them through the target's members injector.
 */
package com.pelrono.soundenergy.di;

import android.content.Context;

import com.pelrono.soundenergy.data.local.DataBase;
import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao;
import com.pelrono.soundenergy.data.local.databaseDao.SongsDao;
import com.pelrono.soundenergy.data.local.databaseDao.StatisticsDao;
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;
import com.pelrono.soundenergy.data.remote.RemoteApiService;
import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;
import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl;
import com.pelrono.soundenergy.data.repository.SongsRepositoryImpl;
import com.pelrono.soundenergy.data.repository.SongsRepositoryImpl_Factory;
import com.pelrono.soundenergy.data.repository.SongsRepositoryImpl_MembersInjector;
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl;
import com.pelrono.soundenergy.data.repository.SubscriptionRepositoryImpl;
import com.pelrono.soundenergy.ui.forgotPassword.ForgotPasswordActivity;
import com.pelrono.soundenergy.ui.forgotPassword.ForgotPasswordActivity_MembersInjector;
import com.pelrono.soundenergy.ui.forgotPassword.ForgotPasswordViewModelFactory;
import com.pelrono.soundenergy.ui.home.HomeActivity;
import com.pelrono.soundenergy.ui.home.categories.CategoriesListFragment;
import com.pelrono.soundenergy.ui.home.categories.CategoriesListFragment_MembersInjector;
import com.pelrono.soundenergy.ui.home.categories.CategoriesViewModelFactory;
import com.pelrono.soundenergy.ui.home.playlist.PlayListFragment;
import com.pelrono.soundenergy.ui.home.playlist.PlayListFragment_MembersInjector;
import com.pelrono.soundenergy.ui.home.playlist.PlaylistViewModelFactory;
import com.pelrono.soundenergy.ui.login.LoginActivity;
import com.pelrono.soundenergy.ui.login.LoginActivity_MembersInjector;
import com.pelrono.soundenergy.ui.login.LoginViewModelFactory;
import com.pelrono.soundenergy.ui.meditationProgress.MeditationProgressActivity;
import com.pelrono.soundenergy.ui.meditationProgress.MeditationProgressActivity_MembersInjector;
import com.pelrono.soundenergy.ui.meditationProgress.ProgressViewModelFactory;
import com.pelrono.soundenergy.ui.meditationProgress.singlePlayer.SinglePlayerActivity;
import com.pelrono.soundenergy.ui.meditationProgress.singlePlayer.SinglePlayerActivity_MembersInjector;
import com.pelrono.soundenergy.ui.player.PlayerActivity;
import com.pelrono.soundenergy.ui.player.PlayerActivity_MembersInjector;
import com.pelrono.soundenergy.ui.player.PlayerViewModelFactory;
import com.pelrono.soundenergy.ui.resetPassword.ResetYourPasswordActivity;
import com.pelrono.soundenergy.ui.resetPassword.ResetYourPasswordActivity_MembersInjector;
import com.pelrono.soundenergy.ui.resetPassword.ResetYourPasswordViewModelFactory;
import com.pelrono.soundenergy.ui.settings.SettingsActivity;
import com.pelrono.soundenergy.ui.settings.SettingsActivity_MembersInjector;
import com.pelrono.soundenergy.ui.settings.contactUs.ContactUsActivity;
import com.pelrono.soundenergy.ui.settings.contactUs.ContactUsActivity_MembersInjector;
import com.pelrono.soundenergy.ui.settings.contactUs.ContactUsViewModelFactory;
import com.pelrono.soundenergy.ui.signUp.SignUpActivity;
import com.pelrono.soundenergy.ui.signUp.SignUpActivity_MembersInjector;
import com.pelrono.soundenergy.ui.signUp.SignUpModelFactory;
import com.pelrono.soundenergy.ui.stats.StatsActivity;
import com.pelrono.soundenergy.ui.stats.StatsActivity_MembersInjector;
import com.pelrono.soundenergy.ui.stats.StatsViewModelFactory;
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity;
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity_MembersInjector;
import com.pelrono.soundenergy.ui.subscription.SubscriptionViewModelFactory;
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity;
import com.pelrono.soundenergy.ui.welcome.WelcomeActivity_MembersInjector;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds one cached provider per module binding. Repositories and view-model factories are not
 * cached and are built again on every injection.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Gson and OkHttpClient feed the Retrofit provider, which in turn feeds the API service
   * provider. All are assigned once in initialize and never reassigned.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideApiRetrofitProvider;

  private Provider<RemoteApiService> provideRemoteApiServiceProvider;

  /**
   * Every DAO provider below reads this one database provider, so all four DAOs come from the same
   * DataBase instance.
   */
  private Provider<DataBase> providesRoomDataBaseProvider;

  private Provider<UserDataDao> providesUserDaoProvider;

  private Provider<CategoriesDao> providesCategoriesDaoProvider;

  private Provider<SongsDao> provideSongDaoProvider;

  /**
   * Only injectSongsRepositoryImpl reads this provider, to set the Context field of
   * SongsRepositoryImpl after construction.
   */
  private Provider<Context> provideContextProvider;

  private Provider<StatisticsDao> provideStatisticsDaoProvider;

  /**
   * Private, so a component can only come from Builder.build, which has already ensured the room
   * and app modules are present.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here because each provider is passed into later factories as a field value. Gson
   * and OkHttp must be assigned before Retrofit, Retrofit before the API service, and the database
   * before any DAO, or those factories would receive null providers. Nothing is constructed yet;
   * DoubleCheck defers each module call to the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideGsonProvider = DoubleCheck.provider(RemoteModule_ProvideGsonFactory.create(builder.remoteModule));
    this.provideOkHttpClientProvider = DoubleCheck.provider(RemoteModule_ProvideOkHttpClientFactory.create(builder.remoteModule));
    this.provideApiRetrofitProvider = DoubleCheck.provider(RemoteModule_ProvideApiRetrofitFactory.create(builder.remoteModule, provideGsonProvider, provideOkHttpClientProvider));
    this.provideRemoteApiServiceProvider = DoubleCheck.provider(RemoteModule_ProvideRemoteApiServiceFactory.create(builder.remoteModule, provideApiRetrofitProvider));
    // The database factory needs only the room module. Wrapping it in DoubleCheck means the
    // module's database method runs at most once per component, however many DAOs ask for it.
    this.providesRoomDataBaseProvider = DoubleCheck.provider(RoomModule_ProvidesRoomDataBaseFactory.create(builder.roomModule));
    this.providesUserDaoProvider = DoubleCheck.provider(RoomModule_ProvidesUserDaoFactory.create(builder.roomModule, providesRoomDataBaseProvider));
    this.providesCategoriesDaoProvider = DoubleCheck.provider(RoomModule_ProvidesCategoriesDaoFactory.create(builder.roomModule, providesRoomDataBaseProvider));
    this.provideSongDaoProvider = DoubleCheck.provider(RoomModule_ProvideSongDaoFactory.create(builder.roomModule, providesRoomDataBaseProvider));
    // Context is the only binding taken from the app module.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideStatisticsDaoProvider = DoubleCheck.provider(RoomModule_ProvideStatisticsDaoFactory.create(builder.roomModule, providesRoomDataBaseProvider));
  }

  /**
   * Each public inject overload just forwards to its private helper, chosen at compile time by the
   * argument's static type.
   */
  @Override
  public void inject(LoginActivity target) {
    injectLoginActivity(target);
  }

  @Override
  public void inject(SignUpActivity target) {
    injectSignUpActivity(target);
  }

  @Override
  public void inject(CategoriesListFragment target) {
    injectCategoriesListFragment(target);
  }

  @Override
  public void inject(PlayListFragment target) {
    injectPlayListFragment(target);
  }

  @Override
  public void inject(SettingsActivity target) {
    injectSettingsActivity(target);
  }

  @Override
  public void inject(PlayerActivity target) {
    injectPlayerActivity(target);
  }

  @Override
  public void inject(SinglePlayerActivity target) {
    injectSinglePlayerActivity(target);
  }

  /**
   * No members are set for HomeActivity, so this call has no effect.
   */
  @Override
  public void inject(HomeActivity target) {

  }

  @Override
  public void inject(MeditationProgressActivity target) {
    injectMeditationProgressActivity(target);
  }

  @Override
  public void inject(ForgotPasswordActivity target) {
    injectForgotPasswordActivity(target);
  }

  @Override
  public void inject(ResetYourPasswordActivity target) {
    injectResetYourPasswordActivity(target);
  }

  @Override
  public void inject(ContactUsActivity target) {
    injectContactUsActivity(target);
  }

  @Override
  public void inject(StatsActivity target) {
    injectStatsActivity(target);
  }

  @Override
  public void inject(WelcomeActivity target) {
    injectWelcomeActivity(target);
  }

  @Override
  public void inject(SubscriptionActivity target) {
    injectSubscriptionActivity(target);
  }

  /**
   * A new UserRepositoryImpl and LoginViewModelFactory are built on every call, while the API
   * service and user DAO inside them are the shared cached instances.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectLoginViewModelFactory(instance, new LoginViewModelFactory(new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
    SignUpActivity_MembersInjector.injectSignUpModelFactory(instance, new SignUpModelFactory(new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  /**
   * The user DAO is set on the fragment directly and also inside the repository; both get the same
   * cached object. The categories DAO is fetched twice, once for the repository and once for the
   * factory, and DoubleCheck returns one instance both times.
   */
  private CategoriesListFragment injectCategoriesListFragment(CategoriesListFragment instance) {
    CategoriesListFragment_MembersInjector.injectUserDataDao(instance, providesUserDaoProvider.get());
    CategoriesListFragment_MembersInjector.injectCategoriesViewModelFactory(instance, new CategoriesViewModelFactory(new CategoriesRepositoryImpl(provideRemoteApiServiceProvider.get(), providesCategoriesDaoProvider.get(), providesUserDaoProvider.get()), providesCategoriesDaoProvider.get()));
    return instance;
  }

  /**
   * Same wiring as the categories list, except that the playlist factory receives only the
   * repository and not the categories DAO.
   */
  private PlayListFragment injectPlayListFragment(PlayListFragment instance) {
    PlayListFragment_MembersInjector.injectUserDataDao(instance, providesUserDaoProvider.get());
    PlayListFragment_MembersInjector.injectPlaylistViewModelFactory(instance, new PlaylistViewModelFactory(new CategoriesRepositoryImpl(provideRemoteApiServiceProvider.get(), providesCategoriesDaoProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  /**
   * Settings receives the cached user and songs DAOs directly, with no view-model factory.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectUserDao(instance, providesUserDaoProvider.get());
    SettingsActivity_MembersInjector.injectSongsDao(instance, provideSongDaoProvider.get());
    return instance;
  }

  /**
   * SongsRepositoryImpl gets its API service and songs DAO through the constructor, but its
   * Context only here, afterwards, by field injection. So the Context is still unset while its
   * constructor runs, and a new instance must pass through this method before use.
   */
  private SongsRepositoryImpl injectSongsRepositoryImpl(SongsRepositoryImpl instance) {
    SongsRepositoryImpl_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Builds three repositories for the player factory. Songs uses the API, the songs DAO and the
   * Context; statistics uses the statistics DAO and the API; user uses the API and the user DAO.
   * The API service is fetched three times but is one cached object.
   */
  private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
    PlayerActivity_MembersInjector.injectPlayerViewModelFactory(instance, new PlayerViewModelFactory(injectSongsRepositoryImpl(SongsRepositoryImpl_Factory.newSongsRepositoryImpl(provideRemoteApiServiceProvider.get(), provideSongDaoProvider.get())), new StatisticsRepositoryImpl(provideStatisticsDaoProvider.get(), provideRemoteApiServiceProvider.get()), new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  /**
   * Same wiring as the player screen. Each screen gets its own PlayerViewModelFactory and
   * repositories, built over the same cached DAOs and API service.
   */
  private SinglePlayerActivity injectSinglePlayerActivity(SinglePlayerActivity instance) {
    SinglePlayerActivity_MembersInjector.injectPlayerViewModelFactory(instance, new PlayerViewModelFactory(injectSongsRepositoryImpl(SongsRepositoryImpl_Factory.newSongsRepositoryImpl(provideRemoteApiServiceProvider.get(), provideSongDaoProvider.get())), new StatisticsRepositoryImpl(provideStatisticsDaoProvider.get(), provideRemoteApiServiceProvider.get()), new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  /**
   * The progress factory takes no dependencies, so this helper reads none of the cached providers.
   */
  private MeditationProgressActivity injectMeditationProgressActivity(MeditationProgressActivity instance) {
    MeditationProgressActivity_MembersInjector.injectProgressViewModelFactory(instance, new ProgressViewModelFactory());
    return instance;
  }

  /**
   * The forgot-password, reset-password and contact screens each get a factory over a freshly
   * built UserRepositoryImpl.
   */
  private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
    ForgotPasswordActivity_MembersInjector.injectForgotPasswordViewModelFactory(instance, new ForgotPasswordViewModelFactory(new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  private ResetYourPasswordActivity injectResetYourPasswordActivity(ResetYourPasswordActivity instance) {
    ResetYourPasswordActivity_MembersInjector.injectViewModelFactory(instance, new ResetYourPasswordViewModelFactory(new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  private ContactUsActivity injectContactUsActivity(ContactUsActivity instance) {
    ContactUsActivity_MembersInjector.injectViewModelFactory(instance, new ContactUsViewModelFactory(new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  /**
   * Stats combines a new user repository and a new statistics repository, both over the shared API
   * service.
   */
  private StatsActivity injectStatsActivity(StatsActivity instance) {
    StatsActivity_MembersInjector.injectStatsViewModelFactory(instance, new StatsViewModelFactory(new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get()), new StatisticsRepositoryImpl(provideStatisticsDaoProvider.get(), provideRemoteApiServiceProvider.get())));
    return instance;
  }

  /**
   * The welcome screen uses LoginViewModelFactory with its own repository, separate from the one
   * built for LoginActivity.
   */
  private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
    WelcomeActivity_MembersInjector.injectLoginViewModelFactory(instance, new LoginViewModelFactory(new UserRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get())));
    return instance;
  }

  /**
   * The user DAO goes to both the subscription repository and the factory, and both receive the
   * same cached instance.
   */
  private SubscriptionActivity injectSubscriptionActivity(SubscriptionActivity instance) {
    SubscriptionActivity_MembersInjector.injectSubscriptionViewModelFactory(instance, new SubscriptionViewModelFactory(new SubscriptionRepositoryImpl(provideRemoteApiServiceProvider.get(), providesUserDaoProvider.get()), providesUserDaoProvider.get()));
    return instance;
  }

  /**
   * Collects modules before a component exists. The setters reject null at once with
   * NullPointerException, so a module can only be missing if its setter was never called.
   */
  public static final class Builder {
    private RemoteModule remoteModule;

    private RoomModule roomModule;

    private AppModule appModule;

    private Builder() {
    }

    /**
     * RemoteModule is optional and defaults to a new instance. That default is stored in the
     * builder, so a second build reuses the same module object but gets a separate component with
     * its own cached bindings. RoomModule and AppModule have no default, and a missing one throws
     * IllegalStateException naming the module class.
     */
    public AppComponent build() {
      if (remoteModule == null) {
        this.remoteModule = new RemoteModule();
      }
      if (roomModule == null) {
        throw new IllegalStateException(RoomModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder remoteModule(RemoteModule remoteModule) {
      this.remoteModule = Preconditions.checkNotNull(remoteModule);
      return this;
    }

    public Builder roomModule(RoomModule roomModule) {
      this.roomModule = Preconditions.checkNotNull(roomModule);
      return this;
    }
  }
}
