/*
 * Supplies PlayerService instances to Dagger, each built around a MediaPlayer taken from the
 * stored provider when get is called, not when the factory is created.
 */
package com.pelrono.soundenergy.data.service;

import android.media.MediaPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerService_Factory implements Factory<PlayerService> {
  private final Provider<MediaPlayer> playerProvider;

  public PlayerService_Factory(Provider<MediaPlayer> playerProvider) {
    this.playerProvider = playerProvider;
  }

  @Override
  public PlayerService get() {
    return new PlayerService(playerProvider.get());
  }

  public static Factory<PlayerService> create(Provider<MediaPlayer> playerProvider) {
    return new PlayerService_Factory(playerProvider);
  }
}
