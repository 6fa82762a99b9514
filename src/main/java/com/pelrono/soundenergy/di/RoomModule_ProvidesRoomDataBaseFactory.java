/*
 * Supplies the Room DataBase by calling RoomModule.providesRoomDataBase on every get(), with no
 * input besides the module. A null result throws NullPointerException.
 */
package com.pelrono.soundenergy.di;

import com.pelrono.soundenergy.data.local.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomModule_ProvidesRoomDataBaseFactory implements Factory<DataBase> {
  private final RoomModule module;

  public RoomModule_ProvidesRoomDataBaseFactory(RoomModule module) {
    this.module = module;
  }

  @Override
  public DataBase get() {
    return Preconditions.checkNotNull(module.providesRoomDataBase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataBase> create(RoomModule module) {
    return new RoomModule_ProvidesRoomDataBaseFactory(module);
  }
}
