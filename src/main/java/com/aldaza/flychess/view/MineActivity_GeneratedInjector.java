/*
 * Declares one method that performs injection into a given MineActivity.
 */
package com.aldaza.flychess.view;

public interface MineActivity_GeneratedInjector {
  void injectMineActivity(MineActivity mineActivity);
}
