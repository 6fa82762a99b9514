/*
 * Builds PlayerViewModelFactory objects from three repository providers: songs, statistics and
 * user. The providers are captured once, through the constructor or create. Each get call then
 * pulls one value from each provider, in that order, and passes them to the factory's constructor.
 */
package com.pelrono.soundenergy.ui.player;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;
import com.pelrono.soundenergy.data.repository.SongsRepositoryImpl;
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModelFactory_Factory implements Factory<PlayerViewModelFactory> {
  /**
   * Holds the songs repository provider even though the field name speaks of an interactor; it
   * feeds the first constructor argument.
   */
  private final Provider<SongsRepositoryImpl> loadSongInteractorProvider;

  private final Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider;

  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public PlayerViewModelFactory_Factory(
      Provider<SongsRepositoryImpl> loadSongInteractorProvider,
      Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider,
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.loadSongInteractorProvider = loadSongInteractorProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PlayerViewModelFactory get() {
    // The three argument types differ, so a reordered argument would fail to compile rather than
    // mix up repositories.
    return new PlayerViewModelFactory(loadSongInteractorProvider.get(), statisticsRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static Factory<PlayerViewModelFactory> create(
      Provider<SongsRepositoryImpl> loadSongInteractorProvider,
      Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider,
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new PlayerViewModelFactory_Factory(loadSongInteractorProvider, statisticsRepositoryProvider, userRepositoryProvider);
  }
}
