package com.didi.drouter.router;

import android.content.Intent;

/** Stands in for the router library's completion callback of a request. */
public interface RouterCallback {
    void onResult(Result result);

    /** Callback that also wants the started activity's result. */
    abstract class ActivityCallback implements RouterCallback {
        @Override
        public void onResult(Result result) {
        }

        public abstract void onActivityResult(int resultCode, Intent data);
    }
}
