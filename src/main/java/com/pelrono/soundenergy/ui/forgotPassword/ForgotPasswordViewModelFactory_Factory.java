/*
 * Builds a ForgotPasswordViewModelFactory on demand, passing its constructor a UserRepositoryImpl
 * pulled from a Provider. The constructor and create only store the provider; no repository is
 * fetched until get is called.
 */
package com.pelrono.soundenergy.ui.forgotPassword;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModelFactory_Factory
    implements Factory<ForgotPasswordViewModelFactory> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public ForgotPasswordViewModelFactory_Factory(Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ForgotPasswordViewModelFactory get() {
    // Each call constructs a new factory object and asks the provider for a repository again.
    return new ForgotPasswordViewModelFactory(userRepositoryProvider.get());
  }

  public static Factory<ForgotPasswordViewModelFactory> create(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new ForgotPasswordViewModelFactory_Factory(userRepositoryProvider);
  }
}
