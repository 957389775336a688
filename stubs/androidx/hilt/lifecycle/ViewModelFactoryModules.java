// Stand-in for androidx.hilt.lifecycle.ViewModelFactoryModules, an old alpha library that no
// registry serves. hilt-android's own HiltViewModelFactory makes the view models, so these
// modules add no bindings.
package androidx.hilt.lifecycle;

public final class ViewModelFactoryModules {
  private ViewModelFactoryModules() {
  }

  @dagger.Module
  public abstract static class ActivityModule {
    private ActivityModule() {
    }
  }

  @dagger.Module
  public abstract static class FragmentModule {
    private FragmentModule() {
    }
  }
}
