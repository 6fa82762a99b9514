/*
 * Supplies the SongsDao binding. Each get() takes the DataBase from its provider and passes it to
 * RoomModule.provideSongDao, keeping no result, so repeated calls repeat the module call unless
 * wrapped in a caching provider.
 */
package com.pelrono.soundenergy.di;

import com.pelrono.soundenergy.data.local.DataBase;
import com.pelrono.soundenergy.data.local.databaseDao.SongsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideSongDaoFactory implements Factory<SongsDao> {
  private final RoomModule module;

  private final Provider<DataBase> databaseProvider;

  public RoomModule_ProvideSongDaoFactory(RoomModule module, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SongsDao get() {
    // A null DAO from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(module.provideSongDao(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SongsDao> create(RoomModule module, Provider<DataBase> databaseProvider) {
    return new RoomModule_ProvideSongDaoFactory(module, databaseProvider);
  }
}
