package com.didi.sdk.fastframe.view;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity base of the fast frame. {@link InstanceStateUtil} stops collecting
 * {@link SavedInstance} fields when the class walk reaches it.
 */
public class InstanceStateActivity extends FragmentActivity {
}
