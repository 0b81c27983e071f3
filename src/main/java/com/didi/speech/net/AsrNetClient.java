package com.didi.speech.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.speech.asr.AsrLogger;
import com.didi.speech.asr.AsrMessages;
import com.didi.speech.vad.config.ApolloConfig;
import com.didi.speech.vad.config.IpUtils;
import com.didi.speechmic.EventListener;
import com.didi.speechmic.EventManager;
import com.didi.speechmic.EventManagerMessagePool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class AsrNetClient implements EventManager {
    private EventManager eventManager;
    private static final LinkedBlockingQueue<Runnable> sendQueue = new LinkedBlockingQueue<>(30);
    private static final LinkedBlockingQueue<Runnable> receiveQueue = new LinkedBlockingQueue<>(10);
    private static final ExecutorService sendExecutor = new ThreadPoolExecutor(3, 5, 0, TimeUnit.MILLISECONDS, sendQueue, new ThreadPoolExecutor.CallerRunsPolicy());
    private static final ExecutorService receiveExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, receiveQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
    private long lastResponseTime = 0L;
    private volatile boolean running = false;
    private String sessionId = "";
    private AtomicInteger packetIndex = new AtomicInteger(0);
    boolean isLast = false;
    long firstPacketTime = 0l;
    private JSONObject resultJson = new JSONObject();

    public AsrNetClient() {
    }

    final String prefix = "";

    public final void setEventManager(EventManager vr) {
        eventManager = vr;
    }

    @Override
    public final void dispatchEvent(String name, String data, byte[] bytes, int i, int i1) {
        try {
            JSONObject jsonObject;
            if (data == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(data);
            }
            this.handleEvent(name, jsonObject, bytes, i, i1);
        } catch (Exception e) {
            e.printStackTrace();
            Map resultError = new HashMap();
            resultError.put("error", e.getMessage());
            EventManagerMessagePool.postEvent(this.eventManager, "net.error", new JSONObject(resultError), null, 0, 0);

        }
    }

    private void handleEvent(String eName, JSONObject obj, byte[] data, int offset, int len) throws Exception {
        EventManager vr = this.eventManager;
        switch (eName) {
            case "net.start":
                sessionId = "";
                running = true;
                packetIndex.set(0);
                url = obj.getString("url");
                postRequest(this.buildStartQuery(obj), this.buildSessionBody(obj), "create-session", "text/json", obj, data);
                break;
            case "dec.data":
                this.sendAudio(data, obj);
                break;
            case "dec.cancel":
                running = false;
                if (sendQueue != null) {
                    sendQueue.clear();
                }
                if (receiveQueue != null) {
                    receiveQueue.clear();
                }
                break;
            case "dec.self-error":
                if (running) {
                    EventManagerMessagePool.postEvent(vr, "net.error", obj, data, offset, len);
                    running = false;
                }
                break;
            case "net.error":
                AsrLogger.logD("mic is error");
                running = false;
                if (receiveQueue != null) {
                    receiveQueue.clear();
                }
                break;
        }
    }


    private void sendAudio(byte[] data, JSONObject startJsonObject) throws Exception {
        if (!running) {
            return;
        }
        int index = 0;
        if (packetIndex.get() == 1) {
            firstPacketTime = SystemClock.elapsedRealtime();

        }

        isLast = startJsonObject.getBoolean("last");
        index = packetIndex.addAndGet(1);
        // a negative index marks the last packet
        startJsonObject.put("idx", isLast == true ? -index : index);
        String q = buildAudioQuery(startJsonObject);
        postRequest(q, "", "asr_audio", "audio/pcm", startJsonObject, data);

    }

    private void handleError(Exception e) {
        clearQueues();

        Map resultError = new HashMap();
        if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            resultError.put("error", AsrMessages.getMessage(2, AsrMessages.MessageKey.NETWORK_TIMEOUT));
        } else if (e instanceof UnknownHostException || e instanceof IOException) {
            resultError.put("error", AsrMessages.getMessage(2, AsrMessages.MessageKey.NETWORK_ERROR));
        } else {
            resultError.put("error", AsrMessages.getMessage(2, AsrMessages.MessageKey.NETWORK_ERROR));
        }
        EventManagerMessagePool.postEvent(this, "dec.self-error", new JSONObject(resultError), null, 0, 0);
    }

    private void clearQueues() {
        EventManagerMessagePool.clearPending();
        if (sendQueue != null) {
            sendQueue.clear();
        }

        if (receiveQueue != null) {
            receiveQueue.clear();
        }
    }

    private void handleErrorResponse(int errorCode, JSONObject jsonObject, JSONObject startJsonObject) throws JSONException {
        clearQueues();
        String ss = jsonObject.getString("error");
        String errorMessage = errorCode + "" + ss;
        Exception exception = new Exception(AsrMessages.getMessage(4, errorMessage));
        startJsonObject.put("error", exception.getMessage());
        EventManagerMessagePool.postJsonEvent(this.eventManager, "net.error", startJsonObject);
    }

    String url;

    private void postRequest(final String getParams, final String body, final String fileName, final String contentType, final JSONObject startJsonObject, final byte[] data) {
        if (!running) {
            return;
        }
        sendExecutor.submit(new Runnable() {
            static final String BOUNDRY = "DD**ASR**LIB";

            @Override
            public void run() {
                HttpURLConnection conn = null;
                DataOutputStream ds = null;
                InputStream is = null;
                try {
                    URL httpURl = new URL(url.trim() + '?' + getParams);
                    conn = (HttpURLConnection) httpURl.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setDefaultUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(8 * 1000);
                    conn.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDRY);
                    byte[] before = "".getBytes();
                    byte[] after = "".getBytes();
                    ds = new DataOutputStream(conn.getOutputStream());
                    ds.write(before);
                    ds.writeBytes("Content-Disposition: form-data; name=" + fileName + "\r\n");
                    ds.writeBytes("Content-Type:" + contentType + " \r\n");
                    ds.writeBytes("\r\n");
                    if (TextUtils.isEmpty(body)) {
                        ds.write(data);
                    } else {
                        ds.write(body.getBytes("utf-8"));
                    }
                    ds.writeBytes("\r\n");
                    ds.write(after);

                    int respondCode = conn.getResponseCode();
                    if (respondCode != 200) {
                        throw new Exception(respondCode + conn.getResponseMessage());
                    }
                    is = new BufferedInputStream(conn.getInputStream());
                    String getResponse = new String(readStream(is), "utf-8");
                    handleStartResponse(getResponse, startJsonObject);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (ConnectException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    handleError(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (ds != null) {
                        try {
                            ds.close();
                        } catch (IOException e1) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e1) {

                        }
                    }
                }
            }
        });
    }

    private synchronized void fetchResult(final String params, final JSONObject startJsonObject) {
        if (!running) {
            return;
        }
        AsrLogger.logD("islast==" + isLast + "--midx==" + packetIndex);
        long curTime = System.currentTimeMillis();
        int delayTime = ApolloConfig.getConfig("Android_asr_param_set_share_toggle", "sessionDynamicTimeout", 10).intValue() * 1000;
        if ((curTime - lastResponseTime) > delayTime) {
            sendNetError(startJsonObject);
            AsrLogger.logD("is delayTime--midx==" + packetIndex);
            return;
        }
        receiveExecutor.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream getIs = null;
                try {
                    URL myFileUrl = new URL(url.trim() + '?' + params);
                    conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    conn.setDefaultUseCaches(false);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                    conn.setConnectTimeout(8 * 1000);
                    int returnCode = conn.getResponseCode();
                    if (returnCode != 200) {
                        throw new Exception(returnCode + conn.getResponseMessage());
                    }
                    getIs = new BufferedInputStream(conn.getInputStream());
                    String getResponse = new String(readStream(getIs), "utf-8");
                    handleResultResponse(getResponse, startJsonObject);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    handleError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    handleError(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (getIs != null) {
                        try {
                            getIs.close();
                        } catch (IOException e1) {
                        }
                    }
                }
            }
        });
    }

    private void sendNetError(JSONObject startJsonObject) {
        try {
            startJsonObject.put("error", AsrMessages.getMessage(2, AsrMessages.MessageKey.NETWORK_TIMEOUT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManagerMessagePool.postJsonEvent(this.eventManager, "net.error", startJsonObject);
    }


    private String buildStartQuery(JSONObject startJsonObject) {
        StringBuffer sb = new StringBuffer();
        int sample = startJsonObject.optInt("sample", -1);
        int rate = sample == 8000 ? 8 : 16;
        try {
            sb.append("pid=").append(startJsonObject.getString("pid")).append("&appname=").append(startJsonObject.getString("app")).append("&idx=").append(startJsonObject.getString("idx")).append("&rate=").append(rate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String buildAudioQuery(JSONObject startJsonObject) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("pid=").append(startJsonObject.getString("pid")).append("&appname=").append(startJsonObject.getString("app")).append("&idx=").append(startJsonObject.getString("idx")).append(prefix).append(startJsonObject.getString(""));
            AsrLogger.logD("send data==idx==" + packetIndex + "--islast==" + isLast + prefix + startJsonObject.getString(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String buildGetQuery(JSONObject startJsonObject) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("pid=").append(startJsonObject.getString("pid")).append("&appname=").append(startJsonObject.getString("app")).append(prefix).append(startJsonObject.getString(""));
            AsrLogger.logD("get data==idx==" + packetIndex + "--islast==" + isLast + prefix + startJsonObject.getString(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String buildSessionBody(JSONObject startJsonObject) {
        JSONObject sJson = new JSONObject();
        try {
            sJson.put("devid", startJsonObject.getString("devid"))
                    .put("", startJsonObject.getString(""))
                    .put("", startJsonObject.getString(""))
                    .put("client_ip", IpUtils.getClientIp());

            if ("null".equals(startJsonObject.getString("app_param"))) {
                sJson.put("app_param", "{}");
            } else {
                sJson.put("app_param", startJsonObject.getString("app_param"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsrLogger.logD("body.toString()==" + sJson.toString());
        return sJson.toString();
    }

    private boolean handleStartResponse(String respond, JSONObject startJsonObject) {
        AsrLogger.logD("response==" + respond + "---idx==" + packetIndex);

        try {
            JSONObject jsonObject = null;
            JSONObject asrParam = null;
            EventManager vr = this.eventManager;

            try {
                jsonObject = new JSONObject(respond);
            } catch (JSONException e) {
                throw new Exception(AsrMessages.getMessage(4, AsrMessages.MessageKey.RESPONSE_PARSE_ERROR + respond), e);
            }

            asrParam = jsonObject.getJSONObject("asr_param");
            String ssid = asrParam.getString("");
            int errorCode = asrParam.getInt("err_no");
            int idx = asrParam.optInt("idx");

            startJsonObject.put("", ssid);
            if (errorCode == 0) {
                lastResponseTime = System.currentTimeMillis();
                switch (Math.abs(idx)) {
                    case 0:
                        running = true;
                        this.sessionId = (TextUtils.isEmpty(this.sessionId) ? ssid : this.sessionId);
                        EventManagerMessagePool.postJsonEvent(vr, "net.start-called", startJsonObject);
                        break;
                    case 1:
                        String getQuery = buildGetQuery(startJsonObject);
                        fetchResult(getQuery, startJsonObject);
                        break;
                }
            } else {
                this.handleErrorResponse(errorCode, asrParam, startJsonObject);
            }
        } catch (Exception e) {
            EventManagerMessagePool.clearPending();
            e.printStackTrace();
            try {
                startJsonObject.put("error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            EventManagerMessagePool.postJsonEvent(this.eventManager, "net.error", startJsonObject);
        }
        return true;
    }

    private boolean handleResultResponse(String respond, JSONObject startJsonObject) {
        AsrLogger.logD("getResponse==" + respond);

        try {
            JSONObject jsonObject = null;
            JSONObject asrParam = null;
            try {
                jsonObject = new JSONObject(respond);
            } catch (JSONException e) {
                throw new Exception(AsrMessages.getMessage(4, AsrMessages.MessageKey.RESPONSE_PARSE_ERROR + respond), e);
            }
            asrParam = jsonObject.getJSONObject("asr_param");
            int errorCode = asrParam.getInt("err_no");
            int status = asrParam.optInt("status");
            startJsonObject.put("", this.sessionId);
            if (errorCode == 0) {
                String getQuery;
                switch (status) {
                    case 1:
                        SystemClock.sleep(40);
                        getQuery = buildGetQuery(startJsonObject);
                        this.fetchResult(getQuery, startJsonObject);
                        break;
                    case 2:
                        getQuery = buildGetQuery(startJsonObject);
                        this.fetchResult(getQuery, startJsonObject);
                        resultJson.put("origin_result", new JSONObject(respond));
                        EventManagerMessagePool.postJsonEvent(this.eventManager, "asr2v.partial", resultJson);
                        break;
                    case 3:
                        this.clearQueues();
                        resultJson.put("origin_result", new JSONObject(respond));
                        EventManagerMessagePool.postJsonEvent(this.eventManager, "asr2v.finish", resultJson);
                        break;
                }
            } else {
                this.handleErrorResponse(errorCode, asrParam, startJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    private byte[] readStream(InputStream inStream) {
        BufferedInputStream bis = new BufferedInputStream(inStream);
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(outSteam);
        byte[] buffer = new byte[1024 * 8];
        int len = 0;
        try {
            try {
                while ((len = bis.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                return outSteam.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void registerListener(EventListener listener) {
    }
}
