// The native voice-activity detector of the speech SDK (library "dnnvad"). Without the library, each call
// throws UnsatisfiedLinkError.
package com.weltetor.didispeech.jni;

import com.weltetor.didispeech.framework.jni.BaseJni;

public class DnnJni extends BaseJni {
  static {
    try {
      System.loadLibrary("dnnvad");
    } catch (Throwable ignore) {
    }
  }

  public native int dnnInit(String modelPath);

  public native void dnnReset();

  public native int dnnMaxLength(int inputLength);

  public native int dnnSendData(byte[] data, int length);

  public native int dnnDetect();

  public native int dnnGetData(byte[] out, int length);

  public native void dnnExit();
}
