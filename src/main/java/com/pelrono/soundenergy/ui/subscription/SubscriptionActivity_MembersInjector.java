/*
 * Sets the subscriptionViewModelFactory field of a SubscriptionActivity that already exists, as a
 * Dagger MembersInjector.
 */
package com.pelrono.soundenergy.ui.subscription;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionActivity_MembersInjector implements MembersInjector<SubscriptionActivity> {
  private final Provider<SubscriptionViewModelFactory> subscriptionViewModelFactoryProvider;

  public SubscriptionActivity_MembersInjector(
      Provider<SubscriptionViewModelFactory> subscriptionViewModelFactoryProvider) {
    this.subscriptionViewModelFactoryProvider = subscriptionViewModelFactoryProvider;
  }

  public static MembersInjector<SubscriptionActivity> create(
      Provider<SubscriptionViewModelFactory> subscriptionViewModelFactoryProvider) {
    return new SubscriptionActivity_MembersInjector(subscriptionViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SubscriptionActivity instance) {
    // The factory is requested from the provider at injection time, not when this injector is
    // created, so creating the injector does not resolve the dependency.
    injectSubscriptionViewModelFactory(instance, subscriptionViewModelFactoryProvider.get());
  }

  public static void injectSubscriptionViewModelFactory(SubscriptionActivity instance,
      SubscriptionViewModelFactory subscriptionViewModelFactory) {
    // This is a plain assignment with no null check, so a null factory is stored as it is.
    instance.subscriptionViewModelFactory = subscriptionViewModelFactory;
  }
}
