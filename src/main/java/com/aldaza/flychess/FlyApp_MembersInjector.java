/*
 * Fills FlyApp's dateBaseRepository field. On each call, injectMembers takes a value from the
 * provider and assigns it through the static helper.
 */
package com.aldaza.flychess;

import com.aldaza.flychess.viewmodel.DateBaseRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlyApp_MembersInjector implements MembersInjector<FlyApp> {
  /**
   * Keeping a provider instead of a value delays the repository lookup until injectMembers runs.
   */
  private final Provider<DateBaseRepository> dateBaseRepositoryProvider;

  public FlyApp_MembersInjector(Provider<DateBaseRepository> dateBaseRepositoryProvider) {
    this.dateBaseRepositoryProvider = dateBaseRepositoryProvider;
  }

  public static MembersInjector<FlyApp> create(
      Provider<DateBaseRepository> dateBaseRepositoryProvider) {
    return new FlyApp_MembersInjector(dateBaseRepositoryProvider);
  }

  @Override
  public void injectMembers(FlyApp instance) {
    injectDateBaseRepository(instance, dateBaseRepositoryProvider.get());
  }

  /**
   * The direct assignment requires FlyApp.dateBaseRepository to be visible inside this package.
   */
  public static void injectDateBaseRepository(FlyApp instance,
      DateBaseRepository dateBaseRepository) {
    instance.dateBaseRepository = dateBaseRepository;
  }
}
