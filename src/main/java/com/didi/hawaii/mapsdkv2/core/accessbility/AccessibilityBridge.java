/*
 * Exposes map elements as virtual accessibility nodes of one host view, so accessibility services
 * can explore, focus and click them. Elements are stored by node id in a concurrent map. They are
 * added and removed through posts to the main looper. Hover events are hit-tested against each
 * element's screen bounds, and performAction tracks the focused element and forwards clicks to the
 * element. Listeners on the AccessibilityManager reset hover and focus when accessibility or touch
 * exploration toggles, then notify an optional change listener. After release the listeners are
 * unregistered, and the released flag makes the state callbacks and hover handling return early.
 */
package com.didi.hawaii.mapsdkv2.core.accessbility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.hawaii.mapsdkv2.core.IAccessibilityElement;
import com.didi.hawaii.utils.HWSystem;
import com.didi.sdk.apm.SystemUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccessibilityBridge
        extends AccessibilityNodeProvider {

    /**
     * Both flags arrive together, so a change to one flag reports the other flag's current value
     * as read from the AccessibilityManager.
     */
    public interface OnAccessibilityChangeListener {
        /**
         * 无障碍开关状态变化
         */
        void onAccessibilityChanged(boolean enable, boolean touchExplorationEnable);
    }

    /**
     * Owns every virtual node and is the source of every event. Its screen position offsets node
     * bounds, and createAccessibilityNodeInfo returns the host's own node for unknown ids.
     */
    @NonNull
    public final View hostView;
    @NonNull
    public final AccessibilityManager accessibilityManager;

    /**
     * The element currently under the exploring finger. Replacing it sends HOVER_EXIT for the old
     * element and HOVER_ENTER for the new one.
     */
    public IAccessibilityElement hoverElement = null;

    /**
     * The single element holding accessibility focus. performAction sets it, and performAction,
     * clearFocus or removal clear it. findFocus and createAccessibilityNodeInfo read it to decide
     * what to report.
     */
    public IAccessibilityElement focusElement = null;


    /**
     * Keyed by getAccessNodeId, which is also the virtual view id used in nodes and events. A
     * later add with an id already present replaces the earlier element.
     */
    @NonNull
    public final ConcurrentHashMap<Integer, IAccessibilityElement> accessibilityElements = new ConcurrentHashMap<>();

    /**
     * Set once by release and never cleared here.
     */
    public boolean released = false;


    /**
     * Hover is cleared only when accessibility turns off, but focus is cleared on every change.
     * Only the pending focus request is cancelled; add/remove runnables queued on the same handler
     * still run.
     */
    public final AccessibilityManager.AccessibilityStateChangeListener accessibilityStateListener = new AccessibilityManager.AccessibilityStateChangeListener() {
        @Override
        public final void onAccessibilityStateChanged(boolean enabled) {
            if (released) {
                return;
            }
            // Drops a pending focus request so focusRunnable cannot re-focus an element right
            // after this reset.
            handler.removeCallbacks(focusRunnable);
            if (!enabled) {
                clearHover();
            }
            clearFocus();

            // 全局通知下无障碍开关状态
            if (accessibilityChangeListener != null) {
                accessibilityChangeListener.onAccessibilityChanged(enabled, accessibilityManager.isTouchExplorationEnabled());
            }
        }
    };


    /**
     * Mirrors the accessibility state listener but reports the new touch-exploration flag together
     * with the manager's current enabled flag.
     */
    @RequiresApi(19)
    public final AccessibilityManager.TouchExplorationStateChangeListener touchExplorationListener = new AccessibilityManager.TouchExplorationStateChangeListener() {
        @Override
        public final void onTouchExplorationStateChanged(boolean enabled) {
            if (released) {
                return;
            }
            handler.removeCallbacks(focusRunnable);
            if (!enabled) {
                clearHover();
            }
            clearFocus();

            // 全局通知下无障碍开关状态
            if (accessibilityChangeListener != null) {
                accessibilityChangeListener.onAccessibilityChanged(accessibilityManager.isEnabled(), enabled);
            }
        }
    };

    /**
     * Does nothing when no element is hovered. Otherwise it sends HOVER_EXIT for that element
     * before forgetting it.
     */
    public final void clearHover() {
        if (hoverElement != null) {
            sendAccessibilityEvent(hoverElement.getAccessNodeId(),
                    AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            hoverElement = null;
        }
    }


    /**
     * Uptime in milliseconds that limits invalidateFocus to one run per second. The hover path can
     * set it into the future, which lengthens the wait.
     */
    public long lastFocusInvalidateTime = -1;
    /**
     * Bound to the main looper, so element add/remove and posted focus requests all run on the UI
     * thread in post order.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Focuses whatever element is focused when it runs, not the one focused when it was posted. It
     * does nothing if focus is empty by then.
     */
    public final Runnable focusRunnable = new Runnable() {
        @Override
        public final void run() {
            if (focusElement != null) {
                performAction(focusElement.getAccessNodeId(), AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }
    };

    /**
     * Each listener is called once with the current flags before it is registered. This clears any
     * hover and focus at the start, and skips the change listener because it is still null.
     */
    public AccessibilityBridge(View view, Context context) {
        this.hostView = view;

        // Add accessibility enabled listener
        accessibilityManager = (AccessibilityManager) SystemUtils.getSystemService(context, Context.ACCESSIBILITY_SERVICE);
        accessibilityStateListener.onAccessibilityStateChanged(accessibilityManager.isEnabled());
        accessibilityManager.addAccessibilityStateChangeListener(accessibilityStateListener);

        // Add touch exploration listener
        touchExplorationListener.onTouchExplorationStateChanged(accessibilityManager.isTouchExplorationEnabled());
        accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationListener);
    }

    /**
     * Returns true only for handled enter, move and exit events. Everything is declined while
     * released, with touch exploration off, or when no element is registered.
     */
    public boolean onAccessibilityHoverEvent(MotionEvent motionEvent) {
        if (released) {
            return false;
        }
        if (!accessibilityManager.isTouchExplorationEnabled()) {
            return false;
        }
        if (accessibilityElements.isEmpty()) {
            return false;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER ||
                motionEvent.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();

            // loop every IAccessibilityElement
            IAccessibilityElement hovered = null;

            // The first element that is enabled, visible, has non-empty touchable content and has
            // bounds containing the point wins. With overlapping bounds, the map's unspecified
            // iteration order decides which one that is.
            for (Map.Entry<Integer, IAccessibilityElement> entry : accessibilityElements.entrySet()) {
                IAccessibilityElement ele = entry.getValue();
                boolean emptyTouchableContent = TextUtils.isEmpty(ele.getTouchableContent());
                if (ele.isAccessibilityEnable()
                        && ele.isVisible()
                        && !emptyTouchableContent) {
                    RectF hoverBound = ele.getScreenBound();
                    if (hoverBound != null) {
                        // The point is truncated to whole pixels before the test, so x=10.9 is
                        // tested as 10.
                        if (hoverBound.contains((int) x, (int) y)) {
                            hovered = ele;
                            break;
                        }
                    }
                }
            }

            // Events are sent only when the hovered element changes. Moving inside the same
            // element sends nothing, and moving onto empty space sends only the old element's
            // exit.
            if (hovered != hoverElement) {
                if (hovered != null) {
                    sendAccessibilityEvent(hovered.getAccessNodeId(), AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);


                    // forbidden focus change

                    handler.removeCallbacks(focusRunnable);
                    // Pushing the timestamp one second ahead makes invalidateFocus wait two
                    // seconds after a new hover. A hover at 5000 ms stores 6000, so the next
                    // periodic focus can run from 7000 ms.
                    lastFocusInvalidateTime = SystemClock.uptimeMillis() + 1000;
                }
                if (hoverElement != null) {
                    sendAccessibilityEvent(hoverElement.getAccessNodeId(),
                            AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                }
                hoverElement = hovered;
            }
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            clearHover();
            return true;
        } else {
            motionEvent.toString();
        }
        return false;
    }

    /**
     * Registration is deferred to the main looper, so the element is not hit-testable or
     * resolvable until the post runs. A null element is ignored.
     */
    public void addAccessibilityElement(final IAccessibilityElement accessibilityElement) {
        if (accessibilityElement == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public final void run() {
                accessibilityElements.put(accessibilityElement.getAccessNodeId(), accessibilityElement);
            }
        });
    }

    public void removeAccessibilityElement(final IAccessibilityElement accessibilityElement) {
        if (accessibilityElement == null) {
            return;
        }

        // Read before posting. The exit event and the clear-focus call below use this value.
        final int nodeId = accessibilityElement.getAccessNodeId();
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (accessibilityElement == null) {
                    return;
                }

                accessibilityElements.remove(accessibilityElement.getAccessNodeId());

                // A removed element that was hovered gets its HOVER_EXIT, and hover becomes empty.
                if (accessibilityElement == hoverElement) {
                    if (hoverElement != null) {
                        sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                        hoverElement = null;
                    }
                    hoverElement = null;
                }

                // Focus is dropped along with the element, so findFocus stops reporting it.
                if (accessibilityElement == focusElement) {
                    performAction(nodeId, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    focusElement = null;
                }
            }
        });
    }

    /**
     * Unknown ids and elements without screen bounds get the host view's own node. Any other id
     * gets a virtual node with a TextView class name (the last class set), marked focusable,
     * clickable, enabled and visible. The element's touchable content is both its click label and
     * its content description; null or empty content becomes an empty string.
     */
    @Override
    @SuppressLint("NewApi")
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        IAccessibilityElement accessElt = accessibilityElements.get(virtualViewId);
        AccessibilityNodeInfo rst;
        if (accessElt == null) {
            rst = AccessibilityNodeInfo.obtain(this.hostView);
            hostView.onInitializeAccessibilityNodeInfo(rst);
            return rst;
        }

        RectF accessElementBound = accessElt.getScreenBound();
        if (accessElementBound == null) {
            rst = AccessibilityNodeInfo.obtain(this.hostView);
            hostView.onInitializeAccessibilityNodeInfo(rst);
            return rst;
        }

        AccessibilityNodeInfo accessibilityNodeInfo = AccessibilityNodeInfo.obtain(this.hostView, virtualViewId);
        accessibilityNodeInfo.setViewIdResourceName("");
        accessibilityNodeInfo.setPackageName(HWSystem.getPackageName());
        accessibilityNodeInfo.setClassName("android.view.View");
        accessibilityNodeInfo.setSource(this.hostView, virtualViewId);
        accessibilityNodeInfo.setFocusable(true);
        accessibilityNodeInfo.setClassName("android.widget.TextView");
        accessibilityNodeInfo.setParent(this.hostView);
        // Element bounds are offset by the host's screen position. Example: host at (0,200) and
        // element (10,20,110,60) give (10,220,110,260) on screen. Bounds in parent use the
        // element rect without the offset.
        int[] location = {0, 0};
        hostView.getLocationOnScreen(location);
        int locX = location[0];
        int locY = location[1];
        Rect bound = new Rect((int) accessElementBound.left + locX, (int) accessElementBound.top + locY,
                (int) accessElementBound.right + locX, (int) accessElementBound.bottom + locY);
        accessibilityNodeInfo.setBoundsInParent(new Rect((int) accessElementBound.left, (int) accessElementBound.top,
                (int) accessElementBound.right, (int) accessElementBound.bottom));
        accessibilityNodeInfo.setBoundsInScreen(bound);

        accessibilityNodeInfo.setVisibleToUser(true);
        accessibilityNodeInfo.setEnabled(true);

        String touchableContent = accessElt.getTouchableContent();
        if (TextUtils.isEmpty(touchableContent)) {
            touchableContent = "";
        }
        AccessibilityNodeInfo.AccessibilityAction ta = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, touchableContent);
        accessibilityNodeInfo.addAction(ta);
        accessibilityNodeInfo.setClickable(true);
        accessibilityNodeInfo.setContentDescription(touchableContent);

        // Offers clear-focus only on the focused node and focus on every other node, so a service
        // sees the action that changes the node's current state.
        if ((focusElement != null) && (focusElement.getAccessNodeId() == virtualViewId)) {
            accessibilityNodeInfo.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        } else {
            accessibilityNodeInfo.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }

        return accessibilityNodeInfo;
    }

    /**
     * Handles focus, clear-focus and click for registered ids. It returns false for an
     * unregistered id or any other action.
     */
    @Override
    public boolean performAction(int virtualViewId, int action, @Nullable Bundle
            arguments) {
        IAccessibilityElement accessibilityElement = accessibilityElements.get(virtualViewId);

        if (accessibilityElement == null) {
            return false;
        }

        switch (action) {
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                sendAccessibilityEvent(virtualViewId, 32768);
                // The host is redrawn only when focus goes from none to an element, not when focus
                // moves between elements.
                if (focusElement == null) {
                    hostView.invalidate();
                }
                focusElement = accessibilityElement;
                return true;

            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                sendAccessibilityEvent(virtualViewId, 65536);
                focusElement = null;
                return true;

            case AccessibilityNodeInfo.ACTION_CLICK:
                // The click is handed to the element itself; the bridge keeps no click state.
                accessibilityElement.performHoverEventClick();
                return true;
        }

        return false;
    }

    /**
     * Uses performAction so the clear event is sent. It then nulls focus anyway, which covers an
     * element that is no longer registered and was declined by performAction.
     */
    public void clearFocus() {
        if (focusElement != null) {
            performAction(focusElement.getAccessNodeId(), AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
        focusElement = null;
    }

    /**
     * Answers only accessibility-focus queries. Input-focus queries, and the case with nothing
     * focused, return null.
     */
    @Override
    public AccessibilityNodeInfo findFocus(int virtualViewId) {
        if (virtualViewId == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY) {
            if (focusElement != null) {
                return createAccessibilityNodeInfo(focusElement.getAccessNodeId());
            }
        }
        return null;
    }

    /**
     * 判断无障碍是否打开
     *
     * @return 无障碍是否打开
     */
    public boolean isAccessibilityEnabled() {
        return accessibilityManager.isEnabled();
    }

    /**
     * set AccessibilityChangeListener , for listen change of accessibility
     */
    public void setOnAccessibilityChangeListener(@Nullable OnAccessibilityChangeListener listener) {
        this.accessibilityChangeListener = listener;
    }


    /**
     * release accessibilityStateListener and touchExplorationListener
     */
    public void release() {
        this.released = true;
        setOnAccessibilityChangeListener(null); // clear callback
        AccessibilityManager am1 = this.accessibilityManager;
        AccessibilityManager.AccessibilityStateChangeListener listener = this.accessibilityStateListener;
        am1.removeAccessibilityStateChangeListener(listener);

        am1.removeTouchExplorationStateChangeListener(this.touchExplorationListener);
    }

    /**
     * Drops the event while accessibility is off. Otherwise it stamps the event with the app
     * package and the host/virtual id source and passes it through the host's parent, so the host
     * must have a parent.
     */
    public final void sendAccessibilityEvent(int virtualViewId, int eventType) {
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
            event.setPackageName(HWSystem.getPackageName());
            event.setSource(hostView, virtualViewId);

            if (accessibilityManager.isEnabled()) {
                hostView.getParent().requestSendAccessibilityEvent(hostView, event);
            }
        }
    }

    /**
     * Re-focuses the current element at most once per second. On the main thread it runs inline;
     * from other threads it is posted. The timestamp is set at call time, so a posted run still
     * counts against the one-second window.
     */
    public void invalidateFocus() {
        // 每秒钟获焦一次
        long now = SystemClock.uptimeMillis();

        if (now - lastFocusInvalidateTime >= 1000) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                focusRunnable.run();
            } else {
                handler.post(focusRunnable);
            }
            lastFocusInvalidateTime = now;
        }
    }

    /**
     * Read by both state listeners. It is null until set and again after release.
     */
    @Nullable
    public OnAccessibilityChangeListener accessibilityChangeListener;
}
