/*
 * LiveData that hands each setValue to observers at most once: setValue raises a pending flag, and
 * every observer is wrapped so it passes the value on only when it can clear that flag.
 */
package com.zenvinia.onecar.base.maplayer;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.didi.sdk.apm.SystemUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            SystemUtils.log(5, "SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.", null);
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // compareAndSet lets just the first wrapped observer that runs after a setValue
                // see the value; later observers, and redeliveries when an owner restarts, find
                // the flag already false.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // The flag is set before super.setValue, because the wrapped observers run inside that
        // call and must find it raised.
        pending.set(true);
        super.setValue(t);
    }
}
