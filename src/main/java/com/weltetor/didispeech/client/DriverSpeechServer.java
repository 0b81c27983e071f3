// Entry point of the speech SDK for the app: creates assistant clients and takes PCM audio that the app
// records itself.
package com.weltetor.didispeech.client;

import android.content.Context;
import com.weltetor.didispeech.factory.AssistantClient;
import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.proxy.AssistantClientType;
import com.weltetor.didispeech.proxy.AssistantCreateProxy;

public class DriverSpeechServer {
  private static volatile DriverSpeechServer sInstance;
  private final Context appContext;

  private DriverSpeechServer(Context context) {
    appContext = context.getApplicationContext();
  }

  public static DriverSpeechServer getInstance(Context context) {
    if (sInstance == null) {
      synchronized (DriverSpeechServer.class) {
        if (sInstance == null) {
          sInstance = new DriverSpeechServer(context);
        }
      }
    }
    return sInstance;
  }

  /** The application context given to getInstance; clients use it. */
  public static Context appContext() {
    return sInstance == null ? null : sInstance.appContext;
  }

  /** A client for the named caller; every caller gets the wake-up plus recognition client. */
  public AssistantClient createClient(String clientName) throws IllegalAccessException, InstantiationException {
    return new AssistantCreateProxy().newRealClient(new AssistantClientType("SpeechAssistantClient"));
  }

  public void sendPcmData(byte[] data, int length) {
    AudioRecordMode.getInstance().onPcmData(data, length);
  }
}
