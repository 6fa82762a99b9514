/*
 * Supplies SubscriptionRepositoryImpl instances to Dagger from a remote API service provider and a
 * user data DAO provider, the same two dependencies the user repository factory takes. create is a
 * static entry point that wraps the two providers in a new factory without resolving them.
 */
package com.pelrono.soundenergy.data.repository;

import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;
import com.pelrono.soundenergy.data.remote.RemoteApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionRepositoryImpl_Factory implements Factory<SubscriptionRepositoryImpl> {
  private final Provider<RemoteApiService> apiServiceProvider;

  private final Provider<UserDataDao> userDataDaoProvider;

  public SubscriptionRepositoryImpl_Factory(Provider<RemoteApiService> apiServiceProvider,
      Provider<UserDataDao> userDataDaoProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userDataDaoProvider = userDataDaoProvider;
  }

  @Override
  public SubscriptionRepositoryImpl get() {
    // Resolves the API service before the DAO, in constructor order.
    return new SubscriptionRepositoryImpl(apiServiceProvider.get(), userDataDaoProvider.get());
  }

  public static Factory<SubscriptionRepositoryImpl> create(
      Provider<RemoteApiService> apiServiceProvider, Provider<UserDataDao> userDataDaoProvider) {
    return new SubscriptionRepositoryImpl_Factory(apiServiceProvider, userDataDaoProvider);
  }
}
