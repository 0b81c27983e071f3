/*
 * Static helpers for the download engine: closing streams without throwing, checking for a usable
 * active network, and turning byte counts into short size strings.
 */
package com.didichuxing.download.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.apm.SystemUtils;

import java.io.Closeable;
import java.io.IOException;

public class Utils {

    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored and an IOException on close is only printed, so callers can
        // use this inside finally blocks.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the context, the connectivity service or the active network is missing,
     * or when the active network reports itself unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) SystemUtils.getSystemService(context.getApplicationContext(),
                Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo networkinfo = SystemUtils.getActiveNetworkInfo(cm);
        return networkinfo != null && networkinfo.isAvailable();
    }

    /**
     * Divides by 1024 per unit with integer truncation. For example, 2560 becomes 2KB and 1023
     * stays 1023B.
     */
    public static String formatSize(long size) {
        StringBuilder builder = new StringBuilder();
        if (size < 1024) {
            builder.append(size);
            builder.append("B");
        } else {
            size = size / 1024;
            if (size < 1024) {
                builder.append(size);
                builder.append("KB");
            } else {
                size = size / 1024;
                if (size < 1024) {
                    size *= 100;
                    builder.append(size / 100);
                    builder.append(".");
                    builder.append(size % 100);
                    builder.append("MB");
                } else {
                    // Turns whole MB into hundredths of a GB. For example, 1536 MB gives 150,
                    // which prints as 1.50GB.
                    size = size * 100 / 1024;
                    builder.append(size / 100);
                    builder.append(".");
                    builder.append(size % 100);
                    builder.append("GB");
                }
            }
        }
        return builder.toString();
    }

}
