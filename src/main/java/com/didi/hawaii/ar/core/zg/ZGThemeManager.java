/*
 * A process-wide singleton that holds a context and a theme id; with theme 1 it swaps the start
 * drawable and the reach-end string for their bus variants, and with any other theme ids pass
 * through unchanged. The holder class creates the instance on the first getInstance call. init
 * should run before strings are requested, and reset clears both fields.
 */
package com.didi.hawaii.ar.core.zg;

import android.content.Context;

import com.didi.hawaii.ar.R;

public class ZGThemeManager {
    public Context context = null;
    public int theme = 0;

    public static class SingletonHolder {
        public static final ZGThemeManager instance = new ZGThemeManager();
    }

    public static final ZGThemeManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public void reset() {
        this.context = null;
        this.theme = 0;
    }

    public int fromResource(int id) {
        return (this.theme == 1 && id == R.drawable.direction_start)
                ? R.drawable.direction_start_bus : id;
    }

    public String getThemeString(int id) {
        // Returns an empty string until init has supplied a context, or after reset.
        if (this.context == null) {
            return "";
        }
        if (this.theme == 1 && id == R.string.reach_end) {
            return this.context.getString(R.string.reach_end_bus);
        }
        return this.context.getString(id);
    }
}
