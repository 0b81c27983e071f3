/*
 * Holds static state for adapter reporting: a main-thread handler, one background thread and a
 * volatile set of report paths that starts empty. init schedules two AdapterReportTask runs, one
 * right away on the background thread and one five seconds later on the main thread.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.security.utils.AdapterReportTask;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InterceptorReportApollo {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * volatile, so a set assigned by one thread is seen by readers of getAdapterReportPaths on
     * others.
     */
    public static volatile Set<String> adapterReportPaths = Collections.<String>emptySet();

    public static void deleteNetLibConfig(Context context) {
        try {
            File file = new File(context.getFilesDir(), "wsg_adapter_report_config");
            // Any failure is swallowed, and a missing file is not an error; the result of delete
            // is ignored.
            file.delete();
        } catch (Throwable t) {
        }
    }

    public static Set<String> getAdapterReportPaths() {
        return adapterReportPaths;
    }

    public static void init(Context context) {
        // Uses the application context so the queued tasks do not keep a shorter-lived context
        // alive.
        context = context.getApplicationContext();
        executor.execute(new AdapterReportTask(context, 2));
        mainHandler.postDelayed(new AdapterReportTask(context, 3), 5000L);
    }

}
