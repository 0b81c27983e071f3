/*
 * Defines lookup of a Toggle by id and provides wrappers around IToggle objects. Toggle forwards
 * four of the IToggle methods to the wrapped delegate and answers the other two itself.
 * SmartToggle adds a softly referenced listener, which onStateChanged calls with the delegate.
 */
package com.didi.sdk.business.api;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

@ServiceProviderInterface
public interface ToggleServiceProvider {

    Toggle getToggle(@NonNull String toggleId);

    class Toggle implements IToggle {
        /**
         * This field is protected so that SmartToggle can pass the wrapped object to its listener.
         */
        protected IToggle delegate;

        public Toggle(IToggle delegate) {
            this.delegate = delegate;
        }

        /**
         * a() through d() pass straight to delegate, so they require a non-null delegate or they
         * throw NullPointerException.
         */
        @Override
        public final String a() {
            return delegate.a();
        }

        @Override
        public final boolean b() {
            return delegate.b();
        }

        @Override
        public final IExperiment c() {
            return delegate.c();
        }

        @Override
        public final Integer d() {
            return delegate.d();
        }

        /**
         * e() and f() return null regardless of the delegate.
         */
        @Override
        public final Integer e() {
            return null;
        }

        @Override
        public final JSONObject f() {
            return null;
        }

    }

    class SmartToggle extends Toggle implements OnToggleStateChangeListener {

        /**
         * The reference is soft, so the garbage collector may clear the listener under memory
         * pressure, and notifications stop once it is cleared.
         */
        private SoftReference<OnToggleChangedListener> listenerRef;

        @Override
        public void onStateChanged() {
            // This covers both an unset reference and a cleared one by skipping the call.
            OnToggleChangedListener listener = listenerRef == null ? null : listenerRef.get();
            if (listener != null) {
                listener.onToggleChanged(delegate);
            }
        }

        protected SmartToggle() {
            super(null);
        }
    }

    interface OnToggleChangedListener {
        void onToggleChanged(IToggle toggle);
    }
}
