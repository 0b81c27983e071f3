/*
 * Opens web pages that the login library asks for, using the app's web service with a visible
 * title bar.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import android.content.Context;

import com.didi.sdk.business.api.WebServiceProvider;
import com.didi.sdk.foundation.passport.PassportSpiDeps;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;

class InitConfigForWeb implements LoginListeners.WebViewListener {
    @Override
    public final void openWebView(WebViewModel webViewModel) {
        // A null model is ignored and nothing opens.
        if (webViewModel != null) {
            // The model's context is preferred; when it is null, the context from PassportSpiDeps
            // is used instead.
            Context ctx = (webViewModel.getContext() != null) ?
                    webViewModel.getContext() : PassportSpiDeps.INSTANCE.contextLazy().getContext();

            PassportSpiDeps.INSTANCE.webServiceLazy().openWebPage(
                    ctx,
                    webViewModel.getTitle(),
                    new WebServiceProvider.WebParams.Builder()
                            .setUrl(webViewModel.getUrl())
                            .hideTitle(false)
                            .build()
            );
        }
    }
}
