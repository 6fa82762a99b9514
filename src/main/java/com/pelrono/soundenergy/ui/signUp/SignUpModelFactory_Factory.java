/*
 * Supplies SignUpModelFactory objects to Dagger, each built around the UserRepositoryImpl returned
 * by the held provider.
 */
package com.pelrono.soundenergy.ui.signUp;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpModelFactory_Factory implements Factory<SignUpModelFactory> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public SignUpModelFactory_Factory(Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SignUpModelFactory get() {
    // The repository is fetched on each call rather than at construction, so the provider is not
    // consulted until a factory is actually needed.
    return new SignUpModelFactory(userRepositoryProvider.get());
  }

  public static Factory<SignUpModelFactory> create(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new SignUpModelFactory_Factory(userRepositoryProvider);
  }
}
