// Base of the speech SDK's voice-activity models: PCM from the recorder goes into a pipe that the model's
// task reads in chunks of buffersSize bytes and hands, with a speech status, to its consumer.
package com.weltetor.didispeech;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.utils.AudioInputOutputBuffer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class VadModel
    implements Supporter.PcmConsumer, VadSupporter.VADProvider, Supporter.ErrorObservable {

  public enum SpeechStatus {
    DEFAULT,
    READY,
    BEGIN,
    END,
    ERR
  }

  private final AudioInputOutputBuffer pipe;
  private final OutputStream writer;
  protected final InputStream reader;
  protected final byte[] buffer;
  protected volatile boolean isClosed = true;
  protected volatile SpeechStatus status = SpeechStatus.DEFAULT;
  protected VadSupporter.VADConsumer mConsumer;
  protected Supporter.OnErrorListener mErrorListener;

  public VadModel(int buffersSize) {
    buffer = new byte[buffersSize];
    // Room for 20 chunks between the recorder thread and the model task.
    pipe = new AudioInputOutputBuffer(buffersSize * 20);
    pipe.clean();
    writer = pipe.asOutputStream();
    reader = pipe.asInputStream();
  }

  /** Starts the model's task; vadModelPath is the model file (unused by models without one). */
  public abstract void startVad(String vadModelPath);

  @Override
  public void onPcmFeed(byte[] data, int length) {
    if (isClosed) {
      return;
    }
    try {
      writer.write(data, 0, length);
    } catch (IOException e) {
      if (mErrorListener != null) {
        mErrorListener.onError(4001, "vad write is error");
      }
    }
  }

  /** Ends the input: the task reads what is left, a short last chunk, and reports END. */
  public void stop() {
    try {
      writer.close();
    } catch (IOException ignore) {
    }
  }

  /** Stops the task at its next chunk. */
  public void closed() {
    isClosed = true;
  }

  @Override
  public void setVadConsumer(VadSupporter.VADConsumer vadConsumer) {
    mConsumer = vadConsumer;
  }

  @Override
  public void setOnErrorListener(Supporter.OnErrorListener onErrorListener) {
    mErrorListener = onErrorListener;
  }
}
