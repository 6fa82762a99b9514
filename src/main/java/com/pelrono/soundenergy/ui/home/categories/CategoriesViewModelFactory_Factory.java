/*
 * Creates CategoriesViewModelFactory instances that need both a CategoriesRepositoryImpl and a
 * CategoriesDao, each read from its own Provider at the moment get runs. The constructor or create
 * stores the two providers in final fields, so they are never swapped out.
 */
package com.pelrono.soundenergy.ui.home.categories;

import com.pelrono.soundenergy.data.local.databaseDao.CategoriesDao;
import com.pelrono.soundenergy.data.repository.CategoriesRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModelFactory_Factory
    implements Factory<CategoriesViewModelFactory> {
  private final Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider;

  private final Provider<CategoriesDao> categoriesDaoProvider;

  public CategoriesViewModelFactory_Factory(
      Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider,
      Provider<CategoriesDao> categoriesDaoProvider) {
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
    this.categoriesDaoProvider = categoriesDaoProvider;
  }

  @Override
  public CategoriesViewModelFactory get() {
    // The repository goes first and the DAO second, matching the factory constructor's parameter
    // order. Both providers are asked again on every call.
    return new CategoriesViewModelFactory(categoriesRepositoryProvider.get(), categoriesDaoProvider.get());
  }

  public static Factory<CategoriesViewModelFactory> create(
      Provider<CategoriesRepositoryImpl> categoriesRepositoryProvider,
      Provider<CategoriesDao> categoriesDaoProvider) {
    return new CategoriesViewModelFactory_Factory(categoriesRepositoryProvider, categoriesDaoProvider);
  }
}
