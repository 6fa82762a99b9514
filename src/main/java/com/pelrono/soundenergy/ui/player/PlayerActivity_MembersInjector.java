/*
 * Gives each PlayerActivity passed to injectMembers a PlayerViewModelFactory drawn from the stored
 * Provider, in the same way as the single-player injector. The static injectPlayerViewModelFactory
 * does the actual field write and can be called on its own with any factory instance.
 */
package com.pelrono.soundenergy.ui.player;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<PlayerViewModelFactory> playerViewModelFactoryProvider;

  public PlayerActivity_MembersInjector(
      Provider<PlayerViewModelFactory> playerViewModelFactoryProvider) {
    this.playerViewModelFactoryProvider = playerViewModelFactoryProvider;
  }

  public static MembersInjector<PlayerActivity> create(
      Provider<PlayerViewModelFactory> playerViewModelFactoryProvider) {
    return new PlayerActivity_MembersInjector(playerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    injectPlayerViewModelFactory(instance, playerViewModelFactoryProvider.get());
  }

  public static void injectPlayerViewModelFactory(PlayerActivity instance,
      PlayerViewModelFactory playerViewModelFactory) {
    // Any earlier value in the field is overwritten.
    instance.playerViewModelFactory = playerViewModelFactory;
  }
}
