// Stand-in for the native wake-word engine of the speech SDK (library "wakeup", not here): it loads no
// model and hears no wake word.
package com.weltetor.didispeech.wake;

import com.weltetor.didispeech.framework.jni.BaseJni;

public class WakeUpJni extends BaseJni {
  /** Loads the wake model at path; negative on failure. */
  public static int init(String path) {
    return 0;
  }

  public static void startKwApi() {}

  /** Feeds one chunk; positive when a wake word was heard. */
  public static int run(byte[] buffer, int length) {
    return 0;
  }

  public static void reset() {}

  public static void release() {}
}
