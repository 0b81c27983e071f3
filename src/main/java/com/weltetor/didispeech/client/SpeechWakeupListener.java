// Told what the wake-word engine does: status events (code and payload) and errors.
package com.weltetor.didispeech.client;

public interface SpeechWakeupListener {
  void onEventStatusChange(int status, Object data);

  void onError(int errorType, String errorContent);
}
