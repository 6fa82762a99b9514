/*
 * Fills the signUpModelFactory field of a SignUpActivity that was already constructed, as a Dagger
 * MembersInjector. injectMembers pulls one factory from the held provider and passes it to the
 * static injectSignUpModelFactory, which only assigns the field.
 */
package com.pelrono.soundenergy.ui.signUp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<SignUpModelFactory> signUpModelFactoryProvider;

  public SignUpActivity_MembersInjector(
      Provider<SignUpModelFactory> signUpModelFactoryProvider) {
    this.signUpModelFactoryProvider = signUpModelFactoryProvider;
  }

  public static MembersInjector<SignUpActivity> create(
      Provider<SignUpModelFactory> signUpModelFactoryProvider) {
    return new SignUpActivity_MembersInjector(signUpModelFactoryProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    injectSignUpModelFactory(instance, signUpModelFactoryProvider.get());
  }

  public static void injectSignUpModelFactory(SignUpActivity instance,
      SignUpModelFactory signUpModelFactory) {
    // This writes the field directly, so the field has to be visible from this package.
    instance.signUpModelFactory = signUpModelFactory;
  }
}
