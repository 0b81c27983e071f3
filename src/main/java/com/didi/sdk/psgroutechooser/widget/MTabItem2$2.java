/*
 * A task object that can be handed to a thread or handler through the Runnable interface.
 */
package com.didi.sdk.psgroutechooser.widget;

class MTabItem2$2 implements Runnable {

  @Override
  public final void run() {
    throw null;
  }
}
