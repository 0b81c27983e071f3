/*
 * Per-page monitor, driven by the page's lifecycle calls. wrapperViewCreateStart records the start
 * time, creates a main-thread handler and registers with the collector, which sets
 * hasNetworkConfig. wrapperViewCreateEnd binds a content view and attaches this object as its draw
 * listener. On the first draw it posts itself to the front of the main queue to record the
 * first-draw time, and reports at once when no APIs are configured. With APIs configured, each
 * later draw checks netFinished, and the first one after it is set posts a full-draw record.
 * wrapperViewCreateStart must run before any draw, because onDraw uses the handler.
 */
package com.didi.tools.performance.pagespeed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.didi.tools.performance.safety.SafetyMode;
import com.didi.tools.performance.scheme.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class PageSpeedMonitor implements ViewTreeObserver.OnDrawListener, Runnable, PageSpeedCollector.PageRequestFinishCallBack {

    /**
     * This default remains if wrapperViewCreateStart never runs.
     */
    public String pageName = "UnDefined";
    public View contentView;
    public long createTime;
    public boolean uploadScheduled;
    public boolean viewBound;
    public boolean drawScheduled;
    public boolean hasNetworkConfig;
    /**
     * Atomic, so the flag set by netWorkFinish is visible to onDraw.
     */
    public final AtomicBoolean netFinished = new AtomicBoolean(false);

    public Handler handler;

    /**
     * Plain factory with no setup; wrapperViewCreateStart is still needed.
     */
    public static PageSpeedMonitor generateWrapLayout() {
        return new PageSpeedMonitor();
    }

    /**
     * 注册绘制监听
     */
    public final void registerDrawListener() {
        // If the view is not attached or its observer is dead, registration waits for attach, then
        // removes this one-shot listener. Removing before adding keeps a single draw-listener
        // registration.
        if (!contentView.getViewTreeObserver().isAlive() || !contentView.isAttachedToWindow()) {
            contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (contentView.getViewTreeObserver().isAlive()) {
                        contentView.getViewTreeObserver().removeOnDrawListener(PageSpeedMonitor.this);
                        contentView.getViewTreeObserver().addOnDrawListener(PageSpeedMonitor.this);
                    }
                    contentView.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        } else {
            contentView.getViewTreeObserver().removeOnDrawListener(PageSpeedMonitor.this);
            contentView.getViewTreeObserver().addOnDrawListener(PageSpeedMonitor.this);
        }
    }

    /**
     * 销毁所有
     */
    public void destroy() {
        if (!SafetyMode.pageSpeedEnable) {
            return;
        }
        if (null != handler) {
            // Drops any queued draw records, so none reach the collector after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (contentView != null && contentView.getViewTreeObserver().isAlive()) {
            contentView.getViewTreeObserver().removeOnDrawListener(this);
        }
        PageSpeedCollector.Inner.instance.pageDestroy(this.pageName, createTime);
    }

    @Override
    public void hasNetworkConfiguration(boolean hasNetworkInterface) {
        this.hasNetworkConfig = hasNetworkInterface;
    }

    @Override
    public void netWorkFinish() {
        netFinished.set(true);
    }

    @Override
    public void onDraw() {
        if (!SafetyMode.pageSpeedEnable) {
            return;
        }
        // 初次绘制和上报都已处理，不再处理后续绘制
        if (drawScheduled && uploadScheduled) {
            return;
        }

        if (!drawScheduled) {
            // Front-of-queue posting runs run() before other queued work, so the first-draw time
            // is taken soon after this draw.
            handler.postAtFrontOfQueue(this);
            drawScheduled = true;
            // 配置为null或其网络接口空，直接上报初次绘制完成时间
            if (!hasNetworkConfig) {
                // Without configured APIs, run() records the first draw with fullDraw false and
                // reports it. The back-of-queue call below then finds the session already removed.
                uploadScheduled = true;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PageSpeedCollector.Inner.instance.pageDrawFinish(pageName, SystemClock.uptimeMillis(), createTime, false);
                    }
                });
            }
        } else {
            // 该页面需要采集网络请求，所以要在此处校验是否返回
            if (hasNetworkConfig && netFinished.get()) {
                // 保证所有请求都返回、且未对绘制进行过处理后再给队头插入
                if (!uploadScheduled) {
                    uploadScheduled = true;
                    handler.postAtFrontOfQueue(this);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PageSpeedCollector.Inner.instance.pageDrawFinish(pageName, SystemClock.uptimeMillis(), createTime, true);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void run() {
        // Passes hasNetworkConfig as fullDraw, so a page without APIs reports on its first draw.
        PageSpeedCollector.Inner.instance.pageDrawFinish(pageName, SystemClock.uptimeMillis(), createTime, hasNetworkConfig);
    }

    public void wrapperViewCreateEnd(Activity activity) {
        if (!SafetyMode.pageSpeedEnable) {
            return;
        }
        // viewBound lets only the first bind succeed. Once a draw has been scheduled, later binds
        // are skipped.
        if (activity == null || drawScheduled || viewBound) {
            return;
        }
        viewBound = true;

        contentView = activity.findViewById(android.R.id.content);
        Logger.get().info("runtime-page", "pageSpeed wrapperViewCreateEnd " + pageName);
        registerDrawListener();
    }

    public void wrapperViewCreateStart(String pageName) {
        if (!SafetyMode.pageSpeedEnable) {
            return;
        }

        // 创建绑定主线程Looper的handler
        this.handler = new Handler(Looper.getMainLooper());
        // The base for every elapsed time, and half of the key used to find this page's session on
        // draw and destroy.
        this.createTime = SystemClock.uptimeMillis();
        this.pageName = pageName;

        Logger.get().info("runtime-page", "pageSpeed createStart " + this.pageName);
        // The collector calls hasNetworkConfiguration before this returns, so hasNetworkConfig is
        // set before any draw.
        PageSpeedCollector.Inner.instance.pageCreateStart(this.pageName, this.createTime, this);
    }

    public void wrapperViewCreateEnd(View view) {
        if (!SafetyMode.pageSpeedEnable) {
            return;
        }
        // Same guard as the Activity overload. The given view is used directly instead of the
        // content frame.
        if (drawScheduled || viewBound) {
            return;
        }
        viewBound = true;

        this.contentView = view;
        Logger.get().info("runtime-page", "wrapperViewCreateEnd " + pageName);
        registerDrawListener();
    }
}
