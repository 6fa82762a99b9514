/*
 * Supplies StatisticsRepositoryImpl instances to Dagger from a statistics DAO provider and a
 * remote API service provider. Unlike the other repository factories here, this one takes the DAO
 * first and the API service second, matching this repository's constructor order.
 */
package com.pelrono.soundenergy.data.repository;

import com.pelrono.soundenergy.data.local.databaseDao.StatisticsDao;
import com.pelrono.soundenergy.data.remote.RemoteApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatisticsRepositoryImpl_Factory implements Factory<StatisticsRepositoryImpl> {
  private final Provider<StatisticsDao> statisticsDaoProvider;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  public StatisticsRepositoryImpl_Factory(Provider<StatisticsDao> statisticsDaoProvider,
      Provider<RemoteApiService> remoteApiServiceProvider) {
    this.statisticsDaoProvider = statisticsDaoProvider;
    this.remoteApiServiceProvider = remoteApiServiceProvider;
  }

  @Override
  public StatisticsRepositoryImpl get() {
    // Each call resolves both providers anew before constructing, so whether instances are shared
    // depends on how those providers are bound.
    return new StatisticsRepositoryImpl(statisticsDaoProvider.get(), remoteApiServiceProvider.get());
  }

  public static Factory<StatisticsRepositoryImpl> create(
      Provider<StatisticsDao> statisticsDaoProvider,
      Provider<RemoteApiService> remoteApiServiceProvider) {
    return new StatisticsRepositoryImpl_Factory(statisticsDaoProvider, remoteApiServiceProvider);
  }
}
