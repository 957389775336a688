/*
 * Supplies KeyModule's StudentViewModel key string as a Factory; provide rejects a null result
 * through checkNotNullFromProvides.
 */
package com.aldaza.flychess.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StudentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StudentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StudentViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialised on the first create call, so the single shared instance is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final StudentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
