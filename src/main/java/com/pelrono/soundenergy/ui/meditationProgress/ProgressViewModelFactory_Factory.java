/*
 * Supplies ProgressViewModelFactory objects to Dagger with no dependencies: create always returns
 * the same stateless instance, while each get call builds a new factory.
 */
package com.pelrono.soundenergy.ui.meditationProgress;

import dagger.internal.Factory;

public final class ProgressViewModelFactory_Factory implements Factory<ProgressViewModelFactory> {
  private static final ProgressViewModelFactory_Factory INSTANCE = new ProgressViewModelFactory_Factory();

  @Override
  public ProgressViewModelFactory get() {
    return new ProgressViewModelFactory();
  }

  public static Factory<ProgressViewModelFactory> create() {
    return INSTANCE;
  }
}
