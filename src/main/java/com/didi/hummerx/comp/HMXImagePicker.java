package com.didi.hummerx.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Exposed to Hummer scripts as "ImagePicker": takes a photo or picks gallery images through the
 * page's activity. The callback gets the list of the chosen images (a taken photo: its saved JPEG
 * path; picked images: their uris, at most maxSize of them when it is set); empty when cancelled.
 */
@Component("ImagePicker")
public class HMXImagePicker {

    private final Context context;
    private int maxSize;

    public HMXImagePicker(Context context) {
        this.context = context;
    }

    @JsMethod("setMaxSize")
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @JsMethod("takePhoto")
    public void takePhoto(final JSCallback callback) {
        launch(new ActivityResultContracts.TakePicturePreview(), null, bitmap -> {
            List<String> paths = new ArrayList<>();
            if (bitmap != null) {
                File file = new File(context.getCacheDir(), "hummer_photo_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    paths.add(file.getAbsolutePath());
                } catch (IOException e) {
                    // nothing saved
                }
            }
            if (callback != null) callback.call(paths);
        });
    }

    @JsMethod("pickImage")
    public void pickImage(final JSCallback callback) {
        launch(new ActivityResultContracts.GetMultipleContents(), "image/*", uris -> {
            List<String> picked = new ArrayList<>();
            for (Uri uri : uris == null ? new ArrayList<Uri>() : uris) {
                if (maxSize > 0 && picked.size() >= maxSize) break;
                picked.add(uri.toString());
            }
            if (callback != null) callback.call(picked);
        });
    }

    /** Registers a one-shot result on the page's activity; without one nothing opens. */
    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, final ActivityResultCallback<O> callback) {
        if (!(context instanceof ComponentActivity)) {
            return;
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<I> l = ((ComponentActivity) context).getActivityResultRegistry()
                .register("hummer_image_picker_" + System.nanoTime(), contract, result -> {
                    launcher[0].unregister();
                    callback.onActivityResult(result);
                });
        launcher[0] = l;
        l.launch(input);
    }
}
