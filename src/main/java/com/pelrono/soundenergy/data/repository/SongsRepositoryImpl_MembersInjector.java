/*
 * Sets the context field of an existing SongsRepositoryImpl, either from the stored provider
 * through injectMembers or from a caller-supplied Context through the static injectContext. The
 * songs factory calls injectContext right after construction.
 */
package com.pelrono.soundenergy.data.repository;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SongsRepositoryImpl_MembersInjector implements MembersInjector<SongsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public SongsRepositoryImpl_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SongsRepositoryImpl> create(Provider<Context> contextProvider) {
    return new SongsRepositoryImpl_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(SongsRepositoryImpl instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(SongsRepositoryImpl instance, Context context) {
    // Writes the field directly, so it must stay visible to this package and cannot be private.
    instance.context = context;
  }
}
