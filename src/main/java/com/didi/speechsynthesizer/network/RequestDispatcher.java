/*
 * Drives server-side synthesis of one text as a sequence of numbered package requests.
 * startDispatch launches a HandlerThread, and its handler processes messages in order on that
 * thread. REQUEST_NEXT_PACKAGE builds an encrypted form body for the next index and hands a
 * SpeechPackageRequest to a single-thread executor. REQUEST_SUCCESS stores the server's serial
 * number and passes the package to the data organizer, and REQUEST_FAILED reports an error to the
 * listener. The request and the organizer both receive the handler so they can post these messages
 * back.
 */
package com.didi.speechsynthesizer.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.didi.speechsynthesizer.android.DeviceID;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.data.impl.ServerSpeechDataOrganizer;
import com.didi.speechsynthesizer.android.CipherUtil;
import com.didi.speechsynthesizer.publicutility.ServerCommonUtility;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RequestDispatcher {

    /**
     * Static, so one thread serves all dispatchers and package requests from every instance run
     * one after another.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final int REQUEST_NEXT_PACKAGE = 1;
    /**
     * REQUEST_SUCCESS is read with a SpeechPackage in obj; REQUEST_FAILED is read with the index
     * in obj and an error code in arg1.
     */
    public static final int REQUEST_SUCCESS = 2;
    public static final int REQUEST_FAILED = 3;
    /**
     * Text being synthesized. reset empties it and setText replaces it, and its length becomes the
     * progress of a package with a negative index.
     */
    public String text;
    public final Context context;
    public final SpeechSynthesizerConfig config;
    public final ServerSpeechDataOrganizer dataOrganizer;
    public final SynthesizerListener listener;
    /**
     * Created by the first startDispatch and kept afterwards; handler stays null until that
     * thread's looper is prepared.
     */
    public RequestDispatcherThread dispatcherThread;
    public Handler handler;
    /**
     * Sorted indices that were sent but not yet answered; passed to the organizer so it can choose
     * the next index.
     */
    public TreeSet<Integer> pendingIndices;
    /**
     * Requests handed to the executor, kept so reset can cancel them. The thread reuses one
     * request object, so the same object can appear several times here.
     */
    public ArrayList<SpeechPackageRequest> packageRequests;

    /**
     * HandlerThread that owns one reusable SpeechPackageRequest and installs the dispatcher's
     * handler once its looper runs.
     */
    public class RequestDispatcherThread extends HandlerThread {
        public final SpeechPackageRequest packageRequest;

        public RequestDispatcherThread() {
            super("RequestDispatcherThread");
            // Built once from the config params; each REQUEST_NEXT_PACKAGE only changes its index
            // and entity.
            this.packageRequest = new SpeechPackageRequest(RequestDispatcher.this.context, RequestDispatcher.this.config.params);
            SpeechLogger.logD("RequestDispatcherThread---create");
        }

        /**
         * Runs on the new thread before its loop starts, so the handler is bound to this looper.
         * The first REQUEST_NEXT_PACKAGE is sent only after the request and the organizer both
         * hold the handler.
         */
        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            RequestDispatcher.this.handler = new Handler(getLooper()) {
                @Override
                @SuppressLint("NewApi")
                public final void handleMessage(Message message) {
                    SpeechPackage speechPackage;
                    switch (message.what) {
                        case RequestDispatcher.REQUEST_NEXT_PACKAGE:
                            Integer nextIndex;
                            try {
                                // If the organizer throws, dispatch falls back to index 1, which
                                // builds a full first request carrying the text.
                                nextIndex = RequestDispatcher.this.dataOrganizer.getNextIndex(RequestDispatcher.this.pendingIndices);
                            } catch (Exception e) {
                                nextIndex = 1;
                            }
                            HttpEntity buildRequestEntity = RequestDispatcher.buildRequestEntity(
                                    RequestDispatcher.this, nextIndex, RequestDispatcher.this.dataOrganizer.getSerialNumber());
                            // A null entity means the body could not be built, so nothing is sent
                            // and nothing is marked pending.
                            if (buildRequestEntity != null) {
                                SpeechPackageRequest request = RequestDispatcherThread.this.packageRequest;
                                request.setIndex(nextIndex);
                                request.setEntity(buildRequestEntity);
                                // When offline, the listener finishes with code 3004, and the
                                // index is not recorded as pending.
                                if (!ServerCommonUtility.isNetworkConnected(RequestDispatcher.this.context)) {
                                    RequestDispatcher.this.listener.onFinish(RequestDispatcher.this.dataOrganizer, 3004, RequestDispatcher.this.text);
                                    return;
                                } else {
                                    // The response comes back as a later message on this same
                                    // thread, so it cannot be handled before the two bookkeeping
                                    // steps below.
                                    RequestDispatcher.executor.execute(request);
                                    RequestDispatcher.this.packageRequests.add(request);
                                    RequestDispatcher.this.pendingIndices.add(nextIndex);
                                    return;
                                }
                            }
                            return;
                        case RequestDispatcher.REQUEST_SUCCESS:
                            speechPackage = (SpeechPackage) message.obj;
                            // The serial number is stored before errorNumber is checked, so an
                            // error response still updates it.
                            RequestDispatcher.this.dataOrganizer.setSerialNumber(speechPackage.serialNumber);
                            if (speechPackage.errorNumber != 0) {
                                // Server errors are reported as SERVER_ERROR_START plus the
                                // server's number, and the index stays in pendingIndices.
                                RequestDispatcher.this.listener.onFinish(RequestDispatcher.this.dataOrganizer, SpeechConstants.SERVER_ERROR_START + speechPackage.errorNumber, RequestDispatcher.this.text);
                                SpeechLogger.logI("get response, err_no: " + speechPackage.errorNumber + ", error_msg: " + speechPackage.errorMessage);
                                return;
                            }
                            // A negative index is handled through its absolute value and marked
                            // complete: index -3 removes 3 from pendingIndices and sets progress
                            // to text.length().
                            RequestDispatcher.this.pendingIndices.remove(Integer.valueOf(Math.abs(speechPackage.index)));
                            if (speechPackage.index < 0) {
                                speechPackage.progress = RequestDispatcher.this.text.length();
                            }
                            RequestDispatcher.this.dataOrganizer.newSpeechPackage(speechPackage);
                            SpeechLogger.logI("get response, sn: " + speechPackage.serialNumber + ", idx: " + speechPackage.index + ", err_no: " + speechPackage.errorNumber);
                            return;
                        case RequestDispatcher.REQUEST_FAILED:
                            // obj must be the Integer index for the removal to match; arg1 goes to
                            // the listener as the finish code.
                            RequestDispatcher.this.pendingIndices.remove(message.obj);
                            RequestDispatcher.this.listener.onFinish(RequestDispatcher.this.dataOrganizer, message.arg1, RequestDispatcher.this.text);
                            return;
                        default:
                            return;
                    }
                }
            };
            this.packageRequest.setRequestHandler(RequestDispatcher.this.handler);
            RequestDispatcher.this.dataOrganizer.setRequestHandler(RequestDispatcher.this.handler);
            RequestDispatcher.this.handler.sendEmptyMessage(RequestDispatcher.REQUEST_NEXT_PACKAGE);
        }
    }

    /**
     * reset creates the empty set and list here, so pendingIndices and packageRequests are never
     * null afterwards.
     */
    public RequestDispatcher(Context context, SpeechSynthesizerConfig speechSynthesizerConfig, ServerSpeechDataOrganizer serverSpeechDataOrganizer, SynthesizerListener synthesizerListener) {
        this.context = context;
        this.config = speechSynthesizerConfig;
        this.dataOrganizer = serverSpeechDataOrganizer;
        this.listener = synthesizerListener;
        reset();
    }

    /**
     * Builds the POST body for one package. Index 1 carries the text, client identifiers and every
     * server-config pair, while later indices carry only idx and sn. Returns null on failure, and
     * a failure adding the text also finishes the synthesis with code 2013.
     */
    public static HttpEntity buildRequestEntity(RequestDispatcher requestDispatcher, int index, String serialNumber) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("idx", String.valueOf(index)));
        // cod maps "0" to gb18030 and "1" to big5, and any other value or no value gives utf-8;
        // for example, cod=1 encodes the form as big5.
        String charset = requestDispatcher.config.getServerConfig().get("cod");
        if (charset == null) {
            charset = "utf-8";
        } else if (charset.equals("0")) {
            charset = "gb18030";
        } else if (charset.equals("1")) {
            charset = "big5";
        } else {
            charset = "utf-8";
        }
        if (index == 1) {
            try {
                params.add(new BasicNameValuePair("tex", requestDispatcher.text));
            } catch (Exception e) {
                requestDispatcher.listener.onFinish(requestDispatcher.dataOrganizer, 2013, requestDispatcher.text);
                return null;
            }
            params.add(new BasicNameValuePair("ctp", "10"));
            params.add(new BasicNameValuePair("cuid", DeviceID.getUid(requestDispatcher.context)));
            params.add(new BasicNameValuePair("ver", "2.0.16.11"));
            params.add(new BasicNameValuePair("pdt", "30001"));
            Map serverConfig = requestDispatcher.config.getServerConfig();
            ArrayList serverParams = new ArrayList();
            // Server-config pairs are appended after the fixed fields, so keys such as cod are
            // sent too.
            for (String key : (Set<String>) serverConfig.keySet()) {
                serverParams.add(new BasicNameValuePair(key, (String) serverConfig.get(key)));
            }
            params.addAll(serverParams);
        } else {
            params.add(new BasicNameValuePair("sn", serialNumber));
        }
        // Every parameter, including the text and device uid, is logged, but only when the log
        // level is 3 or lower.
        if (SpeechLogger.getLogLevel() <= 3) {
            StringBuffer stringBuffer = new StringBuffer();
            Iterator it = params.iterator();
            while (it.hasNext()) {
                NameValuePair nameValuePair = (NameValuePair) it.next();
                stringBuffer.append(nameValuePair.getName()).append("=").append(nameValuePair.getValue()).append(",\n");
            }
            SpeechLogger.logE("request params: " + stringBuffer);
        }

        // form-encode the parameters, then DES-encrypt the body
        try {
            // The form is URL-encoded to bytes in the chosen charset first, then encrypted with
            // DES/ECB/PKCS5Padding under CipherUtil's key. Any exception gives null.
            return new ByteArrayEntity(CipherUtil.encrypt("DES", "DES/ECB/PKCS5Padding", CipherUtil.getDESKey(), null, EntityUtils.toByteArray(new UrlEncodedFormEntity(params, charset))));
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Cancels each tracked request but leaves the list intact; reset clears it right after.
     */
    public void cancelAllRequests() {
        Iterator it = this.packageRequests.iterator();
        while (it.hasNext()) {
            ((SpeechPackageRequest) it.next()).cancel();
        }
    }

    /**
     * Leaves the dispatcher thread and handler running so the next startDispatch reuses them; on
     * the call from the constructor it only allocates.
     */
    public void reset() {
        this.text = "";
        if (this.pendingIndices == null) {
            this.pendingIndices = new TreeSet();
        } else {
            this.pendingIndices.clear();
        }
        if (this.packageRequests == null) {
            this.packageRequests = new ArrayList();
        } else {
            cancelAllRequests();
            this.packageRequests.clear();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The first call starts the thread, whose looper setup sends the first REQUEST_NEXT_PACKAGE,
     * and later calls post that message directly. A call made after the thread starts but before
     * its handler exists sends nothing.
     */
    public void startDispatch() {
        if (this.dispatcherThread == null) {
            this.dispatcherThread = new RequestDispatcherThread();
            this.dispatcherThread.start();
            return;
        }
        if (this.handler != null) {
            this.handler.sendEmptyMessage(REQUEST_NEXT_PACKAGE);
        }
    }
}
