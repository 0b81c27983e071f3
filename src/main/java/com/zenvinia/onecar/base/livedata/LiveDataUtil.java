/*
 * Finds an observer already registered with a LiveData by reading LiveData's private mObservers
 * map through reflection. ProtectedUnPeekLiveData uses it to get back a proxy it created earlier
 * from the identity hash it stored.
 */
package com.zenvinia.onecar.base.livedata;

import androidx.annotation.NonNull;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.util.Map;

public class LiveDataUtil {

    /**
     * Finds the observer registered on the LiveData whose identity hash code matches.
     */
    public static Observer findObserverByHash(@NonNull LiveData liveData, @NonNull Integer identityHashCode) {
        if (liveData == null || identityHashCode == null) {
            return null;
        }

        // If the field is missing or inaccessible, the exception is printed and null is returned,
        // the same result as no match.
        try {
            Field mObserversField = LiveData.class.getDeclaredField("mObservers");
            mObserversField.setAccessible(true);

            SafeIterableMap observers = (SafeIterableMap) mObserversField.get(liveData);
            if (observers != null) {
                for (Map.Entry entry : (Iterable<Map.Entry>) observers) {
                    Observer key = (Observer) entry.getKey();
                    // The first observer in iteration order whose identity hash equals the
                    // requested value is returned.
                    if (System.identityHashCode(key) == identityHashCode.intValue()) {
                        return key;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

}
