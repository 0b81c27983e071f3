/*
 * Runs one HTTP POST to the speech server on its own thread and turns the reply into a
 * SpeechPackage. run() sends the prepared HttpPost through a ProxyHttpClient and chooses a parser
 * from the response content type: plain JSON, or a multipart body split by a boundary. It then
 * maps the outcome to a status code. Success posts message 2 with the package as obj to
 * requestHandler; failure posts message 3 with the status as arg1 and the index as obj;
 * requestListener then gets the status. The cancelled flag, written by cancel() and read by run(),
 * suppresses all reporting, and setEntity rebuilds the POST and clears that flag.
 */
package com.didi.speechsynthesizer.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.publicutility.ServerCommonUtility;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * request class providing request services to server
 * it handle request setting, wrap entity for request and parse the response
 *
 */
public class SpeechPackageRequest extends Thread {

    /**
     * response listener
     *
     */
    public interface RequestListener {

        /**
         * request result callback
         *
         * @param status request error code
         */
        void onRequestResult(int status);
    }

    /**
     * Used to build the ProxyHttpClient and by the network check that tells status 3001 apart from
     * 3004.
     */
    public final Context context;

    /**
     * Receives the result messages; when it is null, run() still reports the status to
     * requestListener.
     */
    public Handler requestHandler;

    /**
     * Replaced as a whole by setEntity; cancel() aborts whichever instance is current at that
     * moment.
     */
    public HttpPost httpPost;

    /**
     * Sent back as the obj of a failure message so the receiver can tell which package of the
     * sentence failed.
     */
    public Integer index;

    public RequestListener requestListener;

    public SpeechPackage speechPackage;

    /**
     * Volatile because cancel() runs on a different thread from run(); once it is true, run()
     * posts no message and calls no listener.
     */
    public volatile boolean cancelled = false;

    /**
     * Holds the last raw JSON text so that the log lines and the JSONException handler can show
     * it; the default text stays when no JSON was reached.
     */
    public String responseText = "no response";

    /**
     * constructs a speech package request with specific entity
     *
     * @param context       android context
     * @param index         the speech package index of a sentence
     * @param entity        the request entity
     * @param handler       request handler that receives the result messages
     * @param requestParams not used
     */
    public SpeechPackageRequest(Context context, Integer index,
                                HttpEntity entity, Handler handler, Bundle requestParams) {
        this.context = context;
        this.index = index;
        // The host comes from the kf.tts.host system property, falling back to the built-in
        // default, and /tts is appended.
        this.httpPost = new HttpPost(System.getProperty("kf.tts.host", "https://speech.example") + "/tts");
        SpeechLogger.logD("server url is " + this.httpPost.getURI());
        this.httpPost.setEntity(entity);
        setRequestHandler(handler);
    }

    /**
     * constructs a request without entity
     */
    public SpeechPackageRequest(Context context, Bundle requestParams) {
        // Leaves httpPost, index and requestHandler unset; httpPost stays null until setEntity is
        // called, and the handler and index until their setters are called.
        this.context = context;
    }

    /**
     * cancel the connection and stop this thread if connecting
     */
    public void cancel() {
        // Sets the flag and aborts the connection. Once the flag is set, run() reports nothing
        // until setEntity prepares the next request.
        this.cancelled = true;
        // Reads the field once into a local so that a concurrent setEntity cannot swap it between
        // the null check and abort().
        HttpPost post = this.httpPost;
        if (post != null) {
            post.abort();
        }
    }

    /**
     * Reads the boundary parameter from the Content-Type elements; if several elements carry one,
     * the last wins, and without any the fixed default is kept, e.g. "multipart/mixed;
     * boundary=abc" yields "abc".
     */
    public String getBoundary(Header responseContentType) {
        String boundary = "--BD**TTS++LIB";
        HeaderElement[] elems = responseContentType.getElements();
        if (elems != null) {
            for (HeaderElement elem : elems) {
                NameValuePair boundaryData = elem.getParameterByName("boundary");
                if (boundaryData != null) {
                    boundary = boundaryData.getValue();
                }
            }
        }
        SpeechLogger.logD("   boundary = " + boundary);
        return boundary;
    }

