/*
 * Creates AnswerViewModel for Dagger by passing a repository from the stored provider into the
 * constructor. create wraps a provider, and newInstance builds directly from a repository.
 */
package com.aldaza.flychess.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnswerViewModel_Factory implements Factory<AnswerViewModel> {
  private final Provider<DateBaseRepository> dateBaseRepositoryProvider;

  public AnswerViewModel_Factory(Provider<DateBaseRepository> dateBaseRepositoryProvider) {
    this.dateBaseRepositoryProvider = dateBaseRepositoryProvider;
  }

  @Override
  public AnswerViewModel get() {
    // The provider is queried on every get, so whether the repository is shared depends on that
    // provider's scope.
    return newInstance(dateBaseRepositoryProvider.get());
  }

  public static AnswerViewModel_Factory create(
      Provider<DateBaseRepository> dateBaseRepositoryProvider) {
    return new AnswerViewModel_Factory(dateBaseRepositoryProvider);
  }

  public static AnswerViewModel newInstance(DateBaseRepository dateBaseRepository) {
    return new AnswerViewModel(dateBaseRepository);
  }
}
