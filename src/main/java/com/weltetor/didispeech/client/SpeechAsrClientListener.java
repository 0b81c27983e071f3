// Told what the speech recogniser does: status events (code and payload) and errors.
package com.weltetor.didispeech.client;

public interface SpeechAsrClientListener {
  void onEventStatusChange(int status, Object data);

  void onError(int errorType, String errorContent);
}
