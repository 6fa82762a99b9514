/*
 * Sets the viewModelFactory field of ResetYourPasswordActivity from a Provider of
 * ResetYourPasswordViewModelFactory. The injector keeps only the provider. injectMembers reads one
 * value from it per call and passes it to the static injectViewModelFactory, which assigns the
 * field directly.
 */
package com.pelrono.soundenergy.ui.resetPassword;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetYourPasswordActivity_MembersInjector implements MembersInjector<ResetYourPasswordActivity> {
  private final Provider<ResetYourPasswordViewModelFactory> viewModelFactoryProvider;

  public ResetYourPasswordActivity_MembersInjector(
      Provider<ResetYourPasswordViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ResetYourPasswordActivity> create(
      Provider<ResetYourPasswordViewModelFactory> viewModelFactoryProvider) {
    return new ResetYourPasswordActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ResetYourPasswordActivity instance) {
    // Calling this twice on the same activity replaces the factory with a second value from the
    // provider.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ResetYourPasswordActivity instance,
      ResetYourPasswordViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
