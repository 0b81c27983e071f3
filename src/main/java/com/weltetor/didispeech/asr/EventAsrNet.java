/*
 * Drives a speech-recognition session over HTTP for an event bus: string actions arrive through
 * on, which parses their JSON and hands them to dispatchEvent. A start action POSTs a
 * create-session request, audio actions POST numbered PCM packets, and once the first audio packet
 * is acknowledged, GET polling fetches partial and final results until the server reports
 * completion. Results and failures go back to the owner as messages through the shared message
 * pool. sessionActive gates both request methods and is cleared by errors and cancel, while
 * sessionId, packetIndex and lastResponseTime are shared between the caller's thread and the HTTP
 * callbacks.
 */
package com.weltetor.didispeech.asr;

import android.os.SystemClock;
import android.text.TextUtils;

import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.event.EventManagerMessagePool;
import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAsrNet implements EventManager.Event {

    public static final String REQ_SELF_ERROR = "dec.self-error";

    /**
     * Receiver of every message this object posts; setOwner must have set it before actions
     * arrive.
     */
    public EventManager eventOwner;
    /**
     * Endpoint for both POSTs and GETs; a non-empty url in the start parameters replaces it for
     * this and later sessions.
     */
    public String serverUrl = "https://speech-api.example/asr/v2";
    /**
     * Server session id, cleared on start and taken from the first successful create-session
     * reply; it is the key for cancelling the HTTP task and the sid sent with audio packets.
     */
    public String sessionId = "";
    /**
     * Volatile because HTTP callbacks and the caller's thread both read and write it; while false,
     * requests are skipped and incoming audio is dropped.
     */
    public volatile boolean sessionActive = false;
    public boolean lastPacket;
    /**
     * Counts audio packets sent in the current session; start resets it to zero so the first
     * packet gets index 1.
     */
    public final AtomicInteger packetIndex = new AtomicInteger(0);
    /**
     * Time of the latest successful POST reply; polling gives up with error 2002 once more than
     * 15000 ms have passed since it, and GET replies never refresh it.
     */
    public long lastResponseTime = 0L;

    /**
     * Cancels the session's HTTP task, deactivates the session and posts net.error; asr_error is
     * built from params before it is added, so it reads like 3001#{the server's fields}.
     */
    public final void handleError(int errNo, JSONObject params) throws JSONException {
        HttpUtil2.cancelTask(this.sessionId);
        this.sessionActive = false;
        params.put("asr_error", errNo + "#" + params.toString());
        EventManagerMessagePool.offer(this.eventOwner, "net.error", params);
    }

    /**
     * Routes one parsed action; an exception escaping from here, such as a missing last flag on
     * dec.data, is turned into net.error by on.
     */
    public final void dispatchEvent(String action, JSONObject params, byte[] audio, int offset, int length) throws JSONException {
        switch (action) {
            // Raised internally when an HTTP request fails; the lock plus the sessionActive check
            // let several failing requests produce only one net.error.
            case "dec.self-error":
                synchronized (this) {
                    if (this.sessionActive) {
                        HttpUtil2.cancelTask(this.sessionId);
                        EventManagerMessagePool.offer(this.eventOwner, "net.error", params, audio, offset, length);
                        this.sessionActive = false;
                    }
                }
                break;
            // Ends the session locally, so later audio and poll requests are skipped.
            case "net.error":
            case "dec.cancel":
                this.sessionActive = false;
                HttpUtil2.cancelTask(this.sessionId);
                break;
            case "net.start": {
                // An empty url keeps the current serverUrl.
                String url = params.optString("url", this.serverUrl);
                if (!TextUtils.isEmpty(url)) {
                    this.serverUrl = url;
                }
                // Resets per-session state; the sid is filled in later by the create-session
                // reply.
                this.sessionId = "";
                this.sessionActive = true;
                this.packetIndex.set(0);
                // Only a sample of exactly 8000 selects rate 8; any other or missing value gives
                // 16.
                int rate = params.optInt("sample", -1) == 8000 ? 8 : 16;
                StringBuffer query = new StringBuffer("pid=");
                // A missing key aborts appending at that point, so without idx the query ends in
                // "&idx=" and lacks the rate, yet the request is still sent.
                try {
                    query.append(params.getString("pid"));
                    query.append("&");
                    query.append("appname");
                    query.append("=");
                    query.append(params.getString("app"));
                    query.append("&");
                    query.append("idx");
                    query.append("=");
                    query.append(params.getString("idx"));
                    query.append("&");
                    query.append("rate");
                    query.append("=");
                    query.append(rate);
                } catch (JSONException e) {
                }
                String queryString = query.toString();
                JSONObject body = new JSONObject();
                // Missing fields likewise cut the body short; whatever was added before the
                // missing key is sent.
                try {
                    body.put("devid", params.getString("devid"));
                    body.put("pfm", params.getString("pfm"));
                    body.put("ver", params.getString("ver"));
                    // The literal string "null" for app_param is sent as an empty JSON object
                    // instead.
                    if ("null".equals(params.getString("app_param"))) {
                        body.put("app_param", "{}");
                    } else {
                        body.put("app_param", params.getString("app_param"));
                    }
                } catch (JSONException e) {
                }
                // A reply with idx 0 is treated as the session-created acknowledgement in
                // httpRequestOnThreadPool.
                httpRequestOnThreadPool(queryString, body.toString(), "create-session", "text/json", params, audio);
                break;
            }
            case "dec.data": {
                // Audio arriving before start or after an error or cancel is dropped.
                if (!this.sessionActive) {
                    break;
                }
                this.lastPacket = params.getBoolean("last");
                // For the third packet idx becomes 3, or -3 if it is flagged last.
                int direction;
                if (this.lastPacket) {
                    direction = -1;
                } else {
                    direction = 1;
                }
                // the last packet is marked by a negative index
                params.put("idx", this.packetIndex.addAndGet(1) * direction);
                // sid comes from sessionId, so packets sent before the create-session reply carry
                // an empty sid.
                StringBuffer query = new StringBuffer("pid=");
                try {
                    query.append(params.getString("pid"));
                    query.append("&");
                    query.append("appname");
                    query.append("=");
                    query.append(params.getString("app"));
                    query.append("&");
                    query.append("idx");
                    query.append("=");
                    query.append(params.getString("idx"));
                    query.append("&");
                    query.append("sid");
                    query.append("=");
                    query.append(this.sessionId);
                } catch (JSONException e) {
                }
                // offset and length are not forwarded; the audio array is passed as is, with an
                // empty body.
                httpRequestOnThreadPool(query.toString(), "", "asr_audio", "audio/pcm", params, audio);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the poll query from pid, app and sid in params, where sid is the value the POST
     * callback stored; a missing key truncates the query, as in dispatchEvent.
     */
    public static String buildQuery(JSONObject params) {
        StringBuffer stringBuffer = new StringBuffer("pid");
        try {
            stringBuffer.append("=");
            stringBuffer.append(params.getString("pid"));
            stringBuffer.append("&");
            stringBuffer.append("appname");
            stringBuffer.append("=");
            stringBuffer.append(params.getString("app"));
            stringBuffer.append("&");
            stringBuffer.append("sid");
            stringBuffer.append("=");
            stringBuffer.append(params.getString("sid"));
        } catch (JSONException e) {
        }
        return stringBuffer.toString();
    }

    /**
     * Polls for recognition results; synchronized on this object, like the self-error handling,
     * and returns at once when the session is no longer active.
     */
    public synchronized void httpGetOnThreadPool(final String query, final JSONObject params) {
        if (!this.sessionActive) {
            return;
        }
        // This timeout path posts net.error without cancelling the task or clearing sessionActive.
        if (System.currentTimeMillis() - this.lastResponseTime > 15000) {
            try {
                params.put("asr_error", "2002#Network operation timeout of speech end");
            } catch (JSONException e) {
            }
            EventManagerMessagePool.offer(this.eventOwner, "net.error", params);
            return;
        }
        HttpUtil2.httpGetOnThreadPool(query, this.serverUrl, new HttpCallBack() {
            @Override
            public final void onSuccess(String result) {
                try {
                    JSONObject response;
                    try {
                        response = new JSONObject(result);
                    } catch (JSONException jsonException) {
                        SpeechLogger.logE(jsonException.getMessage());
                        throw new Exception("3009#server result json parse error");
                    }
                    JSONObject asrParam = response.getJSONObject("asr_param");
                    int errNo = asrParam.getInt("err_no");
                    int status = asrParam.getInt("status");
                    if (errNo == 0) {
                        // Status 1 means no new result yet, so it waits 40 ms on the callback
                        // thread and polls again; 2 polls again and publishes the partial result;
                        // 3 is final, so the task is removed and polling stops. Any other status
                        // ends polling without a message.
                        switch (status) {
                            case 1:
                                SystemClock.sleep(40);
                                EventAsrNet.this.httpGetOnThreadPool(EventAsrNet.buildQuery(params), params);
                                break;
                            case 2:
                                EventAsrNet.this.httpGetOnThreadPool(EventAsrNet.buildQuery(params), params);
                                EventManagerMessagePool.offer(EventAsrNet.this.eventOwner, "asr2v.partial", new JSONObject(result));
                                break;
                            case 3:
                                HttpUtil2.removeTask(EventAsrNet.this.sessionId);
                                SpeechLogger.logD("EventAsrNet--->getResponse==" + result);
                                EventManagerMessagePool.offer(EventAsrNet.this.eventOwner, "asr2v.finish", new JSONObject(result));
                                break;
                            default:
                                break;
                        }
                    } else {
                        // A non-zero err_no from the server ends the session through handleError.
                        EventAsrNet.this.handleError(errNo, asrParam);
                    }
                } catch (Exception e) {
                    // Parse failures, missing reply fields and errors from handleError land here:
                    // the message pool is cleared, then net.error carries the exception text as
                    // asr_error, e.g. "3009#server result json parse error".
                    EventManagerMessagePool.clean();
                    try {
                        params.put("asr_error", e.getMessage());
                    } catch (JSONException jsonException) {
                    }
                    EventManagerMessagePool.offer(EventAsrNet.this.eventOwner, "net.error", params);
                }
            }

            @Override
            public final void onFail(HashMap hashMap) {
                SpeechLogger.logE("EventAsrNet--->get===fail" + hashMap.toString());
                // Transport failures become the internal self-error action so they pass through
                // the synchronized single-report path.
                EventAsrNet.this.on(EventAsrNet.REQ_SELF_ERROR, new JSONObject(hashMap).toString(), null, 0, 0);
            }
        });
    }

    /**
     * Sends a POST for session creation or for one audio packet; on success the reply's sid is
     * written into params for later poll queries, and lastResponseTime is refreshed.
     */
    public void httpRequestOnThreadPool(final String query, String body, String action, String contentType, final JSONObject params, byte[] audio) {
        if (!this.sessionActive) {
            return;
        }
        HttpUtil2.httpRequestOnThreadPool(query, body, action, contentType, audio, this.serverUrl, new HttpCallBack() {
            @Override
            public final void onSuccess(String result) {
                try {
                    JSONObject response;
                    try {
                        response = new JSONObject(result);
                    } catch (JSONException jsonException) {
                        SpeechLogger.logE(jsonException.getMessage());
                        throw new Exception("3009#server result json parse error");
                    }
                    JSONObject asrParam = response.getJSONObject("asr_param");
                    String sid = asrParam.getString("sid");
                    int errNo = asrParam.getInt("err_no");
                    int idx = asrParam.getInt("idx");
                    params.put("sid", sid);
                    if (errNo == 0) {
                        EventAsrNet.this.lastResponseTime = System.currentTimeMillis();
                        // Reply idx 0 acknowledges create-session; idx 1 or -1, the first audio
                        // packet, starts the polling chain; replies to later packets only refresh
                        // the timestamp.
                        switch (Math.abs(idx)) {
                            case 0:
                                EventAsrNet.this.sessionActive = true;
                                // Only the first sid is kept; net.start cleared it, so later
                                // replies cannot replace it mid-session.
                                if (TextUtils.isEmpty(EventAsrNet.this.sessionId)) {
                                    EventAsrNet.this.sessionId = sid;
                                }
                                EventManagerMessagePool.offer(EventAsrNet.this.eventOwner, "net.start-called", params);
                                SpeechLogger.logI("EventAsrNet--->the params==" + asrParam.toString());
                                break;
                            case 1:
                                EventAsrNet.this.httpGetOnThreadPool(EventAsrNet.buildQuery(params), params);
                                break;
                            default:
                                break;
                        }
                    } else {
                        EventAsrNet.this.handleError(errNo, asrParam);
                    }
                } catch (Exception e) {
                    EventManagerMessagePool.clean();
                    try {
                        params.put("asr_error", e.getMessage());
                    } catch (JSONException jsonException) {
                    }
                    EventManagerMessagePool.offer(EventAsrNet.this.eventOwner, "net.error", params);
                }
            }

            @Override
            public final void onFail(HashMap hashMap) {
                SpeechLogger.logE("EventAsrNet--->post===fail" + hashMap.toString());
                EventAsrNet.this.on(EventAsrNet.REQ_SELF_ERROR, new JSONObject(hashMap).toString(), null, 0, 0);
            }
        });
    }

    @Override
    public void setOwner(EventManager eventManager) {
        this.eventOwner = eventManager;
    }

    @Override
    public void on(String action, String data, byte[] audio, int offset, int length) {
        try {
            dispatchEvent(action, new JSONObject(data), audio, offset, length);
        } catch (Exception e) {
            HashMap hashMap = new HashMap();
            hashMap.put("error", e.getMessage());
            EventManagerMessagePool.offer(this.eventOwner, "net.error", new JSONObject(hashMap), null, 0, 0);
        }
    }
}
