/*
 * Process-wide singleton that tracks which BusinessContext is in front and whether the home page
 * is showing. setBusinessContext, also reached through the two public setter aliases, first tells
 * listeners about the switch from old to new and only then stores the new context. All three
 * getter names return the same field. isInHomePage combines the home flag with the activity-stack
 * check.
 */
package com.zenvinia.sdk.app;

import androidx.annotation.Nullable;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.SingletonHolder;
import com.zenvinia.sdk.common.task.TaskScheduler;
import com.zenvinia.sdk.home.model.BusinessInfo;

import java.util.ArrayList;

public class BusinessContextManager {
    private BusinessContext currentBusinessContext;
    private ArrayList<IBusinessContextChangedListener> changedListeners
            = new ArrayList<IBusinessContextChangedListener>();
    /**
     * Starts true, so until setInHomePage(false) is called, isInHomePage depends only on the
     * activity stack.
     */
    private boolean homeEnabled = true;

    private BusinessContextManager() {
    }

    public static BusinessContextManager getInstance() {
        // The instance comes from SingletonHolder, keyed by this class; the constructor is
        // private.
        return SingletonHolder.getInstance(BusinessContextManager.class);
    }

    /**
     * 获取当前正在显示的业务上下文.
     */
    public final BusinessContext getBusinessContext() {
        return currentBusinessContext;
    }

    /**
     * 框架内部进行状态变更.
     */
    final void setBusinessContext(BusinessContext ctx) {
        // A null context is ignored, so the current context can never be set back to null.
        if (ctx == null) {
            return;
        }

        // Listeners run before the field changes: for a switch from A to B they receive (A, B)
        // while getBusinessContext still returns A; on the first switch oldBiz is null.
        notifyBusinessContextChanged(currentBusinessContext, ctx);
        currentBusinessContext = ctx;
        LoggerFactory.getLogger("RouterScheme").info("notify WHEN_MAIN_BUSINESS_CREATED context:" + currentBusinessContext);
        if (currentBusinessContext != null) {
            // Each accepted switch sets the TaskScheduler pool size to 4.
            TaskScheduler.getInstance().setPoolSize(4);
        }
    }

    /**
     * 添加业务上下文变更Listener.
     */
    public final void addBusinessContextChangedListener(IBusinessContextChangedListener listener) {
        // Null is ignored, but duplicates are not checked, so a listener added twice is called
        // twice.
        if (listener == null) {
            return;
        }
        synchronized (changedListeners) {
            changedListeners.add(listener);
        }
    }

    private void notifyBusinessContextChanged(BusinessContext oldBiz, BusinessContext newBiz) {
        ArrayList<IBusinessContextChangedListener> listeners = null;
        synchronized (changedListeners) {
            // The listeners are copied under the lock and called outside it, so a callback may add
            // listeners without a ConcurrentModificationException; listeners added that way are
            // first called on the next switch.
            listeners = new ArrayList<IBusinessContextChangedListener>(changedListeners);
        }

        for (IBusinessContextChangedListener listener : listeners) {
            listener.onBusinessContextChanged(oldBiz, newBiz);
        }
    }

    /**
     * 获取出行信息实体
     * @return  出行信息
     */
    @Nullable
    public final BusinessInfo getBusinessInfo() {
        return currentBusinessContext != null ? currentBusinessContext.getBusinessInfo() : null;
    }


    /**
     * 是否为出行页面
     */
    public final boolean isInHomePage() {
        // True only when setInHomePage last set true (or was never called) and
        // ActivityLifecycleManager reports the main activity alone.
        return homeEnabled && ActivityLifecycleManager.getInstance().isMainActivityOnly();
    }

    final void setHomeEnabled(boolean homeEnabled) {
        this.homeEnabled = homeEnabled;
    }

    /** The business context of the page in front (same as getBusinessContext()). */
    public final BusinessContext getCurBusinessContext() {
        return currentBusinessContext;
    }

    public final void setCurBusinessContext(BusinessContext ctx) {
        setBusinessContext(ctx);
    }

    public final BusinessContext getCurrentBusinessContext() {
        return currentBusinessContext;
    }

    public final void setCurrentBusinessContext(BusinessContext ctx) {
        setBusinessContext(ctx);
    }

    /** Set by the navigation: false while a page covers the home page, true back at home. */
    public final void setInHomePage(boolean inHomePage) {
        setHomeEnabled(inHomePage);
    }

    /** Whether the home page is in front within the page stack. */
    public final boolean isHomeActive() {
        return homeEnabled;
    }
}
