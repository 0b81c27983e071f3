// Stand-in for fbjni's com.facebook.jni.HybridData (not served): the handle a Java object keeps on its
// native half. Nothing native is loaded here, so it only records whether it was reset.
package com.facebook.jni;

public class HybridData {
  private volatile boolean mValid = true;

  public synchronized void resetNative() {
    mValid = false;
  }

  public boolean isValid() {
    return mValid;
  }
}
