package com.didi.speechsynthesizer.publicutility;

import android.content.Context;

import java.io.File;

/** File helpers of the synthesizer. */
public class Utils {

    /** Absolute path of the named file in the app's files directory. */
    public static String getFileName(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }
}
