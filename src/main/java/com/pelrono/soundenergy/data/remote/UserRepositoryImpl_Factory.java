/*
 * Builds UserRepositoryImpl instances for Dagger from two providers, one for the remote API
 * service and one for the user data DAO. The constructor only stores the providers, and each get
 * call asks both for a value.
 */
package com.pelrono.soundenergy.data.remote;

import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<UserDataDao> userDataDaoProvider;

  public UserRepositoryImpl_Factory(Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<UserDataDao> userDataDaoProvider) {
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.userDataDaoProvider = userDataDaoProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Java evaluates the arguments left to right, so the API service is resolved before the DAO,
    // in constructor order.
    return new UserRepositoryImpl(remoteApiServiceProvider.get(), userDataDaoProvider.get());
  }

  public static Factory<UserRepositoryImpl> create(
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<UserDataDao> userDataDaoProvider) {
    return new UserRepositoryImpl_Factory(remoteApiServiceProvider, userDataDaoProvider);
  }
}
