/*
 * Fills two data-access fields of SettingsActivity, userDao and songsDao, from separate Dagger
 * providers. injectMembers fetches the user DAO first and then the songs DAO, setting each through
 * its own static setter. Callers can also invoke either setter on its own.
 */
package com.pelrono.soundenergy.ui.settings;

import com.pelrono.soundenergy.data.local.databaseDao.SongsDao;
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<UserDataDao> userDaoProvider;

  private final Provider<SongsDao> songsDaoProvider;

  public SettingsActivity_MembersInjector(
      Provider<UserDataDao> userDaoProvider,
      Provider<SongsDao> songsDaoProvider) {
    this.userDaoProvider = userDaoProvider;
    this.songsDaoProvider = songsDaoProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<UserDataDao> userDaoProvider,
      Provider<SongsDao> songsDaoProvider) {
    return new SettingsActivity_MembersInjector(userDaoProvider, songsDaoProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // The two assignments are independent; if the first provider throws, the songs DAO is never
    // set.
    injectUserDao(instance, userDaoProvider.get());
    injectSongsDao(instance, songsDaoProvider.get());
  }

  public static void injectUserDao(SettingsActivity instance, UserDataDao userDao) {
    instance.userDao = userDao;
  }

  public static void injectSongsDao(SettingsActivity instance, SongsDao songsDao) {
    instance.songsDao = songsDao;
  }
}
