/*
 * Produces ForgotPasswordViewModel objects from a stored Provider of UserRepositoryImpl, doing the
 * same work as the forgot-password factory class but returning the view model itself.
 */
package com.pelrono.soundenergy.ui.forgotPassword;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public ForgotPasswordViewModel_Factory(Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // A new view model per call; whether the repository is shared between them depends only on
    // what the provider returns.
    return new ForgotPasswordViewModel(userRepositoryProvider.get());
  }

  public static Factory<ForgotPasswordViewModel> create(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new ForgotPasswordViewModel_Factory(userRepositoryProvider);
  }
}
