package com.didi.hawaii.task;

import android.os.AsyncTask;

/** Background task of the map and navigation code (an AsyncTask that callers may also cancel by name). */
public abstract class MapTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public void cancelTask() {
        cancel(true);
    }
}
