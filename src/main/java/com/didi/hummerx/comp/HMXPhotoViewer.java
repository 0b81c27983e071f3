package com.didi.hummerx.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

/** Exposed to Hummer scripts as "PhotoViewer": a full-screen picture; a tap calls the click event. */
@Component("PhotoViewer")
public class HMXPhotoViewer {

    private final Context context;
    private final Dialog dialog;
    private final ImageView imageView;
    private JSCallback clickEvent;

    public HMXPhotoViewer(Context context) {
        this.context = context;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> {
            if (clickEvent != null) clickEvent.call();
        });
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView);
    }

    /** An image url or file path. */
    @JsMethod("setSrc")
    public void setSrc(String src) {
        Glide.with(context).load(src).into(imageView);
    }

    @JsMethod("setClickEvent")
    public void setClickEvent(JSCallback callback) {
        clickEvent = callback;
    }

    @JsMethod("show")
    public void show() {
        dialog.show();
    }

    @JsMethod("hide")
    public void hide() {
        dialog.dismiss();
    }
}
