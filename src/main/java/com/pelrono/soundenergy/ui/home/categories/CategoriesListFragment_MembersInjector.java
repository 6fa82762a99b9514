/*
 * Fills two fields of a CategoriesListFragment, a UserDataDao and a CategoriesViewModelFactory,
 * each taken from its own Provider. injectMembers reads both providers and passes the results to
 * the two static inject methods, which can also be called one at a time. Nothing is cached here,
 * so injecting the same fragment twice reads the providers again and overwrites both fields.
 */
package com.pelrono.soundenergy.ui.home.categories;

import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesListFragment_MembersInjector
    implements MembersInjector<CategoriesListFragment> {
  private final Provider<UserDataDao> userDataDaoProvider;

  private final Provider<CategoriesViewModelFactory> categoriesViewModelFactoryProvider;

  public CategoriesListFragment_MembersInjector(Provider<UserDataDao> userDataDaoProvider,
      Provider<CategoriesViewModelFactory> categoriesViewModelFactoryProvider) {
    this.userDataDaoProvider = userDataDaoProvider;
    this.categoriesViewModelFactoryProvider = categoriesViewModelFactoryProvider;
  }

  public static MembersInjector<CategoriesListFragment> create(
      Provider<UserDataDao> userDataDaoProvider,
      Provider<CategoriesViewModelFactory> categoriesViewModelFactoryProvider) {
    return new CategoriesListFragment_MembersInjector(userDataDaoProvider, categoriesViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CategoriesListFragment instance) {
    // The DAO is requested and set before the factory, so if the second provider throws, the
    // fragment is left with only userDataDao assigned.
    injectUserDataDao(instance, userDataDaoProvider.get());
    injectCategoriesViewModelFactory(instance, categoriesViewModelFactoryProvider.get());
  }

  public static void injectUserDataDao(CategoriesListFragment instance, UserDataDao userDataDao) {
    // Plain field assignment; the fragment's field must be reachable from this package.
    instance.userDataDao = userDataDao;
  }

  public static void injectCategoriesViewModelFactory(
      CategoriesListFragment instance, CategoriesViewModelFactory categoriesViewModelFactory) {
    instance.categoriesViewModelFactory = categoriesViewModelFactory;
  }
}
