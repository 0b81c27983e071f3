// Stand-in for the native voice-activity detector of the speech SDK (library "dnnvad", not here): a plain
// energy detector. Loud 16-bit chunks are speech (1), quiet ones before speech are silence (0), the first
// quiet one after speech is its end (6). Speech chunks and the end chunk are handed back unchanged.
package com.weltetor.didispeech.jni;

import com.weltetor.didispeech.framework.jni.BaseJni;

public class DnnJni extends BaseJni {
  private static final int SPEECH_LEVEL = 500;
  private byte[] chunk = new byte[0];
  private boolean loud;
  private boolean speaking;
  private boolean emit;

  public int dnnInit(String modelPath) {
    return 0;
  }

  public void dnnReset() {
    chunk = new byte[0];
    loud = speaking = emit = false;
  }

  /** No model limit: room for one second of 16 kHz audio. */
  public int dnnMaxLength(int inputLength) {
    return Math.max(inputLength, 32000);
  }

  public int dnnSendData(byte[] data, int length) {
    chunk = new byte[Math.max(0, length)];
    System.arraycopy(data, 0, chunk, 0, chunk.length);
    long sum = 0;
    for (int i = 0; i + 1 < chunk.length; i += 2) {
      sum += Math.abs((short) ((chunk[i] & 0xff) | (chunk[i + 1] << 8)));
    }
    loud = chunk.length > 1 && sum / (chunk.length / 2) >= SPEECH_LEVEL;
    return 0;
  }

  public int dnnDetect() {
    if (loud) {
      speaking = emit = true;
      return 1;
    }
    emit = speaking;
    speaking = false;
    return emit ? 6 : 0;
  }

  public int dnnGetData(byte[] out, int length) {
    if (!emit) {
      return 0;
    }
    int n = Math.min(chunk.length, Math.min(length, out.length));
    System.arraycopy(chunk, 0, out, 0, n);
    return n;
  }

  public void dnnExit() {}
}
