/*
 * Web fragment base that, once its view exists, has the business context restore the title bar, so
 * every subclass gets that reset.
 */
package com.zenvinia.sdk.business;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvinia.sdk.webview.WebFragment;

public class HomeBaseWebFragment extends WebFragment{

    @Override
    public void onViewCreated(View view, @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBusinessContext().restoreTitleBar();
    }

}
