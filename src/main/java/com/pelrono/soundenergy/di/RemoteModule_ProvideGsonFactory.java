/*
 * Dagger factory that calls the module's Gson provider on every get, caching nothing itself; a
 * null result becomes a NullPointerException with the message below.
 */
package com.pelrono.soundenergy.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Gson from RemoteModule.provideGson.
 */
public final class RemoteModule_ProvideGsonFactory implements Factory<Gson> {
  private final RemoteModule module;

  public RemoteModule_ProvideGsonFactory(RemoteModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(RemoteModule module) {
    return new RemoteModule_ProvideGsonFactory(module);
  }
}
