/*
 * Supplies a ForgotPasswordActivity with its view-model factory by writing a value taken from a
 * Provider straight into the activity's field. A caller builds the injector through create or the
 * constructor, then calls injectMembers on each activity. The static inject method can also be
 * used alone when a factory is already at hand.
 */
package com.pelrono.soundenergy.ui.forgotPassword;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordActivity_MembersInjector
    implements MembersInjector<ForgotPasswordActivity> {
  /**
   * Asked once per injectMembers call, so each activity gets whatever this provider returns at
   * that moment.
   */
  private final Provider<ForgotPasswordViewModelFactory> forgotPasswordViewModelFactoryProvider;

  public ForgotPasswordActivity_MembersInjector(
      Provider<ForgotPasswordViewModelFactory> forgotPasswordViewModelFactoryProvider) {
    this.forgotPasswordViewModelFactoryProvider = forgotPasswordViewModelFactoryProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<ForgotPasswordViewModelFactory> forgotPasswordViewModelFactoryProvider) {
    return new ForgotPasswordActivity_MembersInjector(forgotPasswordViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    injectForgotPasswordViewModelFactory(instance, forgotPasswordViewModelFactoryProvider.get());
  }

  public static void injectForgotPasswordViewModelFactory(
      ForgotPasswordActivity instance, ForgotPasswordViewModelFactory forgotPasswordViewModelFactory) {
    // A direct field write, so the activity's field must be visible from this package; any earlier
    // value is replaced.
    instance.forgotPasswordViewModelFactory = forgotPasswordViewModelFactory;
  }
}
