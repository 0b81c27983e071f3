// Told what a voice-assistant client does: status events (code and payload), errors, and asked for the
// recognition start parameters.
package com.weltetor.didispeech.client;

import android.content.Intent;

public interface DriverSpeechListener {
  void onEventStatusChange(int status, Object data);

  void onError(int errorType, Object data);

  Intent configCallBack();
}
