/*
 * Implements the map engine callbacks for a GLBaseMapView and sends each one on to the right
 * place. Image URLs are fetched through HwImageLoader. On success, the bitmap and a type-dependent
 * label are drawn into a lazily inflated traffic bubble view, rendered to a bitmap and handed to
 * the map view; every failure hands only the URL back. Traffic data goes either to the map view's
 * parent or to HWThreadPool. Cache files are written on the pool through a temporary file, route
 * labels go to an optional callback, and one text Paint is reused across calls.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.basic.HwImageLoader;
import com.didi.hawaii.customview.StrokeTextView;
import com.didi.hawaii.log.HWThreadPool;
import com.didi.hawaii.mapsdkv2.R;
import com.didi.hawaii.mapsdkv2.jni.DMapUrlLoadImageType;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.IO;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.common.ApolloHawaii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

final class EngineCallbackImpl implements MapEngine.Callback {

    /**
     * Read once when the class is initialised, so later changes to the ApolloHawaii setting are
     * not seen here.
     */
    public static final boolean newOnTextCallback = ApolloHawaii.isNewOnTextCallback();

    /**
     * Each thread gets its own TextDrawCache, so the drawing state held there is not shared
     * between threads.
     */
    public static final ThreadLocal<TextDrawCache> textDrawCache = new ThreadLocal<>();

    @NonNull
    public final GLBaseMapView mapView;

    @NonNull
    public final Resources resources;

    /** 路况气泡视图辅助持有类 */
    public ViewHolderCache viewHolderCache;

    public static class ViewHolderCache {
        @NonNull
        public final View view;

        @NonNull
        public final StrokeTextView textView;

        @NonNull
        public final ImageView imageView;

        /** 存储额外的traffic bubble文本信息
         * 0-拥堵 1-事故 2-施工 3-管控 */
        @NonNull
        public final String[] texts = new String[4];

        public final Context context;

        /**
         * Inflates the layout without a parent and looks up views by id, so the layout must
         * contain bubble_tv as a StrokeTextView and bubble_im as an ImageView.
         */
        public ViewHolderCache (Context context, @LayoutRes int layoutRes) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            textView = view.findViewById(R.id.bubble_tv);
            textView.setStrokeWidth(2);
            textView.setStrokeColor(Color.parseColor("#FFFFFF"));
            imageView = view.findViewById(R.id.bubble_im);
        }
    }

    /** 进行一些文字绘制时需要的资源 */
    public static class TextDrawCache {
        public Bitmap bitmap;
        public final Canvas canvas = new Canvas();
        public int width;
        public int height;
    }

    @Nullable
    public Bitmap bitmap;

    public int maxWidth = 300;

    public int maxHeight = 100;

    @NonNull
    public final PointF reusablePoint = new PointF();

    @Nullable
    public Paint paint;

    public float textSize;

    public final Canvas canvas = new Canvas();

    public EngineCallbackImpl(@NonNull final GLBaseMapView mapView) {
        this.mapView = mapView;
        this.resources = mapView.getMapContext().getResources();
    }

    /**
     * 加载图片, 并在主线程把结果交给地图视图
     */
    @Override
    public final void loadImage(final String url, final DMapUrlLoadImageType imageType) {
        HwImageLoader.Param param = new HwImageLoader.Param();
        param.needCache = false;
        // Empty URLs and URLs not starting with http take the same path as a failed load, without
        // calling the loader at all.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("https"))) {
            mapView.set(new GLBaseMapView$159(mapView, url));
            return;
        }
        HwImageLoader.getInstance().loadBitmapFromUrl(url, new HwImageLoader.Callback() {
            @MainThread
            @Override
            public final void onLoadBitmap(@Nullable final Bitmap bitmap, final String loadedUrl) {
                if (bitmap == null) {
                    mapView.set(new GLBaseMapView$159(mapView, url));
                } else {
                    // Created on the first successful load, inside the main-thread callback, and
                    // reused for every later bubble.
                    if (viewHolderCache == null) {
                        Context context = mapView.getMapContext().getContext();
                        viewHolderCache = new ViewHolderCache(context, R.layout.traffic_bubble_layout);
                    }
                    viewHolderCache.imageView.setImageBitmap(bitmap);

                    // 根据图片类型设置气泡文字, 已缓存的文字直接复用
                    String[] texts = viewHolderCache.texts;
                    // swigValue selects both the slot in texts and the string resource. For type
                    // 2, the first load reads R.string.roadwork into texts[2], and later loads
                    // reuse that cached text.
                    int type = imageType.swigValue();
                    if (!TextUtils.isEmpty(texts[type])) {
                        viewHolderCache.textView.setText(texts[type]);
                    } else {
                        Context bubbleContext = viewHolderCache.context;
                        switch (type) {
                            case 0:
                                viewHolderCache.textView.setText(texts[0] = bubbleContext.getString(R.string.congestion));
                                break;
                            case 1:
                                viewHolderCache.textView.setText(texts[1] = bubbleContext.getString(R.string.accideent));
                                break;
                            case 2:
                                viewHolderCache.textView.setText(texts[2] = bubbleContext.getString(R.string.roadwork));
                                break;
                            case 3:
                                viewHolderCache.textView.setText(texts[3] = bubbleContext.getString(R.string.constrol));
                                break;
                            default:
                                break;
                        }
                    }

                    // The whole bubble view, image and text together, is rendered to one bitmap.
                    // It is passed on with the URL the loader reports, whereas the failure paths
                    // pass the requested URL.
                    Bitmap converBitmap = BitmapUtil.convertViewToBitmap(viewHolderCache.view);
                    mapView.set(new GLBaseMapView$158(mapView, loadedUrl, converBitmap));

                }
            }

            @MainThread
            @Override
            public final void onLoadFailed(final Exception e, final String failedUrl) {
                mapView.set(new GLBaseMapView$159(mapView, url));
            }
        }, param);
    }

    @Override
    public final void notifyText(String text) {
        // Forwards the text to the map view's current request handler, together with its current
        // target.
        mapView.textRequestHandler.onTextRequest(mapView, mapView.textRequestTarget, text);
    }

    @Override
    public final void onTrafficData(boolean snappedChanged, String trafficStatusList, byte[] snappedLinkIndex) {
        HWTrafficMapHandler trafficMapHandler = mapView.trafficMapHandler;
        // When the snapped state changed and any of phone number, token or uid is empty, the
        // status list goes to the map view's parent with a null third argument and the link
        // indexes are left out. With no parent, the data is dropped.
        if (snappedChanged && (TextUtils.isEmpty(HwMapGlobal.getPhoneNum()) || TextUtils.isEmpty(HwMapGlobal.getToken())
                || TextUtils.isEmpty(HwMapGlobal.getUid()))) {
            GLBaseMapView handlerMapView = trafficMapHandler.mapView;
            GLViewParent parent = handlerMapView.getParent();
            if (parent != null) {
                GLView.futureGet(parent.submit(new GLBaseMapView$129(handlerMapView, trafficStatusList, null)));
            }
        } else {
            // Otherwise the full data, including snappedLinkIndex, is handled by
            // HWTrafficMapHandler$1 on the thread pool.
            HWThreadPool.execute(new HWTrafficMapHandler$1(trafficMapHandler, trafficStatusList, snappedChanged, snappedLinkIndex));
        }
    }

    @Override
    public final void writeCacheFile(@NonNull final String file, @NonNull final byte[] data) {
        // The write runs later on a pool thread, so data must not be modified after this call
        // returns.
        HWThreadPool.execute(new Runnable() {
            @Override
            public final void run() {
                // The code writes to file + ".tmp" and renames only after a successful write, so a
                // failed write never replaces the target file. An existing temporary file is
                // overwritten.
                File cacheFile = new File(file + ".tmp");
                FileOutputStream fileOutputStream = null;
                try {
                    if (!cacheFile.exists()) {
                        if (!cacheFile.getParentFile().exists()) {
                            cacheFile.getParentFile().mkdirs();
                        }
                        // If the parent directory could not be created, file creation fails with
                        // an IOException, which ends the task before the rename.
                        if (!cacheFile.createNewFile()) {
                            throw new IOException("Can't create " + cacheFile.getAbsolutePath());
                        }
                    }
                    fileOutputStream = new FileOutputStream(cacheFile);
                    fileOutputStream.write(data);
                } catch (IOException e) {
                    // 写入失败时不执行重命名
                    return;
                } finally {
                    IO.closeQuietly(fileOutputStream);
                }
                cacheFile.renameTo(new File(file));
            }
        });
    }

    @Override
    public final void onLabelOnRoute(@Nullable List<TextLableOnRoute> list) {
        // Route labels are dropped when no callback is set; a null list is passed through
        // unchanged.
        GLBaseMapView.LabelOnRouteCallback callback = mapView.labelOnRouteCallback;
        if (callback != null) {
            callback.onLabelOnRoute(list);
        }
    }

    @NonNull
    public final Paint getTextPaint(final int fontSize) {
        // The Paint is created once, centred and antialiased, and its starting text size is
        // recorded.
        if (paint == null) {
            paint = new Paint();
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setLinearText(true);
            textSize = paint.getTextSize();
        }
        // setTextSize runs only when the size changes: calls with 24 and then 24 set it once, and
        // a following call with 18 sets it again.
        if (textSize != fontSize) {
            paint.setTextSize(fontSize);
            textSize = fontSize;
        }
        return paint;
    }
}
