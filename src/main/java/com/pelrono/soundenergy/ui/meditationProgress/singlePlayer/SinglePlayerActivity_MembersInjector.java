/*
 * Injects a PlayerViewModelFactory into the playerViewModelFactory field of SinglePlayerActivity,
 * which lives in a subpackage but reuses the factory type from the player package. The constructor
 * and create only store the provider. injectMembers fetches one value from it per call and
 * delegates to the static setter.
 */
package com.pelrono.soundenergy.ui.meditationProgress.singlePlayer;

import com.pelrono.soundenergy.ui.player.PlayerViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SinglePlayerActivity_MembersInjector implements MembersInjector<SinglePlayerActivity> {
  private final Provider<PlayerViewModelFactory> playerViewModelFactoryProvider;

  public SinglePlayerActivity_MembersInjector(
      Provider<PlayerViewModelFactory> playerViewModelFactoryProvider) {
    this.playerViewModelFactoryProvider = playerViewModelFactoryProvider;
  }

  public static MembersInjector<SinglePlayerActivity> create(
      Provider<PlayerViewModelFactory> playerViewModelFactoryProvider) {
    return new SinglePlayerActivity_MembersInjector(playerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SinglePlayerActivity instance) {
    // Nothing is injected until this runs, so the field keeps its default value before then.
    injectPlayerViewModelFactory(instance, playerViewModelFactoryProvider.get());
  }

  public static void injectPlayerViewModelFactory(SinglePlayerActivity instance,
      PlayerViewModelFactory playerViewModelFactory) {
    instance.playerViewModelFactory = playerViewModelFactory;
  }
}
