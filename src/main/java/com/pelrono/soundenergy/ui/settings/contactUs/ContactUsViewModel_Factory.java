/*
 * Builds ContactUsViewModel objects for Dagger from a UserRepositoryImpl, the same single input
 * that ContactUsViewModelFactory_Factory uses.
 */
package com.pelrono.soundenergy.ui.settings.contactUs;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactUsViewModel_Factory implements Factory<ContactUsViewModel> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public ContactUsViewModel_Factory(Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ContactUsViewModel get() {
    // Each call returns a new view model, and the repository it receives is whatever the provider
    // hands out, shared or fresh.
    return new ContactUsViewModel(userRepositoryProvider.get());
  }

  public static Factory<ContactUsViewModel> create(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new ContactUsViewModel_Factory(userRepositoryProvider);
  }
}
