package com.fenrano.hawaii.pedestrian.navi;

import com.fenrano.hawaii.pedestrian.jni.swig.EventCallback;
import com.fenrano.hawaii.pedestrian.jni.swig.LifecycleCallback;
import com.fenrano.hawaii.pedestrian.navi.event.ArriveEvent;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;
import com.fenrano.hawaii.pedestrian.navi.event.DestinationEvent;
import com.fenrano.hawaii.pedestrian.navi.event.IntersectionEvent;
import com.fenrano.hawaii.pedestrian.navi.event.OriginOpeningEvent;
import com.fenrano.hawaii.pedestrian.navi.event.RouteEvent;
import com.fenrano.hawaii.pedestrian.navi.event.ToastEvent;
import com.fenrano.hawaii.pedestrian.navi.event.VoiceEvent;
import com.fenrano.hawaii.pedestrian.navi.event.YawEvent;

/**
 * The native navigator's lifecycle and event callbacks, handed on to the listeners set by the
 * walking and riding navigators (events as the Java event classes). A null listener drops them.
 */
class NaviCallbacks {
    volatile OnLifecycleListener lifecycleListener;
    volatile OnEventListener eventListener;

    final LifecycleCallback lifecycle = new LifecycleCallback() {
        @Override
        public void onStart() {
            OnLifecycleListener l = lifecycleListener;
            if (l != null) {
                l.onStart();
            }
        }

        @Override
        public void onStop() {
            OnLifecycleListener l = lifecycleListener;
            if (l != null) {
                l.onStop();
            }
        }

        @Override
        public void onViewModelChanged(int currentViewModel) {
            OnLifecycleListener l = lifecycleListener;
            if (l != null) {
                l.onViewModelChanged(currentViewModel);
            }
        }

        @Override
        public void onStatusChanged(int lastStatus, int currentStatus) {
            OnLifecycleListener l = lifecycleListener;
            if (l != null) {
                l.onStatusChanged(lastStatus, currentStatus);
            }
        }

        @Override
        public void onNaviStatusChanged(int currentStatus) {
            OnLifecycleListener l = lifecycleListener;
            if (l != null) {
                l.onNaviStatusChanged(currentStatus);
            }
        }
    };

    final EventCallback events = new EventCallback() {
        @Override
        public void onArriveEvent(com.fenrano.hawaii.pedestrian.jni.swig.ArriveEvent event) {
            dispatch(new ArriveEvent(event));
        }

        @Override
        public void onDestinationEvent(com.fenrano.hawaii.pedestrian.jni.swig.DestinationEvent event) {
            dispatch(new DestinationEvent(event));
        }

        @Override
        public void onIntersectionEvent(com.fenrano.hawaii.pedestrian.jni.swig.IntersectionEvent event) {
            dispatch(new IntersectionEvent(event));
        }

        @Override
        public void onMatchEvent(com.fenrano.hawaii.pedestrian.jni.swig.MatchEvent event) {
            dispatch(new BaseEvent(event));
        }

        @Override
        public void onRouteEvent(com.fenrano.hawaii.pedestrian.jni.swig.RouteEvent event) {
            dispatch(new RouteEvent(event));
        }

        @Override
        public void onToastEvent(com.fenrano.hawaii.pedestrian.jni.swig.ToastEvent event) {
            dispatch(new ToastEvent(event));
        }

        @Override
        public void onVoiceEvent(com.fenrano.hawaii.pedestrian.jni.swig.VoiceEvent event) {
            dispatch(new VoiceEvent(event));
        }

        @Override
        public void onYawEvent(com.fenrano.hawaii.pedestrian.jni.swig.YawEvent event) {
            dispatch(new YawEvent(event));
        }

        @Override
        public void originOpeningEvent(com.fenrano.hawaii.pedestrian.jni.swig.OriginOpeningEvent event) {
            dispatch(new OriginOpeningEvent(event));
        }
    };

    private void dispatch(BaseEvent event) {
        OnEventListener l = eventListener;
        if (l != null) {
            l.onEvent(event);
        }
    }
}
