/*
 * Sets the categoriesDao field of a ProgressViewModel from a Dagger Provider. injectMembers pulls
 * one CategoriesDao from the provider per call and hands it to the static injectCategoriesDao.
 * Callers can also use that method directly with a DAO they already hold.
 */
package com.pelrono.soundenergy.ui.meditationProgress;

import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressViewModel_MembersInjector implements MembersInjector<ProgressViewModel> {
  private final Provider<CategoriesDao> categoriesDaoProvider;

  public ProgressViewModel_MembersInjector(Provider<CategoriesDao> categoriesDaoProvider) {
    this.categoriesDaoProvider = categoriesDaoProvider;
  }

  public static MembersInjector<ProgressViewModel> create(
      Provider<CategoriesDao> categoriesDaoProvider) {
    return new ProgressViewModel_MembersInjector(categoriesDaoProvider);
  }

  @Override
  public void injectMembers(ProgressViewModel instance) {
    injectCategoriesDao(instance, categoriesDaoProvider.get());
  }

  public static void injectCategoriesDao(ProgressViewModel instance,
      CategoriesDao categoriesDao) {
    // The field is written directly, so it must stay visible to this package.
    instance.categoriesDao = categoriesDao;
  }
}
