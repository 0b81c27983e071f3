/*
 * Fetches synthesized audio for one text over HTTP and hands it to a callback. run performs a
 * single POST whose JSON body carries the text, plus the audio format and speaker list from the
 * config map. A 200 response typed application/octet-stream becomes a SpeechPackage passed to
 * onSuccess. Any other outcome sets a code on the shared error object and reports it through
 * onRequestError, with each exception type mapped to its own code.
 */
package com.didi.speechsynthesizer.request;

import android.content.Context;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.publicutility.SpeechError;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnLinePackageRequest implements Runnable {

    public final String text;
    public final SpeechSynthesizerConfig config;
    public final RequestCallback callback;
    /**
     * Reused for whichever failure occurs. Only its code reaches the callback; the description is
     * only logged.
     */
    public final SpeechError error = new SpeechError(0);

    public OnLinePackageRequest(Context context, SpeechSynthesizerConfig config, String remoteUrl, RequestCallback recallback) {
        this.config = config;
        // The remoteUrl argument is what gets sent as the script field of the request body.
        this.text = remoteUrl;
        this.callback = recallback;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 at end of stream. For example, a
     * 2500-byte body is read as 1024, 1024 and 452 bytes.
     */
    public static byte[] readAllBytes(BufferedInputStream inputStream) throws IOException {
        final byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            int amountRead = inputStream.read(buffer);
            if (amountRead > 0) {
                out.write(buffer, 0, amountRead);
            } else {
                break;
            }
        }
        out.flush();
        return out.toByteArray();
    }

    public final void reportError(SpeechError e) {
        SpeechLogger.logE("The time ---error---->>>" + e.description);
        callback.onRequestError(e.code);
    }

    public final void requestSpeech() {
        HttpURLConnection mURLConnection = null;
        BufferedInputStream mInputStream = null;
        DataOutputStream output = null;
        try {
            HashMap params = config.getConfig();
            // The host comes from the kf.tts.host system property when it is set, otherwise from a
            // built-in default. pid is taken from the config map.
            URL mURL = new URL(System.getProperty("kf.tts.host", "https://speech-test.example") + "/speech/tts/kuakua/server/synth" + "?pkg=" + WsgSecInfo.packageName() + "&pid=" + params.get("pid"));
            mURLConnection = (HttpURLConnection) mURL.openConnection();
            mURLConnection.setDoOutput(true);
            mURLConnection.setDoInput(true);
            mURLConnection.setDefaultUseCaches(true);
            mURLConnection.setRequestMethod("POST");
            // time is parsed as milliseconds and used for both the connect and read timeouts,
            // defaulting to 200 when absent. A non-numeric value throws NumberFormatException and
            // ends as code 3004.
            mURLConnection.setConnectTimeout(params.get("time") == null ? 200 : Integer.parseInt(params.get("time").toString()));
            mURLConnection.setReadTimeout(params.get("time") == null ? 200 : Integer.parseInt(params.get("time").toString()));
            mURLConnection.setRequestProperty("Content-type", "application/json");
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("script", text);
            jsonParam.put("format", params.get("aue"));
            // speaker must hold JSON array text. A null or unparseable value throws and is
            // reported as code 3004.
            jsonParam.put("yinse", new JSONArray(params.get("speaker").toString()));
            output = new DataOutputStream(mURLConnection.getOutputStream());
            output.write(jsonParam.toString().getBytes("utf-8"));
            int status = mURLConnection.getResponseCode();
            // A non-200 status is turned into a plain Exception reported as 3004. For example, 500
            // with the message Internal Server Error becomes the message 500Internal Server Error.
            if (status != 200) {
                SpeechLogger.logE("the http --->>>>" + mURLConnection.getResponseCode());
                throw new Exception(mURLConnection.getResponseCode() + mURLConnection.getResponseMessage());
            }
            mInputStream = new BufferedInputStream(mURLConnection.getInputStream());
            byte[] bys = readAllBytes(mInputStream);
            // Only an exact content type match counts as audio. Any other body is parsed as a JSON
            // error and reported as 3005, or as 3004 if it is not valid JSON.
            if ("application/octet-stream".equals(mURLConnection.getContentType())) {
                SpeechPackage speechPackage = new SpeechPackage();
                speechPackage.audioData = bys;
                speechPackage.index = -1;
                callback.onSuccess(speechPackage);
            } else {
                final String json = new String(bys);
                JSONObject jsonObject = new JSONObject(json);
                error.setCode(3005);
                error.setDescription(jsonObject.toString());
                reportError(error);
                SpeechLogger.logE("the server --->>>>" + jsonObject.toString());
            }
        } catch (UnknownHostException e) {
            // These subclass catches come before IOException, so an unknown host (3000), a refused
            // connection (3001) and a timeout (3002) keep their own codes, and any other I/O
            // failure gives 3003.
            error.setCode(3000);
            error.setDescription(e.getMessage());
            reportError(error);
        } catch (ConnectException e) {
            error.setCode(3001);
            error.setDescription(e.getMessage());
            reportError(error);
        } catch (SocketTimeoutException e) {
            error.setCode(3002);
            error.setDescription(e.getMessage());
            reportError(error);
        } catch (IOException e) {
            error.setCode(3003);
            error.setDescription(e.getMessage());
            reportError(error);
        } catch (Exception e) {
            error.setCode(3004);
            error.setDescription(e.getMessage());
            reportError(error);
        } finally {
            // Cleanup runs on every path, and errors from close are ignored.
            if (mURLConnection != null) {
                mURLConnection.disconnect();
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void run() {
        requestSpeech();
    }

    /**
     * Called on the thread that runs the request, normally with one of the two methods per run. An
     * exception thrown inside onSuccess is caught and then reported through onRequestError as
     * 3004.
     */
    public interface RequestCallback {
        void onSuccess(SpeechPackage audioPackage);

        void onRequestError(int failedType);
    }
}
