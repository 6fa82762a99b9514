/*
 * Dagger factory that builds Retrofit by calling the module's provider with a Gson and an
 * OkHttpClient taken from the two injected providers. Both dependencies are fetched anew on every
 * get, and this class caches nothing, so whether one client is reused depends on how those
 * providers are scoped. A null Retrofit from the module becomes a NullPointerException.
 */
package com.pelrono.soundenergy.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Supplies Retrofit from RemoteModule.provideApiRetrofit with the Gson and OkHttpClient given by
 * the providers.
 */
public final class RemoteModule_ProvideApiRetrofitFactory implements Factory<Retrofit> {
  private final RemoteModule module;

  /**
   * The Gson provider is resolved lazily, inside get, not when the factory is built.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RemoteModule_ProvideApiRetrofitFactory(RemoteModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The Gson provider is asked before the OkHttpClient provider, and a failure in either stops
    // get before the module is called.
    return Preconditions.checkNotNull(module.provideApiRetrofit(gsonProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(RemoteModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RemoteModule_ProvideApiRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }
}
