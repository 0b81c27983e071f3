/*
 * Plays a looping three-frame loading animation in an ImageView by reposting a Runnable on a
 * main-looper Handler. start clears any pending tick and schedules the first one after
 * intervalTime. Each tick moves to the next frame, notifies the optional IUpdateCallback and posts
 * itself again until stop sets stopped and removes the pending tick.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvinia.rider.R;

/**
 * 逐帧播放loading图片的InfoWindow。
 */
public class LoadingInfoWindow extends LinearLayout {
    private final int defaultInterval = 200;

    private ImageView loadingView;
    private int frameIndex;
    private final int frameDrawables[] = {R.drawable.oc_map_loading_1, R.drawable.oc_map_loading_2, R.drawable.oc_map_loading_3};
    private IUpdateCallback updateCallback;
    /**
     * Delay in milliseconds between frames. It is 200 unless setIntervalTime changes it, and a new
     * value takes effect from the next post.
     */
    private long intervalTime = defaultInterval;
    private boolean stopped;

    public LoadingInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LoadingInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingInfoWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.oc_map_loading_window, this);
        loadingView = (ImageView) findViewById(R.id.left_loading);
    }

    public void setUpdateCallback(IUpdateCallback callback) {
        this.updateCallback = callback;
    }

    public void setIntervalTime(long time) {
        this.intervalTime = time;
    }

    final public void start() {
        stopped = false;
        // Removing the pending tick first keeps repeated start calls from running two tick chains
        // at once.
        handler.removeCallbacks(frameTicker);
        handler.postDelayed(frameTicker, intervalTime);
    }

    final public void stop() {
        stopped = true;
        handler.removeCallbacks(frameTicker);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            nextFrame();
            if (updateCallback != null) {
                updateCallback.onUpdate();
            }
            // The flag also ends the chain when stop is called during onUpdate, after
            // removeCallbacks has already run with nothing pending.
            if (!stopped) {
                handler.postDelayed(this, intervalTime);
            }
        }
    };

    private void nextFrame() {
        // frameIndex starts at 0, so the ticks show indexes 1, 2, 0, 1, ... of the three
        // drawables.
        frameIndex++;
        if (frameIndex < 0 || frameIndex >= frameDrawables.length) {
            frameIndex = 0;
        }
        loadingView.setImageResource(frameDrawables[frameIndex]);
    }

    public interface IUpdateCallback {
        void onUpdate();
    }
}
