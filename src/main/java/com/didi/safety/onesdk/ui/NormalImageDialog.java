package com.didi.safety.onesdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.didi.safety.onesdk.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * NormalDialog with a message and a picture loaded from a URL under it.
 */
public class NormalImageDialog extends NormalDialog {

    private String imageUrl;

    public void setInfo(CharSequence message, String imageUrl, CharSequence positiveText, CharSequence negativeText) {
        setInfo(null, message, positiveText, negativeText);
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onViewsBound(View root) {
        final ImageView image = root.findViewById(R.id.onesdk_dialog_image);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        final String url = imageUrl;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        image.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, "onesdk-dialog-image").start();
    }

    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
