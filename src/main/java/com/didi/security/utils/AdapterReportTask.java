package com.didi.security.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.security.wireless.adapter.InterceptorReportApollo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads the request paths whose interception is reported: mode 2 reads the copy kept in the app's
 * files, mode 3 reads the remote config and keeps a copy (a missing remote config changes nothing).
 */
public class AdapterReportTask implements Runnable {
    private static final String FILE = "wsg_adapter_report_config";
    private static final String TOGGLE = "wsg_adapter_report_config";

    private final Context context;
    private final int mode;

    public AdapterReportTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            File file = new File(context.getFilesDir(), FILE);
            if (mode == 2) {
                if (file.isFile()) {
                    Set<String> paths = new HashSet<>();
                    try (BufferedReader r = new BufferedReader(new FileReader(file))) {
                        String line;
                        while ((line = r.readLine()) != null) {
                            if (!TextUtils.isEmpty(line.trim())) {
                                paths.add(line.trim());
                            }
                        }
                    }
                    InterceptorReportApollo.adapterReportPaths = Collections.unmodifiableSet(paths);
                }
            } else if (mode == 3) {
                String value = ApolloUtils.getString(TOGGLE, "paths", null);
                if (value == null) {
                    return;
                }
                Set<String> paths = new HashSet<>();
                for (String p : value.split(",")) {
                    if (!TextUtils.isEmpty(p.trim())) {
                        paths.add(p.trim());
                    }
                }
                InterceptorReportApollo.adapterReportPaths = Collections.unmodifiableSet(paths);
                try (FileWriter w = new FileWriter(file)) {
                    for (String p : paths) {
                        w.write(p);
                        w.write('\n');
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
