/*
 * Runnable that reads a config's current toggle JSON and writes it to a private app file named
 * after its eventId, where the next SafetyApollo.add picks it up.
 */
package com.didi.security.wireless.apollo;

import android.text.TextUtils;

import java.io.FileOutputStream;

class SafetyApollo$1 implements Runnable {

    final public SafetyApollo safetyApollo;
    final public SafetyApollo.ApolloConfig config;
    final public String eventId;

    public SafetyApollo$1(SafetyApollo safetyApollo, SafetyApollo.ApolloConfig config, String eventId) {
        this.safetyApollo = safetyApollo;
        this.config = config;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        String json = config.readToggle();
        // Null or empty output writes nothing.
        if (!TextUtils.isEmpty(json)) {
            FileOutputStream out = null;
            try {
                // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier file of that name.
                out = safetyApollo.context.openFileOutput("wsg_khporujx_" + eventId, 0);
                out.write(json.getBytes());
            } catch (Throwable t) {
                // If opening failed, there is nothing to close; a failed write still falls through
                // to close.
                if (out == null) {
                    return;
                }
            }
            try {
                out.close();
            } catch (Throwable t) {
            }
        }
    }
}
