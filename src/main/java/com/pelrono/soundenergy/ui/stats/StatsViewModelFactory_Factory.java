/*
 * Supplies StatsViewModelFactory objects to Dagger, each built from two dependencies, a
 * UserRepositoryImpl and a StatisticsRepositoryImpl. Both providers are stored at construction and
 * read only inside get.
 */
package com.pelrono.soundenergy.ui.stats;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsViewModelFactory_Factory implements Factory<StatsViewModelFactory> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  private final Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider;

  public StatsViewModelFactory_Factory(Provider<UserRepositoryImpl> userRepositoryProvider,
      Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
  }

  @Override
  public StatsViewModelFactory get() {
    // The arguments follow the StatsViewModelFactory constructor order, with the user repository
    // first and the statistics repository second. Each get call asks both providers again and
    // builds a new factory.
    return new StatsViewModelFactory(userRepositoryProvider.get(), statisticsRepositoryProvider.get());
  }

  public static Factory<StatsViewModelFactory> create(
      Provider<UserRepositoryImpl> userRepositoryProvider,
      Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider) {
    return new StatsViewModelFactory_Factory(userRepositoryProvider, statisticsRepositoryProvider);
  }
}
