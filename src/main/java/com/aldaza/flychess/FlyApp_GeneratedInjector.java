package com.aldaza.flychess;

/**
 * Declares the single method through which a component injects the members of a FlyApp instance.
 */
public interface FlyApp_GeneratedInjector {
  void injectFlyApp(FlyApp flyApp);
}
