/*
 * Creates VersionViewModel for Dagger by passing a repository from the stored provider into the
 * constructor. create wraps a provider, and newInstance builds directly from a repository.
 */
package com.aldaza.flychess.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionViewModel_Factory implements Factory<VersionViewModel> {
  private final Provider<DateBaseRepository> dateBaseRepositoryProvider;

  public VersionViewModel_Factory(Provider<DateBaseRepository> dateBaseRepositoryProvider) {
    this.dateBaseRepositoryProvider = dateBaseRepositoryProvider;
  }

  @Override
  public VersionViewModel get() {
    // The provider is queried on every get, so whether the repository is shared depends on that
    // provider's scope.
    return newInstance(dateBaseRepositoryProvider.get());
  }

  public static VersionViewModel_Factory create(
      Provider<DateBaseRepository> dateBaseRepositoryProvider) {
    return new VersionViewModel_Factory(dateBaseRepositoryProvider);
  }

  public static VersionViewModel newInstance(DateBaseRepository dateBaseRepository) {
    return new VersionViewModel(dateBaseRepository);
  }
}