    public final SpeechPackage parseJsonResponse(String response)
            throws JSONException {
        responseText = response;
        SpeechPackage speechPkg = new SpeechPackage();
        JSONObject jsonObject = new JSONObject(responseText);
        // err_no is read as a string and then parsed; a non-numeric value throws
        // NumberFormatException, which run() maps to 3001 through its generic catch.
        int err_no = Integer.valueOf(jsonObject
                .getString("err_no"));
        // On a server error only errorNumber and errorMessage are filled, and sn, idx and audio
        // stay unset.
        if (err_no != 0) {
            speechPkg.errorNumber = jsonObject.getInt("err_no");
            speechPkg.errorMessage = jsonObject.getString("err_msg");
        } else {
            speechPkg.errorNumber = jsonObject.getInt("err_no");
            speechPkg.serialNumber = jsonObject.getString("sn");
            speechPkg.index = jsonObject.getInt("idx");
            // percent is optional and defaults to 0, which only logs a warning and does not fail
            // the package.
            speechPkg.progress = jsonObject.optInt("percent", 0);
            if (speechPkg.progress <= 0) {
                SpeechLogger.logW("server progress may be wrong: 0");
            }
        }
        return speechPkg;
    }

    /**
     * Expects the layout --b JSON --b audio --b for boundary b; with b = "x" the 3-byte marker
     * "--x" is found at 0, the JSON is taken from byte 3 up to the second marker, and the audio
     * from after the second marker up to the third.
     */
    public final SpeechPackage parseMultipartResponse(String boundary,
                                                      byte[] responseData) throws JSONException, UnsupportedEncodingException {
        int firstSeparatorMarker = ServerCommonUtility.indexOf(responseData, ("--" + boundary).getBytes("utf-8"), 0);
        // indexOf reports a missing marker with a negative value; without the first or second
        // marker no JSON can be cut out, so null is returned and run() reports 3500.
        if (firstSeparatorMarker < 0) {
            SpeechLogger.logE("firstSeparatorMarker ＝ " + firstSeparatorMarker);
            SpeechLogger.logE("responseData ＝ " + new String(responseData));
            SpeechLogger.logE("boundary ＝ " + new String(boundary));
            return null;
        }
        int secondSeparatorMarker =
                ServerCommonUtility.indexOf(responseData, ("--" + boundary).getBytes("utf-8"),
                        firstSeparatorMarker
                                + ("--" + boundary)
                                .getBytes("utf-8").length);
        if (secondSeparatorMarker < 0) {
            SpeechLogger.logE("secondSeparatorMarker ＝ " + secondSeparatorMarker);
            SpeechLogger.logE("responseData ＝ " + new String(responseData));
            SpeechLogger.logE("boundary ＝ " + new String(boundary));
            return null;
        }
        // Takes the bytes between the end of the first marker and the start of the second, so any
        // line breaks around the JSON go to the JSON parser as well.
        byte[] jsonData = ServerCommonUtility.copyBytesOfRange(responseData, firstSeparatorMarker
                + ("--" + boundary).getBytes("utf-8").length, secondSeparatorMarker);
        SpeechPackage speechPkg = parseJsonResponse(new String(jsonData, "utf-8"));

        int thirdSeparatorMarker =
                ServerCommonUtility.indexOf(responseData, ("--" + boundary).getBytes("utf-8"),
                        secondSeparatorMarker
                                + ("--" + boundary)
                                .getBytes("utf-8").length);

        // Without a third marker audioData stays null, which run() reports as 3500 when err_no is
        // 0.
        if (thirdSeparatorMarker >= 0) {
            speechPkg.audioData = ServerCommonUtility.copyBytesOfRange(responseData, secondSeparatorMarker
                    + ("--" + boundary).getBytes("utf-8").length, thirdSeparatorMarker);
        }
        return speechPkg;
    }

