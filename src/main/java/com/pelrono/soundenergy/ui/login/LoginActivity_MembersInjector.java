/*
 * Injects a LoginViewModelFactory into a LoginActivity by asking a Provider for one and setting
 * the activity's field. injectMembers does the whole job: it fetches from the provider, then hands
 * the value to the static injector.
 */
package com.pelrono.soundenergy.ui.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginViewModelFactory> loginViewModelFactoryProvider;

  public LoginActivity_MembersInjector(
      Provider<LoginViewModelFactory> loginViewModelFactoryProvider) {
    this.loginViewModelFactoryProvider = loginViewModelFactoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginViewModelFactory> loginViewModelFactoryProvider) {
    return new LoginActivity_MembersInjector(loginViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectLoginViewModelFactory(instance, loginViewModelFactoryProvider.get());
  }

  public static void injectLoginViewModelFactory(
      LoginActivity instance, LoginViewModelFactory loginViewModelFactory) {
    // Overwrites the field on each call, so injecting the same activity again puts in whatever the
    // provider returns next.
    instance.loginViewModelFactory = loginViewModelFactory;
  }
}
