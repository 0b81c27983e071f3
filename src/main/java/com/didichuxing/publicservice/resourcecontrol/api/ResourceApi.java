package com.didichuxing.publicservice.resourcecontrol.api;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didichuxing.publicservice.resourcecontrol.pojo.DPopResource;
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource;
import com.didichuxing.publicservice.resourcecontrol.pojo.SdkDevice;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Shows the launch resource the app keeps locally, and the callbacks of splash and pop-ups. */
public final class ResourceApi {
    private ResourceApi() {
    }

    /** Hears whether a launch resource showed, and when it closed or that there was none. */
    public interface OnSplashListener {
        void onDisplaySplash(boolean shown, HashMap<String, Object> info, HashMap<String, List<String>> tags);

        void onSplashCloseOrAbsent();

        /** A third-party launch ad starts (true) or the app's own resource shows (false). */
        default void onStartDisplayThird(boolean shown) {
        }
    }

    /** Asked before a pop-up opens; false keeps it closed. */
    public interface OnPopUpCommercialShownCallback {
        boolean canShowPopUpCommercial(DPopResource resource);
    }

    /**
     * Shows the first launch resource whose image file is on this device (resource.data[i].image
     * is a local path) over the activity for its duration (3 s when unset), then removes it and
     * tells the listener it closed. Without such a resource the listener hears at once that there
     * is none.
     */
    public static void showSplash(final Activity activity, SdkDevice device, String resourceName,
                                  final OnSplashListener listener, DSplashResource local, boolean fromLocal) {
        DSplashResource.DataBean bean = pick(local);
        if (activity == null || activity.isFinishing() || bean == null) {
            if (listener != null) {
                listener.onSplashCloseOrAbsent();
            }
            return;
        }
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(BitmapFactory.decodeFile(bean.image));
        view.setClickable(true);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ResourceTrack.trackURL(bean.imp_tracks);
        if (listener != null) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("activity_id", bean.activity_id);
            info.put("resource_name", resourceName);
            info.put("link", bean.link);
            listener.onStartDisplayThird(false);
            listener.onDisplaySplash(true, info, new HashMap<String, List<String>>());
        }
        final Runnable close = new Runnable() {
            boolean done;

            @Override
            public void run() {
                if (done) {
                    return;
                }
                done = true;
                root.removeView(view);
                if (listener != null) {
                    listener.onSplashCloseOrAbsent();
                }
            }
        };
        final List<String> closeTracks = bean.close_tracks;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceTrack.trackURL(closeTracks);
                close.run();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(close, (bean.duration > 0 ? bean.duration : 3) * 1000L);
    }

    private static DSplashResource.DataBean pick(DSplashResource resource) {
        if (resource == null || resource.data == null) {
            return null;
        }
        for (DSplashResource.DataBean bean : resource.data) {
            if (bean != null && bean.image != null && new File(bean.image).isFile()) {
                return bean;
            }
        }
        return null;
    }
}
