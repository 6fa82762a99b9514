/*
 * Assigns a StatsViewModelFactory to the statsViewModelFactory field of a StatsActivity after the
 * activity exists, acting as a Dagger MembersInjector. The instance method reads the provider once
 * per call and delegates to the static setter, which can also be called directly with any factory.
 */
package com.pelrono.soundenergy.ui.stats;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatsActivity_MembersInjector implements MembersInjector<StatsActivity> {
  private final Provider<StatsViewModelFactory> statsViewModelFactoryProvider;

  public StatsActivity_MembersInjector(
      Provider<StatsViewModelFactory> statsViewModelFactoryProvider) {
    this.statsViewModelFactoryProvider = statsViewModelFactoryProvider;
  }

  public static MembersInjector<StatsActivity> create(
      Provider<StatsViewModelFactory> statsViewModelFactoryProvider) {
    return new StatsActivity_MembersInjector(statsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StatsActivity instance) {
    injectStatsViewModelFactory(instance, statsViewModelFactoryProvider.get());
  }

  public static void injectStatsViewModelFactory(StatsActivity instance,
      StatsViewModelFactory statsViewModelFactory) {
    instance.statsViewModelFactory = statsViewModelFactory;
  }
}