    @Override
    public void run() {
        super.run();
        int requestStatus;

        // A new client is made for every run and closed in the finally block, whatever the
        // outcome.
        ConnectManager connectManager = new ConnectManager();
        ProxyHttpClient client = new ProxyHttpClient(context, connectManager);
        try {
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine != null) {
                int responseStatus = statusLine.getStatusCode();

                if (responseStatus == 200) {
                    HttpEntity responseEntity = response.getEntity();
                    if (responseEntity != null) {
                        Header responseContentType = responseEntity.getContentType();
                        if (responseContentType != null) {
                            // The match is exact, so a value such as "application/json;
                            // charset=utf-8" goes to the multipart branch.
                            if (responseContentType.getValue().equals("application/json")) {
                                this.speechPackage = parseJsonResponse(
                                        EntityUtils.toString(responseEntity, "utf-8"));
                                SpeechLogger.logD("get response with errorcode: " + responseText);
                            } else {
                                byte[] responseData = EntityUtils.toByteArray(responseEntity);
                                String boundary = getBoundary(responseContentType);
                                this.speechPackage = parseMultipartResponse(boundary, responseData);
                                SpeechLogger.logD("get response with audio: " + responseText);
                            }
                            // Only parseMultipartResponse returns null; the JSON branch either
                            // returns a package or throws.
                            if (speechPackage == null) {
                                // invalid response which cant be parsed
                                SpeechLogger.logE("get bad response: " + responseText);
                                requestStatus = 3500;

                            } else {
                                // A success must carry audio when errorNumber is 0; a package with
                                // a non-zero server error still ends as status 0 and is posted
                                // with its errorNumber and errorMessage.
                                if (speechPackage.errorNumber == 0
                                        && speechPackage.audioData == null) {
                                    SpeechLogger.logE("get bad response, please check server response");
                                    requestStatus = 3500;
                                } else {
                                    requestStatus = 0;
                                }
                            }
                        } else {// response up success but
                            // can't get response header
                            SpeechLogger.logE("getContentType null");
                            requestStatus = 3999;
                        }
                    } else {// response up success but can't
                        // get response
                        SpeechLogger.logE("getEntity null");
                        requestStatus = 3998;
                    }
                } else {
                    // Any other HTTP status is passed through as the request status, e.g. a 404
                    // reply posts message 3 with arg1 404.
                    requestStatus = responseStatus;
                }
            } else {// response up success but can't get
                // response headline
                SpeechLogger.logE("getStatusLine null");
                requestStatus = 3997;
            }
        } catch (ConnectTimeoutException e) {
            // abort() from cancel() surfaces here or in the IOException branches, and the flag
            // turns it into -1 instead of an error code.
            if (cancelled) {
                requestStatus = -1;
            } else {
                SpeechLogger.logE("ConnectTimeoutException");
                requestStatus = 3002;
            }
        } catch (SocketTimeoutException e) {
            if (cancelled) {
                requestStatus = -1;
            } else {
                SpeechLogger.logE("SocketTimeoutException");
                requestStatus = 3003;
            }
        } catch (IOException e) {
            if (cancelled) {
                requestStatus = -1;
            } else {
                SpeechLogger.logE("IOException type: " + e.getClass());
                // When an I/O failure happens, the current connectivity decides between a general
                // failure (3001) and no network (3004).
                if (ConnectManager.isNetworkConnected(context)) {
                    requestStatus = 3001;
                } else {
                    // no network connection
                    requestStatus = 3004;
                }

            }
        } catch (JSONException e) {
            SpeechLogger.logE("get bad response, expect json, get: " + responseText);
            requestStatus = 3500;
        } catch (Exception e) {
            // Any other exception, including runtime exceptions from parsing, is reported as 3001.
            requestStatus = 3001;
        } finally {
            client.close();
        }

        // Checked again after the request, so a cancel that arrives after the response was parsed
        // still suppresses the message and the callback.
        if (cancelled) {
            return;
        }

        // -1 means cancelled: no message and no listener callback
        switch (requestStatus) {
            case 0:
                SpeechLogger.logD("request success!");
                SpeechPackage requestResult = speechPackage;
                if (requestHandler != null) {
                    Message msg = requestHandler.obtainMessage(
                            2, requestResult);
                    requestHandler.sendMessage(msg);
                }
                break;
            case -1:
                return;
            default:
                SpeechLogger.logE("request failed!");
                Object handlerObj = index;
                if (requestHandler != null) {
                    Message msg = requestHandler.obtainMessage(
                            3, requestStatus, 0,
                            handlerObj);
                    requestHandler.sendMessage(msg);
                }
                break;
        }

        // The listener gets the same status that was posted, 0 on success, for both outcomes.
        if (requestListener != null) {
            requestListener.onRequestResult(requestStatus);
        }

    }

    public void setEntity(HttpEntity entity) {

        // Replaces the whole request object, not only its entity, and clears a cancel of the
        // previous request, as the dispatcher reuses this object for each package.
        this.cancelled = false;
        this.httpPost = new HttpPost(System.getProperty("kf.tts.host", "https://speech.example") + "/tts");
        SpeechLogger.logD(String.valueOf(this.httpPost.getURI()));
        this.httpPost.setEntity(entity);
    }

    public void setIndex(Integer data) {
        this.index = data;
    }

    public void setRequestHandler(Handler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

}
