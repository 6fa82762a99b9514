/*
 * Produces ResetYourPasswordViewModelFactory objects, each built around one UserRepositoryImpl
 * taken from the stored provider at the moment get is called. The constructor and create only
 * store that provider, so no repository is fetched until get runs.
 */
package com.pelrono.soundenergy.ui.resetPassword;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetYourPasswordViewModelFactory_Factory implements Factory<ResetYourPasswordViewModelFactory> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public ResetYourPasswordViewModelFactory_Factory(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ResetYourPasswordViewModelFactory get() {
    return new ResetYourPasswordViewModelFactory(userRepositoryProvider.get());
  }

  public static Factory<ResetYourPasswordViewModelFactory> create(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new ResetYourPasswordViewModelFactory_Factory(userRepositoryProvider);
  }
}
