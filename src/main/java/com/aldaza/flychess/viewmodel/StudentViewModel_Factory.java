/*
 * Creates StudentViewModel for Dagger by passing a repository from the stored provider into the
 * constructor. create wraps a provider, and newInstance builds directly from a repository.
 */
package com.aldaza.flychess.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentViewModel_Factory implements Factory<StudentViewModel> {
  private final Provider<DateBaseRepository> studentRepositoryProvider;

  public StudentViewModel_Factory(
      Provider<DateBaseRepository> studentRepositoryProvider) {
    this.studentRepositoryProvider = studentRepositoryProvider;
  }

  @Override
  public StudentViewModel get() {
    // The provider is queried on every get, so whether the repository is shared depends on that
    // provider's scope.
    return newInstance(studentRepositoryProvider.get());
  }

  public static StudentViewModel_Factory create(
      Provider<DateBaseRepository> studentRepositoryProvider) {
    return new StudentViewModel_Factory(studentRepositoryProvider);
  }

  public static StudentViewModel newInstance(DateBaseRepository studentRepository) {
    return new StudentViewModel(studentRepository);
  }
}
