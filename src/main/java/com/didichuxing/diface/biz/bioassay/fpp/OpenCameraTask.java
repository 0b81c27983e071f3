/*
 * Opens the camera for the liveness-check activity off the main thread and shows a progress
 * indicator while it does so. On the main thread it shows progress before the work, calls the
 * activity's openCamera in the background, and afterwards hides progress and passes the result to
 * onCameraOpened.
 */
package com.didichuxing.diface.biz.bioassay.fpp;

import android.os.AsyncTask;

import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;

import java.lang.ref.WeakReference;

class OpenCameraTask extends AsyncTask<Void, Void, Integer> {

    /**
     * A weak reference, so a pending task does not keep a finished activity alive. Each step
     * re-reads it and skips its work once the activity is gone.
     */
    private WeakReference<DiFaceFppBioassayActivity> activityRef;

    OpenCameraTask(DiFaceFppBioassayActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        DiFaceBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.showProgress();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        DiFaceFppBioassayActivity activity = activityRef.get();
        if (activity == null) {
            // -1 is returned when the activity was collected before the background step ran.
            // handleCameraResult will then find it gone too and do nothing.
            return -1;
        }

        return activity.openCamera();
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleCameraResult(result);
    }

    private void handleCameraResult(Integer result) {
        DiFaceFppBioassayActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.hideProgress();

        activity.onCameraOpened(result);
    }
}
