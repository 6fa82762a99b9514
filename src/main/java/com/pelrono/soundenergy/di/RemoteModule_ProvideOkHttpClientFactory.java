/*
 * Dagger factory that calls the module's OkHttpClient provider on every get, caching nothing
 * itself, so each call can yield a new client; a null result becomes a NullPointerException.
 */
package com.pelrono.soundenergy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient from RemoteModule.provideOkHttpClient.
 */
public final class RemoteModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final RemoteModule module;

  public RemoteModule_ProvideOkHttpClientFactory(RemoteModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(RemoteModule module) {
    return new RemoteModule_ProvideOkHttpClientFactory(module);
  }
}
