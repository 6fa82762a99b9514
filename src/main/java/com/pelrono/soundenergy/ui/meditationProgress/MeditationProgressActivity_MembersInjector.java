/*
 * Fills the progressViewModelFactory field of a MeditationProgressActivity with a value taken from
 * a Dagger Provider. A caller gets the injector through create or the constructor, then calls
 * injectMembers for each activity. The static injectProgressViewModelFactory can also set the
 * field directly with a factory the caller already holds.
 */
package com.pelrono.soundenergy.ui.meditationProgress;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeditationProgressActivity_MembersInjector implements MembersInjector<MeditationProgressActivity> {
  private final Provider<ProgressViewModelFactory> progressViewModelFactoryProvider;

  public MeditationProgressActivity_MembersInjector(
      Provider<ProgressViewModelFactory> progressViewModelFactoryProvider) {
    this.progressViewModelFactoryProvider = progressViewModelFactoryProvider;
  }

  public static MembersInjector<MeditationProgressActivity> create(
      Provider<ProgressViewModelFactory> progressViewModelFactoryProvider) {
    return new MeditationProgressActivity_MembersInjector(progressViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MeditationProgressActivity instance) {
    // The provider is asked again on every call, so whether activities share one factory depends
    // on how that provider is bound.
    injectProgressViewModelFactory(instance, progressViewModelFactoryProvider.get());
  }

  public static void injectProgressViewModelFactory(MeditationProgressActivity instance,
      ProgressViewModelFactory progressViewModelFactory) {
    instance.progressViewModelFactory = progressViewModelFactory;
  }
}
