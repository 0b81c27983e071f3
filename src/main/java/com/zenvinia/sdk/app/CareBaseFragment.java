/*
 * Abstract Fragment base whose onResume only calls the superclass, giving subclasses a common
 * parent.
 */
package com.zenvinia.sdk.app;

import androidx.fragment.app.Fragment;

public abstract class CareBaseFragment extends Fragment {


    @Override
    public void onResume() {
        super.onResume();
    }
}
