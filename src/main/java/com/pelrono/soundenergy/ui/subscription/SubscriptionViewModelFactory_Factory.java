/*
 * Supplies SubscriptionViewModelFactory objects to Dagger by combining a
 * SubscriptionRepositoryImpl with a UserDataDao, so each resulting factory can reach both the
 * subscription repository and the user data access object.
 */
package com.pelrono.soundenergy.ui.subscription;

import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;
import com.pelrono.soundenergy.data.repository.SubscriptionRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionViewModelFactory_Factory implements Factory<SubscriptionViewModelFactory> {
  private final Provider<SubscriptionRepositoryImpl> subscriptionRepositoryProvider;

  private final Provider<UserDataDao> userDataDaoProvider;

  public SubscriptionViewModelFactory_Factory(
      Provider<SubscriptionRepositoryImpl> subscriptionRepositoryProvider,
      Provider<UserDataDao> userDataDaoProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.userDataDaoProvider = userDataDaoProvider;
  }

  @Override
  public SubscriptionViewModelFactory get() {
    // The subscription repository is passed first and the DAO second, matching the constructor.
    // Both providers are read anew on every call, so each get returns a new factory.
    return new SubscriptionViewModelFactory(subscriptionRepositoryProvider.get(), userDataDaoProvider.get());
  }

  public static Factory<SubscriptionViewModelFactory> create(
      Provider<SubscriptionRepositoryImpl> subscriptionRepositoryProvider,
      Provider<UserDataDao> userDataDaoProvider) {
    return new SubscriptionViewModelFactory_Factory(subscriptionRepositoryProvider, userDataDaoProvider);
  }
}
