/*
 * Creates PlaylistViewModel objects, giving each a CategoriesRepositoryImpl obtained from a stored
 * Provider when get is called.
 */
package com.pelrono.soundenergy.ui.home.playlist;

import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistViewModel_Factory implements Factory<PlaylistViewModel> {
  private final Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider;

  public PlaylistViewModel_Factory(
      Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider) {
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
  }

  @Override
  public PlaylistViewModel get() {
    // A new view model per call; this class keeps no instance between calls, so any sharing comes
    // from the provider.
    return new PlaylistViewModel(categoriesRepositoryProvider.get());
  }

  public static Factory<PlaylistViewModel> create(
      Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider) {
    return new PlaylistViewModel_Factory(categoriesRepositoryProvider);
  }
}
