// The speech SDK's assistant client: wake-up through SpeechWakeUp, recognition through SpeechAsrClient,
// both reporting to one DriverSpeechListener. Built by AssistantCreateProxy from its class name.
package com.weltetor.didispeech.factory;

import android.content.Context;
import android.content.Intent;
import com.weltetor.didispeech.client.DriverSpeechListener;
import com.weltetor.didispeech.client.DriverSpeechServer;
import com.weltetor.didispeech.client.SpeechAsrClient;
import com.weltetor.didispeech.client.SpeechAsrClientListener;
import com.weltetor.didispeech.client.SpeechWakeUp;
import com.weltetor.didispeech.client.SpeechWakeupListener;
import java.io.Serializable;
import java.util.Map;

public class SpeechAssistantClient implements AssistantClient {
  private final Context context = DriverSpeechServer.appContext();

  @Override
  public void start(final DriverSpeechListener listener, Map params) {
    SpeechWakeupListener wakeListener =
        new SpeechWakeupListener() {
          @Override
          public void onEventStatusChange(int status, Object data) {
            listener.onEventStatusChange(status, data);
          }

          @Override
          public void onError(int errorType, String errorContent) {
            listener.onError(errorType, errorContent);
          }
        };
    SpeechWakeUp.newInstance(context, wakeListener).startWakeUp(wakeListener, params);
  }

  @Override
  public void startAsr(final DriverSpeechListener listener, Map params) {
    Intent intent = listener.configCallBack();
    if (intent == null) {
      intent = new Intent();
    }
    if (params != null) {
      for (Object key : params.keySet()) {
        Object value = params.get(key);
        if (value instanceof Serializable) {
          intent.putExtra(String.valueOf(key), (Serializable) value);
        }
      }
    }
    SpeechAsrClient.getInstance(context)
        .startRecognition(
            intent,
            new SpeechAsrClientListener() {
              @Override
              public void onEventStatusChange(int status, Object data) {
                listener.onEventStatusChange(status, data);
              }

              @Override
              public void onError(int errorType, String errorContent) {
                listener.onError(errorType, errorContent);
              }
            });
  }

  @Override
  public void stop() {
    SpeechAsrClient.getInstance(context).stopRecognition();
    SpeechWakeUp.newInstance(context, null).stopWakeUp();
  }

  @Override
  public void cancel() {
    SpeechAsrClient.getInstance(context).cancelRecognition();
    SpeechWakeUp.newInstance(context, null).cancleWakeUp();
  }

  @Override
  public void release() {
    SpeechAsrClient.getInstance(context).releaseInstance();
    SpeechWakeUp.newInstance(context, null).unInit();
  }
}
