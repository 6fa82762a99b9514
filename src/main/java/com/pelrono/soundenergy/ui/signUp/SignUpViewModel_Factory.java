/*
 * Supplies SignUpViewModel objects to Dagger, constructing a new one on every get call with the
 * UserRepositoryImpl that the held provider returns at that time.
 */
package com.pelrono.soundenergy.ui.signUp;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public SignUpViewModel_Factory(Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SignUpViewModel get() {
    return new SignUpViewModel(userRepositoryProvider.get());
  }

  /**
   * This static creation point only wraps the given provider and does not call it.
   */
  public static Factory<SignUpViewModel> create(Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new SignUpViewModel_Factory(userRepositoryProvider);
  }
}
