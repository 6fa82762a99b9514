/*
 * Makes CategoriesViewModel objects from the same two inputs as the categories factory class: a
 * CategoriesRepositoryImpl and a CategoriesDao, each fetched from its Provider when get is called.
 * create is a static shortcut for the constructor.
 */
package com.pelrono.soundenergy.ui.home.categories;

import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao;
import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  private final Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider;

  private final Provider<CategoriesDao> categoriesDaoProvider;

  public CategoriesViewModel_Factory(Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider,
      Provider<CategoriesDao> categoriesDaoProvider) {
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
    this.categoriesDaoProvider = categoriesDaoProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Arguments follow the CategoriesViewModel constructor's order, repository then DAO. Each call
    // yields a separate view model.
    return new CategoriesViewModel(categoriesRepositoryProvider.get(), categoriesDaoProvider.get());
  }

  public static Factory<CategoriesViewModel> create(
      Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider,
      Provider<CategoriesDao> categoriesDaoProvider) {
    return new CategoriesViewModel_Factory(categoriesRepositoryProvider, categoriesDaoProvider);
  }
}
