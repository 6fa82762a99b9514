/*
 * Supplies CategoriesRepositoryImpl instances to Dagger by combining three providers: the remote
 * API service, the categories DAO and the user data DAO. The providers are stored at construction
 * and not resolved until get is called, so nothing is fetched when the factory itself is built.
 */
package com.pelrono.soundenergy.data.repository;

import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao;
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;
import com.pelrono.soundenergy.data.remote.RemoteApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesRepositoryImpl_Factory implements Factory<CategoriesRepositoryImpl> {
  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<CategoriesDao> categoriesDaoProvider;

  private final Provider<UserDataDao> userDaoProvider;

  public CategoriesRepositoryImpl_Factory(Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<CategoriesDao> categoriesDaoProvider, Provider<UserDataDao> userDaoProvider) {
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.categoriesDaoProvider = categoriesDaoProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public CategoriesRepositoryImpl get() {
    // The argument order must match the repository constructor: API service, categories DAO, then
    // user DAO. Swapping the two DAO providers would not compile, since their types differ.
    return new CategoriesRepositoryImpl(remoteApiServiceProvider.get(), categoriesDaoProvider.get(), userDaoProvider.get());
  }

  public static Factory<CategoriesRepositoryImpl> create(
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<CategoriesDao> categoriesDaoProvider, Provider<UserDataDao> userDaoProvider) {
    return new CategoriesRepositoryImpl_Factory(remoteApiServiceProvider, categoriesDaoProvider, userDaoProvider);
  }
}
