/*
 * Builds SongsRepositoryImpl in two stages. The first is constructor injection with the remote API
 * service and the songs DAO. The second is field injection of an Android Context through
 * SongsRepositoryImpl_MembersInjector. get performs both stages, while newSongsRepositoryImpl
 * performs only the first.
 */
package com.pelrono.soundenergy.data.repository;

import android.content.Context;

import com.pelrono.soundenergy.data.local.databaseDao.SongsDao;
import com.pelrono.soundenergy.data.remote.RemoteApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongsRepositoryImpl_Factory implements Factory<SongsRepositoryImpl> {
  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<SongsDao> songsDaoProvider;

  private final Provider<Context> contextProvider;

  public SongsRepositoryImpl_Factory(Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<SongsDao> songsDaoProvider, Provider<Context> contextProvider) {
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.songsDaoProvider = songsDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SongsRepositoryImpl get() {
    SongsRepositoryImpl instance = new SongsRepositoryImpl(remoteApiServiceProvider.get(), songsDaoProvider.get());
    // The context is set after construction, so the repository's constructor cannot read the
    // context field. The field only holds a value once injectContext returns.
    SongsRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static Factory<SongsRepositoryImpl> create(
      Provider<RemoteApiService> remoteApiServiceProvider, Provider<SongsDao> songsDaoProvider,
      Provider<Context> contextProvider) {
    return new SongsRepositoryImpl_Factory(remoteApiServiceProvider, songsDaoProvider, contextProvider);
  }

  /**
   * Does not set the context field; a caller using this path has to inject the context itself
   * before the repository relies on it.
   */
  public static SongsRepositoryImpl newSongsRepositoryImpl(RemoteApiService remoteApiService,
      SongsDao songsDao) {
    return new SongsRepositoryImpl(remoteApiService, songsDao);
  }
}
