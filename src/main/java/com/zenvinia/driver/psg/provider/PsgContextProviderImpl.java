/*
 * Supplies the application, its context and the top activity to the SDK. It prefers DriverTheOne's
 * application and falls back to the application of the activity that ActivityRecorder holds by
 * weak reference.
 */
package com.zenvinia.driver.psg.provider;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.sdk.business.api.ContextProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.psg.ActivityRecorder;
import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.base.BaseDriverActivity;

import java.lang.ref.WeakReference;

@ServiceProvider(authors = 100)
public class PsgContextProviderImpl implements ContextProvider {
    @NonNull
    @Override
    public final Application getApplication() {
        Application application = DriverTheOne.INSTANCE.getApplication();
        if (application != null) {
            return application;
        }
        // Fallback when DriverTheOne has no application yet; the weakly held activity may be unset
        // or already collected, and then the method ends with null.
        WeakReference<BaseDriverActivity> currentActivity = ActivityRecorder.currentActivity;
        if (currentActivity != null) {
            BaseDriverActivity activity = currentActivity.get();
            if (activity != null) {
                return activity.getApplication();
            }
        }
        return null;
    }

    @NonNull
    @Override
    public final Context getContext() {
        // Calls getApplicationContext on whatever getApplication returns, so it throws
        // NullPointerException when both sources above are empty.
        Application application = getApplication();
        Context context = application.getApplicationContext();
        return context;
    }

    @Nullable
    @Override
    public final AppCompatActivity getTopActivity() {
        // Null when nothing has been recorded; the weak reference can also yield null once the
        // activity is gone.
        if (ActivityRecorder.currentActivity != null) {
            AppCompatActivity activity = ActivityRecorder.currentActivity.get();
            return activity;
        }
        return null;
    }
}
