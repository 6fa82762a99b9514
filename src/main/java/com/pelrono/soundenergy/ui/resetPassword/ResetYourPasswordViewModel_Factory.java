/*
 * Builds ResetYourPasswordViewModel instances, each given a UserRepositoryImpl from the stored
 * provider, the same dependency the matching view model factory takes. get constructs a new view
 * model every time, and create is a static wrapper around the constructor.
 */
package com.pelrono.soundenergy.ui.resetPassword;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetYourPasswordViewModel_Factory implements Factory<ResetYourPasswordViewModel> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public ResetYourPasswordViewModel_Factory(Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ResetYourPasswordViewModel get() {
    return new ResetYourPasswordViewModel(userRepositoryProvider.get());
  }

  public static Factory<ResetYourPasswordViewModel> create(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new ResetYourPasswordViewModel_Factory(userRepositoryProvider);
  }
}
