/*
 * Builds ContactUsViewModelFactory objects for Dagger, giving each one the UserRepositoryImpl that
 * its provider returns at the moment get is called.
 */
package com.pelrono.soundenergy.ui.settings.contactUs;

import com.pelrono.soundenergy.data.remote.UserRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactUsViewModelFactory_Factory implements Factory<ContactUsViewModelFactory> {
  private final Provider<UserRepositoryImpl> userRepositoryProvider;

  public ContactUsViewModelFactory_Factory(Provider<UserRepositoryImpl> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ContactUsViewModelFactory get() {
    // Nothing is cached: every get call constructs a new factory and asks the repository provider
    // again.
    return new ContactUsViewModelFactory(userRepositoryProvider.get());
  }

  public static Factory<ContactUsViewModelFactory> create(
      Provider<UserRepositoryImpl> userRepositoryProvider) {
    return new ContactUsViewModelFactory_Factory(userRepositoryProvider);
  }
}
