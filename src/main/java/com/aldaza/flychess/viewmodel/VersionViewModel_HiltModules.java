/*
 * Registers VersionViewModel with Hilt through two modules. BindsModule puts the instance into the
 * ViewModel map under the class's full name, and KeyModule adds that same name to the key set.
 */
package com.aldaza.flychess.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VersionViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.aldaza.flychess.viewmodel.VersionViewModel")
    public abstract ViewModel binds(VersionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // The literal is already interned, so intern returns this same reference.
      return "com.aldaza.flychess.viewmodel.VersionViewModel".intern();
    }
  }

  private VersionViewModel_HiltModules() {
  }
}
