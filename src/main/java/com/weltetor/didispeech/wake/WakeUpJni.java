// The native wake-word engine of the speech SDK (library "wakeup"). Without the library, each call throws
// UnsatisfiedLinkError.
package com.weltetor.didispeech.wake;

import com.weltetor.didispeech.framework.jni.BaseJni;

public class WakeUpJni extends BaseJni {
  static {
    try {
      System.loadLibrary("wakeup");
    } catch (Throwable ignore) {
    }
  }

  /** Loads the wake model at path; negative on failure. */
  public static native int init(String path);

  public static native void startKwApi();

  /** Feeds one chunk; positive when a wake word was heard. */
  public static native int run(byte[] buffer, int length);

  public static native void reset();

  public static native void release();
}
