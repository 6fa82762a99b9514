/*
 * Supplies StatsViewModel objects to Dagger from the same two dependencies that
 * StatsViewModelFactory_Factory uses, a UserRepositoryImpl and a StatisticsRepositoryImpl.
 */
package com.pelrono.soundenergy.ui.stats;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsViewModel_Factory implements Factory<StatsViewModel> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  private final Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider;

  public StatsViewModel_Factory(Provider<UserRepositoryImpl> userRepositoryProvider,
      Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
  }

  @Override
  public StatsViewModel get() {
    // The user repository is obtained before the statistics repository because Java evaluates
    // arguments left to right. Every call yields a new view model.
    return new StatsViewModel(userRepositoryProvider.get(), statisticsRepositoryProvider.get());
  }

  /**
   * This only stores the providers; neither is called until get runs.
   */
  public static Factory<StatsViewModel> create(Provider<UserRepositoryImpl> userRepositoryProvider,
      Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider) {
    return new StatsViewModel_Factory(userRepositoryProvider, statisticsRepositoryProvider);
  }
}
