package com.zenvinia.sdk.sidebar.setup.store;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Stands in for the missing request-parameter helper com.zenvinia.sdk.sidebar.setup.store.ParamMapBuilder:
 * builds a parameter map from key/value pairs, and checks that a packed log file is a readable
 * zip archive before it is uploaded; small text/window helpers of the callers.
 */
public final class ParamMapBuilder {

    private ParamMapBuilder() {
    }

    /** hashMapOf("k1", v1, "k2", v2, ...); a trailing key without value is dropped. */
    public static HashMap<String, Object> hashMapOf(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        if (keysAndValues == null) {
            return map;
        }
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    /** Whether the file exists and starts like a zip archive ("PK\3\4"). */
    public static boolean checkLogFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() < 4) {
            return false;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) != 4) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
    }

    /** Appends the value and the closing character, and returns the text. */
    public static String appendAndBuild(StringBuilder sb, Object value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** Gives the dialog window a background of the given colour (0 = transparent). */
    public static void setupWindow(Window window, int color) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
