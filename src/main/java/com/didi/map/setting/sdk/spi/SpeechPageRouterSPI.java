/*
 * Lazily creates one shared holder that finds a SpeechPageRouter implementation through the
 * foundation ServiceLoader and forwards speech-page open requests to it.
 */
package com.didi.map.setting.sdk.spi;

import android.app.Activity;

import com.didichuxing.foundation.spi.ServiceLoader;

public class SpeechPageRouterSPI {

    public static volatile SpeechPageRouterSPI instance;

    public SpeechPageRouter router;

    public SpeechPageRouterSPI() {
        ServiceLoader<SpeechPageRouter> services = ServiceLoader.load(SpeechPageRouter.class);
        // When several providers are registered, the loop keeps the last one it iterates.
        for (SpeechPageRouter v : services) {
            router = v;
        }
    }

    public static SpeechPageRouterSPI getInstance() {
        // Uses double-checked locking, and the volatile field keeps other threads from seeing a
        // half-built instance.
        if (instance == null) {
            synchronized (SpeechPageRouterSPI.class) {
                if (instance == null) {
                    instance = new SpeechPageRouterSPI();
                }
            }
        }
        return instance;
    }

    /**
     * @param context            上下文
     * @param reqFrom            请求来源
     * @param referTTS2MISETitle 声音标题
     */
    public void openSpeechPage(Activity context, String reqFrom, String referTTS2MISETitle) {
        // Retries the lookup if construction found no provider. If there is still none, the call
        // does nothing.
        if (router == null) {
            ServiceLoader<SpeechPageRouter> services = ServiceLoader.load(SpeechPageRouter.class);
            for (SpeechPageRouter v : services) {
                router = v;
            }
        }
        if (router != null) {
            router.speechPageClicked(context, reqFrom, referTTS2MISETitle);
        }
    }

}
