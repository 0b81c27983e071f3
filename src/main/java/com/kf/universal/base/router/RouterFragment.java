/*
 * A headless framework fragment that holds the request-code-to-callback table and the random
 * source ActivityLauncher draws codes from. It hands each returned result to the callback that was
 * waiting for it.
 */
package com.kf.universal.base.router;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public class RouterFragment extends Fragment {
    public final SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();
    public final Random random = new Random();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback table across configuration changes such as
        // rotation, so results still find their callback.
        setRetainInstance(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removing the entry frees the code for reuse. A code with no entry, such as one started
        // elsewhere, is ignored.
        ActivityLauncher.Callback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) callback.onResult(resultCode, data);
    }
}
