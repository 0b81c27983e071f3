/*
 * Runs HTTP requests on two shared thread pools and hands each result to an HttpCallBack from the
 * pool thread. POST requests send a single multipart/form-data part holding either UTF-8 text or
 * raw bytes. GET requests only append the parameters to the URL. In both cases a 200 response is
 * read fully, decoded as UTF-8 and passed to onSuccess. reportError folds every other outcome into
 * an asr_error map that goes to onFail.
 */
package com.weltetor.didispeech.asr;

import android.text.TextUtils;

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
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HTTP工具类(HttpURLConnection方式)
 */
public class HttpUtil2 {

    /**
     * Shared by all calls of this class and built once in the static block below.
     */
    public static final ThreadPoolExecutor postExecutor;
    public static final ThreadPoolExecutor getExecutor;

    static {
        // For example, 8 processors give 4 core and 17 maximum threads, and 1 processor gives 2
        // core and 3 maximum. The core count always stays between 2 and 4.
        int i = Runtime.getRuntime().availableProcessors();
        // 核心线程数以处理器数为界
        int corePoolSize = Math.max(2, Math.min(i - 1, 4));
        // 最大线程数
        int maximumPoolSize = i * 2 + 1;
        // 线程存活时间
        long keepAliveTime = 30L;
        // 时间单位
        TimeUnit unit = TimeUnit.MILLISECONDS;

        // POST线程池
        LinkedBlockingQueue<Runnable> postTasks = new LinkedBlockingQueue<>();
        // With an unbounded LinkedBlockingQueue the pool does not grow past its core size, so
        // extra tasks wait in the queue. The rejection handler only comes into play once the
        // executor is shut down, and the 30 ms keep-alive only affects threads above the core
        // size.
        RejectedExecutionHandler callerRunsPolicy = new ThreadPoolExecutor.CallerRunsPolicy();
        postExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, postTasks, callerRunsPolicy);

