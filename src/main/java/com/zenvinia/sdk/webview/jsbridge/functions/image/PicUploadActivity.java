package com.zenvinia.sdk.webview.jsbridge.functions.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Takes a photo (extra "type" = "camera") or lets the user pick one ("photo"; anything else
 * offers both), fits it into extras "width" x "height" at JPEG "quality", then either uploads it to
 * extra "UPLOAD_URL_KEY" (multipart field "image", plus the fields of the JSON in
 * "DATA_PARAMS_KEY") and hands the server's answer to the upload callback, or hands the picture
 * itself (Base64) to the callbacks. Cancelling tells the image callback.
 */
public class PicUploadActivity extends Activity {
    private static final int REQUEST_PICTURE = 0x1a32;
    private static ImageUploadCallback uploadCallback;
    private static ImageCallback imageCallback;
    private static UploadFailCallback failCallback;

    /** Told when the upload to "UPLOAD_URL_KEY" gets no answer from the server. */
    public interface UploadFailCallback {
        void onUploadFailed(String message);
    }

    public static void setUploadCallback(ImageUploadCallback callback) {
        uploadCallback = callback;
    }

    public static void setFailCallback(UploadFailCallback callback) {
        failCallback = callback;
    }

    public static void setImageCallback(ImageCallback callback) {
        imageCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String type = getIntent().getStringExtra("type");
        Intent pick;
        if ("camera".equals(type)) {
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else if ("photo".equals(type)) {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        } else {
            pick = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        try {
            startActivityForResult(pick, REQUEST_PICTURE);
        } catch (Exception e) {
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null) {
            if (data.getData() != null) {
                bitmap = ImageCodec.read(this, data.getData());
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        }
        if (bitmap == null) {
            cancel();
            return;
        }
        Intent in = getIntent();
        bitmap = ImageCodec.fit(bitmap, ImageCodec.parseInt(in.getStringExtra("width")), ImageCodec.parseInt(in.getStringExtra("height")));
        final byte[] jpeg = ImageCodec.jpeg(bitmap, ImageCodec.parseInt(in.getStringExtra("quality")));
        final String url = in.getStringExtra("UPLOAD_URL_KEY");
        if (url == null || url.isEmpty()) {
            String base64 = ImageCodec.base64(jpeg);
            if (imageCallback != null) {
                imageCallback.onSuccess(base64, "jpg");
            } else if (uploadCallback != null) {
                uploadCallback.onResult(base64);
            }
            finish();
            return;
        }
        final String params = in.getStringExtra("DATA_PARAMS_KEY");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String answer = upload(url, params, jpeg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null && failCallback != null) {
                            failCallback.onUploadFailed("upload failed");
                        } else if (uploadCallback != null) {
                            uploadCallback.onResult(answer == null ? "{}" : answer);
                        }
                        finish();
                    }
                });
            }
        });
    }

    private void cancel() {
        if (imageCallback != null) {
            imageCallback.onCancel();
        }
        finish();
    }

    /** Posts the picture as multipart/form-data; the response body, or null on failure. */
    private static String upload(String url, String params, byte[] jpeg) {
        String boundary = "----pic" + System.currentTimeMillis();
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                if (params != null && !params.isEmpty()) {
                    JSONObject o = new JSONObject(params);
                    for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                        String k = it.next();
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + k + "\"\r\n\r\n"
                                + o.optString(k) + "\r\n").getBytes("UTF-8"));
                    }
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                out.write(jpeg);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            if (c.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
