/*
 * Uploads a byte buffer as the single file part of a multipart/form-data POST, one request at a
 * time on a background thread. The query and the part are named from the device serial plus a
 * formatted timestamp. A 200 reply is read fully, decoded as UTF-8 and handed to handleResponse,
 * which turns its JSON errno into onFinish or onError. Any failure before that goes to onError,
 * and callbacks run on the upload thread rather than the caller's.
 */
package com.weltetor.didispeech.framework.net;

import android.os.Build;

import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.framework.utils.SpeechTimeUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUploadService {

    /**
     * Must match the boundary declared in the Content-type header below, or the server cannot
     * split the body into parts.
     */
    public static final byte[] boundaryStart = "--fc3f71da22664703cba08d43ba72cd8e\r\n".getBytes();
    public static final byte[] boundaryEnd = "--fc3f71da22664703cba08d43ba72cd8e--\r\n".getBytes();
    /**
     * A single thread, so uploads are sent one after another in submission order.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void sendHTTPRequest(final byte[] buffer, final HttpCallbackListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                DataOutputStream stream = null;
                BufferedInputStream input = null;
                try {
                    URL url = new URL("?filename=" + buildFileName());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    connection.setDefaultUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setRequestProperty("Content-type", "multipart/form-data; boundary=fc3f71da22664703cba08d43ba72cd8e");

                    stream = new DataOutputStream(connection.getOutputStream());
                    stream.write(boundaryStart);
                    // Part headers; the blank line written next ends them, and everything after it
                    // up to the closing boundary is the raw buffer.
                    stream.writeBytes("Content-Disposition: form-data; name=\"filecontent\"; " +
                            "filename= \"" + buildFileName() + "\" " + "\r\n");
                    stream.writeBytes("Content-Type:audio/pcm \r\n");
                    stream.writeBytes("\r\n");
                    stream.write(buffer);
                    // CRLF before the closing delimiter, as the multipart format requires.
                    stream.writeBytes("\r\n");
                    stream.write(boundaryEnd);
                    // getResponseCode sends the request and waits for the reply. A non-200 status
                    // becomes an exception whose message is the code joined directly to the
                    // reason, so 404 with "Not Found" gives "404Not Found".
                    if (connection.getResponseCode() != 200) {
                        throw new Exception(connection.getResponseCode() + connection.getResponseMessage());
                    }
                    input = new BufferedInputStream(connection.getInputStream());
                    handleResponse(new String(readAll(input), "utf-8"), callback);
                } catch (SocketTimeoutException e) {
                    // This catch and each one below forward the exception unchanged to onError.
                    callback.onError(e);
                } catch (ConnectException e) {
                    callback.onError(e);
                } catch (ProtocolException e) {
                    callback.onError(e);
                } catch (MalformedURLException e) {
                    callback.onError(e);
                } catch (UnsupportedEncodingException e) {
                    callback.onError(e);
                } catch (IOException e) {
                    callback.onError(e);
                } catch (Exception e) {
                    callback.onError(e);
                } finally {
                    // Runs on success and on failure; close errors are swallowed, so they never
                    // reach the callback.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Yields "<serial>-<formatted time>.pcm", and each call reads the clock again. On Android 9
     * and later the serial comes from Build.getSerial, which throws SecurityException without the
     * phone-state permission; inside an upload that ends in onError through the generic catch.
     */
    public static String buildFileName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Build.getSerial() + "-" + SpeechTimeUtil.format(new Date()) + ".pcm";
        } else {
            return Build.SERIAL + "-" + SpeechTimeUtil.format(new Date()) + ".pcm";
        }
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns 0 or -1, then returns the collected
     * bytes. An IOException yields null, which makes the String constructor in the caller throw,
     * so the failure reaches onError.
     */
    public static byte[] readAll(BufferedInputStream input) {
        input = new BufferedInputStream(input);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedOutputStream output = new BufferedOutputStream(outputStream);

        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return outputStream.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                output.close();
            } catch (IOException ignore) {
            }
            try {
                input.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Expects a JSON object with an integer "errno". If the JSON is bad or the field is missing,
     * the error is logged and passed to onError.
     */
    public static void handleResponse(String response, HttpCallbackListener callback) {
        try {
            SpeechLogger.logI("response==" + response);
            JSONObject object;
            try {
                object = new JSONObject(response);
            } catch (JSONException e) {
                throw new Exception("response json is error");
            }
            // getInt throws JSONException when errno is missing or not numeric; the outer catch
            // logs it and reports it to onError.
            int errno = object.getInt("errno");
            if (errno == 0) {
                callback.onFinish("Request is Ok");
            } else {
                // A nonzero errno, for example 3, is reported as "err_no==3" without being logged
                // here.
                callback.onError(new Exception("err_no==" + errno));
            }
        } catch (Exception e) {
            SpeechLogger.logE("HttpUploadService--->" + e.getMessage());
            callback.onError(e);
        }
    }
}
