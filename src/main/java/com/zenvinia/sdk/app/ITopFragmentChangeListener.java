/*
 * Callback interface that receives the fragment now on top.
 */
package com.zenvinia.sdk.app;

import androidx.fragment.app.Fragment;

public  interface ITopFragmentChangeListener
{
    void onTopFragmentChanged(Fragment paramFragment);
}
