/*
 * Opens the trace database once, as a task. If opening fails, it stops tracing through the open
 * listener and records an analytics event instead of throwing.
 */
package com.telvevan.common.tracesdk;

import com.didichuxing.omega.sdk.Omega;

class DBHandler$1 implements Runnable {
    public final DBHandler handler;

    public DBHandler$1(DBHandler dBHandler) {
        this.handler = dBHandler;
    }

    @Override
    public final void run() {
        DBHandler dBHandler = this.handler;
        try {
            // Once the helper and database exist, repeated runs do nothing. The flag is set only
            // after getReadableDatabase succeeds, so a failed attempt is tried again on the next
            // run.
            if (!dBHandler.opened) {
                dBHandler.dbHelper = new DBHelper(dBHandler.context, "location_info.db", null, 2);
                dBHandler.database = dBHandler.dbHelper.getReadableDatabase();
                dBHandler.opened = true;
            }
        } catch (Throwable unused) {
            DBHandler.DBOpenListener openListener = dBHandler.openListener;
            if (openListener != null) {
                ((TraceManager$1) openListener).this$0.stopTrace();
            }
            Omega.trackEvent("track_db_lack_permission");
        }
    }
}
