/*
 * Contract for a screen that supplies its layout resource and theme, handles configuration changes
 * and takes colors from the guide response.
 */
package com.didi.safety.onesdk.business.base;

import android.content.res.Configuration;

import androidx.annotation.LayoutRes;

import com.didi.safety.onesdk.business.model.GuideResponseResult;

public interface IView {

    @LayoutRes
    int getLayout();

    int getTheme();

    void onConfigurationChanged(Configuration newConfig);

    void setViewColor(GuideResponseResult.ViewColor viewColor);
}
