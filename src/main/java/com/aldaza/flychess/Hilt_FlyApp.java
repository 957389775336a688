/*
 * Creates the app's singleton component on demand and injects FlyApp with it. componentManager
 * holds a supplier and generatedComponent returns what the manager built from it.
 * hiltInternalInject casts that component to FlyApp_GeneratedInjector and fills FlyApp's fields.
 */
package com.aldaza.flychess;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Builds the root component once and injects FlyApp before FlyApp.onCreate goes on.
 */
public abstract class Hilt_FlyApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Makes hiltInternalInject do nothing after its first run.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The manager calls this to build the component. ApplicationContextModule supplies this
      // application wherever @ApplicationContext is requested, as RoomModule does.
      return DaggerFlyApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_FlyApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((FlyApp_GeneratedInjector) generatedComponent()).injectFlyApp(UnsafeCasts.<FlyApp>unsafeCast(this));
    }
  }
}
