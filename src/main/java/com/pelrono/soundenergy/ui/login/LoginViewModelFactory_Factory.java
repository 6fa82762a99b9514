/*
 * Constructs LoginViewModelFactory instances around a UserRepositoryImpl taken from a Provider,
 * the same repository type the forgot-password classes use.
 */
package com.pelrono.soundenergy.ui.login;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModelFactory_Factory implements Factory<LoginViewModelFactory> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public LoginViewModelFactory_Factory(Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LoginViewModelFactory get() {
    // The provider is queried on every call, and a new factory is built each time.
    return new LoginViewModelFactory(userRepositoryProvider.get());
  }

  public static Factory<LoginViewModelFactory> create(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new LoginViewModelFactory_Factory(userRepositoryProvider);
  }
}
