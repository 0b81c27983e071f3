// Stand-in for the native audio compressor of the speech SDK (library "anvad", not here): it compresses
// nothing and hands each chunk back as it was sent.
package com.weltetor.didispeech.jni;

import com.weltetor.didispeech.framework.jni.BaseJni;

public class VadJni extends BaseJni {
  private byte[] pending = new byte[0];

  public void anSetParams(int mode, int level) {}

  public int anInit() {
    return 0;
  }

  public int anStart(int samplingRate, int flag) {
    return 0;
  }

  public int anSendData(byte[] input) {
    pending = input == null ? new byte[0] : input.clone();
    return 0;
  }

  /** Copies the last chunk sent into output; the number of bytes copied. */
  public int anGetFeedbackData(byte[] output, int length) {
    int n = Math.min(pending.length, Math.min(length, output.length));
    System.arraycopy(pending, 0, output, 0, n);
    pending = new byte[0];
    return n;
  }

  public int anExit() {
    return 0;
  }
}
