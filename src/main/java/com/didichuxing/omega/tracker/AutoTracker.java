package com.didichuxing.omega.tracker;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds analytics events to views: a click event is tracked whenever the view is clicked (seen
 * through its accessibility delegate, so the view's own click listener stays), a show event when
 * the view is attached to a window. Binding again replaces the earlier event.
 */
public final class AutoTracker {

    // A view-tag key in the app's id space (type 0x5e is not used by aapt)
    private static final int SHOW_TAG = 0x7f5e0001;

    private AutoTracker() {
    }

    public static void setClickEvent(View view, String eventId, Map<String, ?> attrs) {
        if (view == null || eventId == null) {
            return;
        }
        final Map<String, Object> copy = copy(attrs);
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    OmegaSDK.trackEvent(eventId, copy(copy));
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    public static void setShowEvent(View view, String eventId, Map<String, ?> attrs) {
        if (view == null || eventId == null) {
            return;
        }
        final Map<String, Object> copy = copy(attrs);
        Object old = view.getTag(SHOW_TAG);
        if (old instanceof View.OnAttachStateChangeListener) {
            view.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) old);
        }
        View.OnAttachStateChangeListener l = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                OmegaSDK.trackEvent(eventId, copy(copy));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(l);
        view.setTag(SHOW_TAG, l);
        if (view.isAttachedToWindow() && view.isShown()) {
            OmegaSDK.trackEvent(eventId, copy(copy));
        }
    }

    public static void bindClickEvent(View view, String eventId) {
        setClickEvent(view, eventId, null);
    }

    public static void bindShowEvent(View view, String eventId) {
        setShowEvent(view, eventId, null);
    }

    /** Short name of {@link #bindClickEvent}. */
    public static void a(View view, String eventId) {
        bindClickEvent(view, eventId);
    }

    private static Map<String, Object> copy(Map<String, ?> attrs) {
        Map<String, Object> m = new HashMap<>();
        if (attrs != null) {
            m.putAll(attrs);
        }
        return m;
    }
}
