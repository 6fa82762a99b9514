/*
 * Builds a PlaylistViewModelFactory around a CategoriesRepositoryImpl, so the playlist screen
 * reads its data through the categories repository. The provider is stored at construction and
 * queried only inside get.
 */
package com.pelrono.soundenergy.ui.home.playlist;

import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistViewModelFactory_Factory implements Factory<PlaylistViewModelFactory> {
  private final Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider;

  public PlaylistViewModelFactory_Factory(
      Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider) {
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
  }

  @Override
  public PlaylistViewModelFactory get() {
    // One new factory per call, each given the repository the provider returns at that moment.
    return new PlaylistViewModelFactory(categoriesRepositoryProvider.get());
  }

  public static Factory<PlaylistViewModelFactory> create(
      Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider) {
    return new PlaylistViewModelFactory_Factory(categoriesRepositoryProvider);
  }
}
