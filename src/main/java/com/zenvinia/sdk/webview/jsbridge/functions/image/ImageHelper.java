package com.zenvinia.sdk.webview.jsbridge.functions.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Lets the user pick a picture from the gallery for a web page and hands it back as Base64 JPEG
 * (fitted into a size when asked). The host activity passes its results to
 * {@link #onActivityResult(int, int, Intent)}.
 */
public class ImageHelper {
    public static final int REQUEST_CHOOSE_IMAGE = 0x1a31;

    /** Receives the picture as Base64 JPEG; "" when the user picked nothing. */
    public interface IImg2StrListener {
        void onResult(String base64);
    }

    private final Context context;
    private IImg2StrListener listener;
    private int width;
    private int height;
    private int quality = 80;

    public ImageHelper(Context context) {
        this.context = context;
    }

    public void chooseImage(IImg2StrListener listener) {
        chooseResizedImage(0, 0, 80, listener);
    }

    public void chooseResizedImage(int width, int height, int quality, IImg2StrListener listener) {
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.listener = listener;
        if (!(context instanceof Activity)) {
            deliver("");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_IMAGE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            deliver("");
            return;
        }
        Bitmap bitmap = ImageCodec.fit(ImageCodec.read(context, data.getData()), width, height);
        deliver(bitmap == null ? "" : ImageCodec.base64(ImageCodec.jpeg(bitmap, quality)));
    }

    private void deliver(String base64) {
        IImg2StrListener l = listener;
        listener = null;
        if (l != null) {
            l.onResult(base64);
        }
    }
}
