// The native echo-cancelling front end of the speech SDK (library "speechalg"): mixes a PCM chunk with the
// reference chunk. Without the library, each call throws UnsatisfiedLinkError.
package com.weltetor.didispeech.jni;

import com.weltetor.didispeech.framework.jni.BaseJni;

public class AlgJni extends BaseJni {
  static {
    try {
      System.loadLibrary("speechalg");
    } catch (Throwable ignore) {
    }
  }

  public static native int init();

  /** Writes the processed audio to out and its length to outLength[0]. */
  public static native int run(byte[] pcm, byte[] ref, int length, byte[] out, int[] outLength, int mode);

  public static native void reset();
}
