/*
 * Creates PlayerViewModel instances directly from the same three repository types that
 * PlayerViewModelFactory takes. Each get call asks the songs, statistics and user providers for a
 * value, in that order, and builds a fresh view model from them. create is only a static shorthand
 * for the constructor.
 */
package com.pelrono.soundenergy.ui.player;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;
import com.pelrono.soundenergy.data.repository.SongsRepositoryImpl;
import com.pelrono.soundenergy.data.repository.StatisticsRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<SongsRepositoryImpl> songRepositoryProvider;

  private final Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider;

  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public PlayerViewModel_Factory(
      Provider<SongsRepositoryImpl> songRepositoryProvider,
      Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider,
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.songRepositoryProvider = songRepositoryProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PlayerViewModel get() {
    // A new PlayerViewModel is built on every call and nothing is cached here, so any sharing
    // comes from the providers or from whoever holds the result.
    return new PlayerViewModel(songRepositoryProvider.get(), statisticsRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static Factory<PlayerViewModel> create(
      Provider<SongsRepositoryImpl> songRepositoryProvider,
      Provider<StatisticsRepositoryImpl> statisticsRepositoryProvider,
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new PlayerViewModel_Factory(songRepositoryProvider, statisticsRepositoryProvider, userRepositoryProvider);
  }
}
