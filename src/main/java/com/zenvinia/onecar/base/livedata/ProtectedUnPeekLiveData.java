/*
 * LiveData that gives each observer only values set after it subscribed, and each such value at
 * most once. Every caller's observer is wrapped in a proxy keyed by that observer's identity hash,
 * and pendingFlags holds per key whether the current value was already delivered. setValue clears
 * all flags before dispatching, and a proxy sets its own flag on first delivery and drops any
 * re-delivery. A new observer's flag starts true, so the value LiveData replays on subscription is
 * skipped. removeObserver maps the caller's observer back to its proxy before unregistering.
 */
package com.zenvinia.onecar.base.livedata;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 非粘性LiveData：每个观察者只会收到其订阅之后设置的值
 */
public class ProtectedUnPeekLiveData<T> extends LiveData<T> {
    /**
     * 是否允许分发null值
     */
    protected boolean allowNullValues;

    /**
     * A value of true means the current value was already delivered or predates the subscription.
     */
    private final ConcurrentHashMap<Integer, Boolean> pendingFlags = new ConcurrentHashMap<>();
    /**
     * Maps a lifecycle observer's identity hash to its proxy's identity hash; the proxy object
     * itself is found again through LiveDataUtil.
     */
    private final ConcurrentHashMap<Integer, Integer> observerHashes = new ConcurrentHashMap<>();
    /**
     * Forever observers keep a direct reference to their proxy object.
     */
    private final ConcurrentHashMap<Integer, Observer> foreverObservers = new ConcurrentHashMap<>();


    @NonNull
    private Observer<T> wrapObserver(@NonNull final Observer observer, @NonNull final Integer identityHashCode) {
        return o -> {
            dispatchValue(identityHashCode, observer, o);
        };
    }


    /**
     * 每个观察者对同一次设置的值只分发一次
     */
    private void dispatchValue(Integer messageHostIdentity, Observer observer, Object value) {
        // Example: after setValue every flag is false; the first onChanged sets this flag to true
        // and delivers, and a re-delivery on a lifecycle restart finds true and returns.
        if (!pendingFlags.get(messageHostIdentity)) {
            pendingFlags.put(messageHostIdentity, true);
        } else {
            return;
        }
        if (value != null || allowNullValues) {
            observer.onChanged(value);
        }
    }


    /**
     * 优先使用能标识View生命周期的LifecycleOwner
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Using the view lifecycle ties the observation to the Fragment's view, so it ends when
        // the view is destroyed rather than when the Fragment is.
        if (owner instanceof Fragment) {
            Fragment fragment = (Fragment) owner;
            try {
                owner = fragment.getViewLifecycleOwner();
            } catch (IllegalStateException ignored) {
                // No view yet, so the Fragment itself stays the owner.
            }
        }

        observeInternal(System.identityHashCode(observer), owner, observer);
    }


    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        observeForeverInternal(System.identityHashCode(observer), observer);
    }


    private void observeInternal(@NonNull Integer identityHashCode,
                                 @NonNull LifecycleOwner owner,
                                 @NonNull Observer<? super T> observer) {
        // The flag is set only when absent, so observing an already known observer again keeps its
        // pending state instead of discarding an undelivered value.
        if (pendingFlags.get(identityHashCode) == null) {
            pendingFlags.put(identityHashCode, true);
        }

        Observer proxyObserver;
        // A proxy from an earlier registration is reused while LiveData still holds it, so
        // registering the same observer again passes the same wrapper. If LiveData no longer holds
        // it, a new proxy is made and its hash replaces the stored one.
        if (observerHashes.get(identityHashCode) == null) {
            proxyObserver = wrapObserver(observer, identityHashCode);
            observerHashes.put(identityHashCode, System.identityHashCode(proxyObserver));
        } else {
            proxyObserver = LiveDataUtil.findObserverByHash(this, observerHashes.get(identityHashCode));
            if (proxyObserver == null) {
                proxyObserver = wrapObserver(observer, identityHashCode);
                observerHashes.put(identityHashCode, System.identityHashCode(proxyObserver));
            }
        }

        super.observe(owner, proxyObserver);
    }


    private void observeForeverInternal(@NonNull Integer identityHashCode,
                                        @NonNull Observer<? super T> observer) {
        if (pendingFlags.get(identityHashCode) == null) {
            pendingFlags.put(identityHashCode, true);
        }

        // The proxy is reused from the map, so repeated observeForever calls with the same
        // observer hand LiveData the same object.
        Observer proxyObserver = foreverObservers.get(identityHashCode);
        if (proxyObserver == null) {
            proxyObserver = wrapObserver(observer, identityHashCode);
            foreverObservers.put(identityHashCode, proxyObserver);
        }
        super.observeForever(proxyObserver);
    }


    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Integer identityHashCode = System.identityHashCode(observer);

        // Forever proxies are checked first, then lifecycle proxies. The flag is dropped only when
        // a proxy is found; an observer with no proxy is passed to LiveData unchanged.
        Observer proxyObserver = foreverObservers.remove(identityHashCode);
        if (proxyObserver == null && observerHashes.containsKey(identityHashCode)) {
            proxyObserver = LiveDataUtil.findObserverByHash(this, observerHashes.remove(identityHashCode));
        }

        if (proxyObserver != null) {
            pendingFlags.remove(identityHashCode);
        }

        if (proxyObserver != null) {
            super.removeObserver(proxyObserver);
        } else {
            super.removeObserver(observer);
        }
    }


    @Override
    public void setValue(T value) {
        // A null is dropped unless allowNullValues is set, so it neither clears flags nor replaces
        // the stored value. The flags are cleared before super.setValue, so the synchronous
        // dispatch it triggers finds every observer pending.
        if (value != null || allowNullValues) {
            for (Map.Entry<Integer, Boolean> entry : pendingFlags.entrySet()) {
                entry.setValue(false);
            }
            super.setValue(value);
        }
    }


}
