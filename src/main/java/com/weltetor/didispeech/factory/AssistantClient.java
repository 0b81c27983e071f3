// A voice-assistant client of the speech SDK: wake-word listening, speech recognition, and their control.
package com.weltetor.didispeech.factory;

import com.weltetor.didispeech.client.DriverSpeechListener;
import java.util.Map;

public interface AssistantClient {
  /** Starts listening for the wake word. */
  void start(DriverSpeechListener listener, Map params);

  /** Starts recognising speech right away. */
  void startAsr(DriverSpeechListener listener, Map params);

  void stop();

  void cancel();

  void release();
}
