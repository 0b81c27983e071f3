// The native audio compressor/VAD of the speech SDK (library "anvad"). Without the library, each call
// throws UnsatisfiedLinkError.
package com.weltetor.didispeech.jni;

import com.weltetor.didispeech.framework.jni.BaseJni;

public class VadJni extends BaseJni {
  static {
    try {
      System.loadLibrary("anvad");
    } catch (Throwable ignore) {
    }
  }

  public native void anSetParams(int mode, int level);

  public native int anInit();

  public native int anStart(int samplingRate, int flag);

  public native int anSendData(byte[] input);

  public native int anGetFeedbackData(byte[] output, int length);

  public native int anExit();
}