        // GET线程池
        LinkedBlockingQueue<Runnable> getTasks = new LinkedBlockingQueue<>();
        RejectedExecutionHandler discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();
        // The GET pool uses the same sizes but its own queue, so GET and POST tasks never wait
        // behind each other.
        getExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, getTasks, discardOldestPolicy);

        // 创建后未使用
        new ConcurrentHashMap<>();
    }

    /**
     * 发送HTTP POST请求
     *
     * @param task     URL查询参数
     * @param params   请求体内容，为空时发送file
     * @param partName 表单字段名
     * @param fileType 文件媒体类型
     * @param file     文件
     * @param url      请求地址
     * @param callBack 回调函数
     */
    public static void httpRequestOnThreadPool(String task, final String params, final String partName, final String fileType, final byte[] file, final String url, final HttpCallBack callBack) {

        // Returns at once and the Future from submit is dropped, so results arrive only through
        // callBack on a pool thread.
        postExecutor.submit(new Runnable() {
            public void run() {
                HttpURLConnection httpConnection = null;
                DataOutputStream ds = null;
                BufferedInputStream inputStream = null;
                // These boundary lines must match the boundary named in the Content-type header.
                // The closing line adds the trailing "--".
                byte[] header = "--DD**ASR**LIB\r\n".getBytes();
                byte[] end = "--DD**ASR**LIB--\r\n".getBytes();

                try {
                    // 创建URL、Header及HttpUrlConnection
                    URL httpUrl = new URL(url.trim() + '?' + task);

                    // The URL is url trimmed, then '?', then task as given with no encoding. For
                    // example, url " host/path " and task "a=1" give "host/path?a=1".
                    httpConnection = (HttpURLConnection) httpUrl.openConnection();
                    httpConnection.setDoOutput(true);
                    httpConnection.setDoInput(true);
                    httpConnection.setDefaultUseCaches(false);
                    httpConnection.setRequestMethod("POST");
                    // Connect and read each wait at most 5000 ms. A timeout surfaces as
                    // SocketTimeoutException and is reported as error 2002.
                    httpConnection.setConnectTimeout(5000);
                    httpConnection.setReadTimeout(5000);
                    httpConnection.setRequestProperty("Content-type", "multipart/form-data; boundary=DD**ASR**LIB");

                    // 开始
                    ds = new DataOutputStream(httpConnection.getOutputStream());
                    ds.write(header);
                    // writeBytes keeps only the low byte of each char, so partName and fileType go
                    // out intact only when they are ASCII. partName is written without quotes.
                    ds.writeBytes("Content-Disposition: form-data; name=" + partName + "\r\n");
                    ds.writeBytes("Content-Type:" + fileType + " \r\n");
                    ds.writeBytes("\r\n");
                    // part
                    if (TextUtils.isEmpty(params)) {
                        // Raw bytes are sent only when params is null or empty. If file is then
                        // null, write throws and the request is reported as error 2003.
                        ds.write(file);
                    } else {
                        byte[] paramsBytes = params.getBytes("utf-8");
                        ds.write(paramsBytes);
                    }
                    ds.writeBytes("\r\n");
                    // 结束
                    ds.write(end);

                    // Only 200 counts as success. Any other code, e.g. 404, becomes an exception
                    // whose text the callback never sees, so onFail gets 2003.
                    if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 返回Json
                        inputStream = new BufferedInputStream(httpConnection.getInputStream());
                        // If readAllBytes returns null after a read error, the String constructor
                        // throws and the failure is reported as error 2003.
                        String response = new String(readAllBytes(inputStream), "utf-8");
                        // onSuccess runs inside the try, so if it throws, the catch below also
                        // calls onFail with error 2003.
                        callBack.onSuccess(response);
                    } else {
                        // 请求异常码
                        throw new Exception(httpConnection.getResponseCode() + httpConnection.getResponseMessage());
                    }
                } catch (SocketTimeoutException e2) {
                    // Every catch leads to reportError, which only tells timeouts apart from all
                    // other failures.
                    reportError(e2, callBack);
                } catch (ConnectException e3) {
                    reportError(e3, callBack);
                } catch (ProtocolException e4) {
                    reportError(e4, callBack);
                } catch (MalformedURLException e5) {
                    reportError(e5, callBack);
                } catch (UnsupportedEncodingException e6) {
                    reportError(e6, callBack);
                } catch (IOException e1) {
                    reportError(e1, callBack);
                } catch (Exception e) {
                    reportError(e, callBack);
                } finally {
                    // The connection is released and both streams are closed on every path. The
                    // null checks cover failures that happen before they were opened.
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                    if (ds != null) {
                        try {
                            ds.close();
                        } catch (IOException e1) {
                            // No-op
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // No-op
                        }
                    }
                }
            }
        });

    }

    /**
     * 发送HTTP GET请求
     *
     * @param params   请求参数
     * @param callback 回调函数
     * @param url      请求地址
     */
    public static void httpGetOnThreadPool(final String params, final String url, final HttpCallBack callback) {
        // Same flow as the POST request, but with no body: params goes after '?' in the URL and
        // the task is queued on the GET pool.
        getExecutor.submit(new Runnable() {
            public void run() {
                HttpURLConnection httpConnection = null;
                BufferedInputStream inputStream = null;

                try {
                    // 创建URL
                    URL httpUrl = new URL(url.trim() + '?' + params);
                    httpConnection = (HttpURLConnection) httpUrl.openConnection();
                    httpConnection.setDoOutput(false);
                    httpConnection.setDoInput(true);
                    httpConnection.setDefaultUseCaches(false);
                    httpConnection.setRequestMethod("GET");
                    httpConnection.setRequestProperty("Charset", "UTF-8");
                    httpConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                    httpConnection.setConnectTimeout(5000);
                    httpConnection.setReadTimeout(5000);

                    if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStream = new BufferedInputStream(httpConnection.getInputStream());
                        // 读取返回数据
                        String response = new String(readAllBytes(inputStream), "utf-8");
                        callback.onSuccess(response);
                    } else {
                        // 请求异常码
                        throw new Exception(httpConnection.getResponseCode() + httpConnection.getResponseMessage());
                    }
                } catch (SocketTimeoutException e2) {
                    // There is no separate ConnectException case here. It is an IOException, lands
                    // in that catch and gives the same 2003 as in the POST path.
                    reportError(e2, callback);
                } catch (ProtocolException e4) {
                    reportError(e4, callback);
                } catch (MalformedURLException e5) {
                    reportError(e5, callback);
                } catch (UnsupportedEncodingException e6) {
                    reportError(e6, callback);
                } catch (IOException e1) {
                    reportError(e1, callback);
                } catch (Exception e) {
                    reportError(e, callback);
                } finally {
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // No-op
                        }
                    }
                }
            }
        });
    }

    public static void cancelTask(String task) {
    }

    public static void removeTask(String task) {
    }

    /**
     * Uses the same asr_error key as the event manager's 2001 network error. A
     * SocketTimeoutException gives 2002 and anything else gives 2003, including non-200 responses.
     * The exception text is not included.
     */
    public static void reportError(Exception e, HttpCallBack callBack) {
        HashMap<String, String> errorInfo = new HashMap<>();
        if (e instanceof SocketTimeoutException) {
            errorInfo.put("asr_error", "2002#Network operation timeout of speech end");
        } else {
            errorInfo.put("asr_error", "2003#Network ip is error or the server is error");
        }
        callBack.onFail(errorInfo);
    }

    /**
     * 正常读取输入流
     *
     * @param inputStream 输入流
     * @return 读取到的全部字节，读取失败时返回null
     */

    public static byte[] readAllBytes(BufferedInputStream inputStream) {

        // Wraps the caller's stream in a second buffer. Closing this wrapper in finally also
        // closes the caller's stream.
        BufferedInputStream inputStream1 = new BufferedInputStream(inputStream);
        ByteArrayOutputStream streamResult = new ByteArrayOutputStream();
        BufferedOutputStream outputStream = new BufferedOutputStream(streamResult);

        byte[] in_b = new byte[8192];
        try {
            int read;
            // read returns -1 at end of stream, which ends the loop. Data is copied in chunks of
            // up to 8192 bytes into the in-memory result.
            while ((read = inputStream1.read(in_b)) > 0) {
                outputStream.write(in_b, 0, read);
            }
            // The BufferedOutputStream must be flushed before toByteArray, or bytes still in its
            // buffer would be missing from the result.
            outputStream.flush();
            byte[] out_b = streamResult.toByteArray();
            return out_b;
        } catch (IOException e) {
            // A read failure returns null, discarding any bytes already read.
            return null;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                // No-op
            }
            try {
                inputStream1.close();
            } catch (IOException e) {
                // No-op
            }
        }
    }

}
