/*
 * Sends text for online speech synthesis off the caller's thread. startDispatch wraps the text in
 * an OnLinePackageRequest and submits it to one executor that every dispatcher shares, keeping the
 * Future so cancelAllRequests can interrupt it. A successful package goes to the data organizer,
 * and a failed request is reported to the listener with the error code and the original text.
 */
package com.didi.speechsynthesizer.request;

import android.content.Context;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.data.impl.OnLineSpeechDataOrganizer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OnLineRequestDispatcher {
    /**
     * Static and single-threaded, so requests from all dispatcher instances run one at a time in
     * submission order, and a slow request delays every later one.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Context context;
    public final SpeechSynthesizerConfig config;
    public final OnLineSpeechDataOrganizer dataOrganizer;
    public final SynthesizerListener listener;

    /**
     * Holds only the latest submission, so cancelAllRequests reaches that one alone; it is null
     * until startDispatch first runs.
     */
    public Future requestFuture;

    public OnLineRequestDispatcher(Context context, SpeechSynthesizerConfig config, OnLineSpeechDataOrganizer dataOrganizer, SynthesizerListener listener) {
        this.context = context;
        this.config = config;
        this.dataOrganizer = dataOrganizer;
        this.listener = listener;
        reset();
    }

    public void cancelAllRequests() {
        // Nothing happens when no request was submitted or the task already finished; cancel(true)
        // interrupts the worker thread if the request is running.
        if (requestFuture != null && !requestFuture.isDone()) {
            requestFuture.cancel(true);
        }
    }

    public void reset() {
        cancelAllRequests();
    }

    public void setText(String text) {

    }

    public void startDispatch(final String text) {

        OnLinePackageRequest.RequestCallback callback = new OnLinePackageRequest.RequestCallback() {
            @Override
            public void onSuccess(SpeechPackage speechPackage) {
                if (dataOrganizer != null) {
                    dataOrganizer.newSpeechPackage(speechPackage);
                }
            }

            @Override
            public void onRequestError(int requestErrorCode) {
                // 语料包请求失败
                listener.onFinish(dataOrganizer, requestErrorCode, text);
            }
        };

        OnLinePackageRequest request = new OnLinePackageRequest(context, config, text, callback);
        requestFuture = executor.submit(request);
    }
}
