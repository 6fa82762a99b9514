/*
 * Sets the loginViewModelFactory field of a WelcomeActivity that already exists, as a Dagger
 * MembersInjector. The injected type is LoginViewModelFactory from the ui.login package, not a
 * factory of the welcome package.
 */
package com.pelrono.soundenergy.ui.welcome;

import com.pelrono.soundenergy.ui.login.LoginViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<LoginViewModelFactory> loginViewModelFactoryProvider;

  public WelcomeActivity_MembersInjector(
      Provider<LoginViewModelFactory> loginViewModelFactoryProvider) {
    this.loginViewModelFactoryProvider = loginViewModelFactoryProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
      Provider<LoginViewModelFactory> loginViewModelFactoryProvider) {
    return new WelcomeActivity_MembersInjector(loginViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // One factory is drawn from the provider for each injected activity and handed to the static
    // setter.
    injectLoginViewModelFactory(instance, loginViewModelFactoryProvider.get());
  }

  public static void injectLoginViewModelFactory(WelcomeActivity instance,
      LoginViewModelFactory loginViewModelFactory) {
    instance.loginViewModelFactory = loginViewModelFactory;
  }
}
