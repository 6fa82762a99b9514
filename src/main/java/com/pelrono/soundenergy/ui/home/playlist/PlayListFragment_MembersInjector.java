/*
 * Assigns a UserDataDao and a PlaylistViewModelFactory to a PlayListFragment, pulling each from
 * the Provider given at construction. injectMembers requests the DAO first, then the factory. Each
 * value is written through a static inject method that other code may also call directly with a
 * ready value.
 */
package com.pelrono.soundenergy.ui.home.playlist;

import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayListFragment_MembersInjector
    implements MembersInjector<PlayListFragment> {
  private final Provider<UserDataDao> userDataDaoProvider;

  private final Provider<PlaylistViewModelFactory> playlistViewModelFactoryProvider;

  public PlayListFragment_MembersInjector(Provider<UserDataDao> userDataDaoProvider,
      Provider<PlaylistViewModelFactory> playlistViewModelFactoryProvider) {
    this.userDataDaoProvider = userDataDaoProvider;
    this.playlistViewModelFactoryProvider = playlistViewModelFactoryProvider;
  }

  public static MembersInjector<PlayListFragment> create(
      Provider<UserDataDao> userDataDaoProvider,
      Provider<PlaylistViewModelFactory> playlistViewModelFactoryProvider) {
    return new PlayListFragment_MembersInjector(userDataDaoProvider, playlistViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlayListFragment instance) {
    // What the providers return is not checked for null, so a null result is written into the
    // fragment as is.
    injectUserDataDao(instance, userDataDaoProvider.get());
    injectPlaylistViewModelFactory(instance, playlistViewModelFactoryProvider.get());
  }

  public static void injectUserDataDao(PlayListFragment instance, UserDataDao userDataDao) {
    // Plain field assignment; the fragment's field must be reachable from this package.
    instance.userDataDao = userDataDao;
  }

  public static void injectPlaylistViewModelFactory(
      PlayListFragment instance, PlaylistViewModelFactory playlistViewModelFactory) {
    instance.playlistViewModelFactory = playlistViewModelFactory;
  }
}
