/*
 * Supplies the RemoteApiService binding. Each get() takes the Retrofit from its provider, passes
 * it to RemoteModule.provideRemoteApiService and returns the result, caching nothing itself.
 */
package com.pelrono.soundenergy.di;

import com.pelrono.soundenergy.data.remote.RemoteApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RemoteModule_ProvideRemoteApiServiceFactory implements Factory<RemoteApiService> {
  private final RemoteModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RemoteModule_ProvideRemoteApiServiceFactory(RemoteModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteApiService get() {
    // A null from the module method stops here as a NullPointerException with this message,
    // instead of reaching an injected screen.
    return Preconditions.checkNotNull(module.provideRemoteApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RemoteApiService> create(RemoteModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RemoteModule_ProvideRemoteApiServiceFactory(module, retrofitProvider);
  }
}
