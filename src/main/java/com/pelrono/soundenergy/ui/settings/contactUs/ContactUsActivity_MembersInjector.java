/*
 * Sets the viewModelFactory field of a ContactUsActivity that already exists, as a Dagger
 * MembersInjector. The field is written directly from this class, so the activity must not declare
 * it private.
 */
package com.pelrono.soundenergy.ui.settings.contactUs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactUsActivity_MembersInjector implements MembersInjector<ContactUsActivity> {
  private final Provider<ContactUsViewModelFactory> viewModelFactoryProvider;

  public ContactUsActivity_MembersInjector(
      Provider<ContactUsViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ContactUsActivity> create(
      Provider<ContactUsViewModelFactory> viewModelFactoryProvider) {
    return new ContactUsActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ContactUsActivity instance) {
    // A factory is taken from the provider on every call. Whether two activities share one factory
    // depends on how that provider was built.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ContactUsActivity instance,
      ContactUsViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
