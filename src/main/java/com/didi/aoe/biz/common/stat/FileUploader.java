/*
 * Uploads a local file as a multipart POST to a fixed endpoint and reports the outcome to an
 * UploadCallback. startCompress wraps its arguments in a CompressTask and starts it, and the
 * task's run() calls upload. upload builds the request and enqueues it on a new OkHttpClient, so
 * the network call is asynchronous. Both outcomes are posted through UiThreadHandler rather than
 * invoked on OkHttp's callback thread. Failures always carry code -1, and success passes on the
 * last path segment of the returned URL.
 */
package com.didi.aoe.biz.common.stat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.aoe.biz.common.utils.UiThreadHandler;
import com.didi.aoe.utils.JsonUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {

    private static final Logger logger = LoggerFactory.getLogger("FileUploader");

    public final void startCompress(final Context context, final Uri uri
            , final UploadCallback callback) {
        // The task keeps only these three arguments; nothing checks them for null, so a null uri
        // fails when upload calls getPath().
        CompressTask task = new CompressTask(context, uri, callback);
        task.start();
    }

    private class CompressTask extends ThreadTaskObject {
        private UploadCallback callback;
        private Context context;
        private Uri uri;
        public CompressTask(Context context, Uri uri, UploadCallback callback) {
            this.callback = callback;
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void run() {
            upload(context, uri, callback);
        }
    }

    private void upload(Context context, Uri uri, final UploadCallback callback) {
        File file = new File(uri.getPath());
        MediaType MEDIA_TYPE = MediaType.parse("application/zip");
        // The form has two parts: the file under the field name "file", sent with its own name as
        // filename and typed application/zip, and a plain field innerPublic=true.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\""
                                + file.getName() + "\""),
                        RequestBody.create(MEDIA_TYPE, file))
                .addFormDataPart("innerPublic", "true")
                .build();
        Request request = new Request.Builder()
                .url("https://star.uploads.example/upload/img.node")
                .addHeader("Referer", "https://www.uploads.example")
                .addHeader("Content-Type", "application/zip")
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue returns at once; exactly one of onFailure or onResponse runs later on an OkHttp
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message is read here so the posted Runnable captures only a String; it may
                // be null if the exception carried none.
                final String message = e.getMessage();
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(-1, message);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; success is decided only by the JSON body. The
                // raw string is kept so it can be passed back verbatim on failure, and the body is
                // read even when no callback was given.
                final String resultStr = response.body().string();
                if (callback != null) {
                    // A body that fromJson2 cannot parse is expected to come back as null, which
                    // the posted Runnable treats as failure.
                    final SuccessResult result = JsonUtil.fromJson2(resultStr, SuccessResult.class);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An unparsed body, or one with success false, is reported as failure
                            // with the raw body as the message.
                            if (result == null || !result.success) {
                                callback.onFailure(-1, resultStr);
                                return;
                            }

                            if (!TextUtils.isEmpty(result.url)) {
                                int pathIndex = result.url.lastIndexOf("/") + 1;
                                if (pathIndex >= 0 && pathIndex < result.url.length()) {
                                    final String key =  result.url.substring(pathIndex);
                                    logger.info("upload success key: " + key);
                                    callback.onSuccess(key);
                                } else {
                                    callback.onFailure(-1, resultStr);
                                }
                            } else {
                                // A missing or empty url counts as failure even when success is
                                // true.
                                callback.onFailure(-1, resultStr);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Gson model of the upload response; only the success and url JSON fields are mapped.
     */
    public class SuccessResult {
        @SerializedName("success")
        public boolean success;
        @SerializedName("url")
        public String url;
    }
}
