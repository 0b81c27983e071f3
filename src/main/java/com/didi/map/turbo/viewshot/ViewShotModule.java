package com.didi.map.turbo.viewshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * "DRNMapViewShot": draws the view with the given react tag into a bitmap and writes it as a PNG
 * (or JPG when options.format is "jpg") into the cache directory; the promise gets the file URI.
 */
public class ViewShotModule extends ReactContextBaseJavaModule implements TurboModule {

    public static final String NAME = "DRNMapViewShot";

    public ViewShotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void captureRef(final double tag, final ReadableMap options, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                // React views carry their tag as the view id.
                View view = activity == null ? null : activity.getWindow().getDecorView().findViewById((int) tag);
                if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
                    ViewShotOmega.trackLoadBitmapEvent(-1, "view not found: " + (int) tag);
                    promise.reject("E_UNABLE_TO_SNAPSHOT", "No view found with reactTag: " + (int) tag);
                    return;
                }
                boolean jpg = options != null && options.hasKey("format") && "jpg".equals(options.getString("format"));
                try {
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                    File file = File.createTempFile("viewshot", jpg ? ".jpg" : ".png",
                            getReactApplicationContext().getCacheDir());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
                    } finally {
                        out.close();
                        bitmap.recycle();
                    }
                    promise.resolve(Uri.fromFile(file).toString());
                } catch (Throwable e) {
                    ViewShotOmega.trackLoadBitmapEvent(-2, String.valueOf(e.getMessage()));
                    promise.reject("E_UNABLE_TO_SNAPSHOT", e);
                }
            }
        });
    }
}
