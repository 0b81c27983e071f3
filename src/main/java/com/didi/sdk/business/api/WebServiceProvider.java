/*
 * Contract for opening a URL as a web page from a Context, either plainly or with WebParams
 * options. WebParams holds public mutable settings. Its Builder keeps its own copy of each setting
 * and copies them into a fresh WebParams on build.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface WebServiceProvider {

    void openWebPage(@NonNull Context context, @NonNull String url);

    void openWebPage(@NonNull Context context, @NonNull String url, @NonNull WebParams params);

    /**
     * When built directly, showTitle, showProgress and cacheEnabled are true, fullScreen is false,
     * and all references are null.
     */
    class WebParams {
        public String title;
        public boolean showTitle = true;
        public boolean showProgress = true;
        @NonNull
        public String url;
        public boolean cacheEnabled = true;
        public String shareTitle;
        public String shareUrl;
        public Intent intent;
        public boolean fullScreen;

        /**
         * The Builder only has setters for the title flag and the URL, so every other field keeps
         * the defaults declared below.
         */
        public static class Builder {
            private String title;
            private boolean showTitle = true;
            private boolean showProgress = true;
            @NonNull
            private String url;
            private boolean cacheEnabled = true;
            private String shareTitle;
            private String shareUrl;
            private Intent intent;
            private boolean fullScreen;

            /**
             * This inverts the flag: hideTitle(true) stores showTitle as false.
             */
            public final Builder hideTitle(boolean hide) {
                showTitle = !hide;
                return this;
            }

            public final Builder setUrl(@NonNull String url) {
                this.url = url;
                return this;
            }

            @Nullable
            public final WebParams build() {
                // Each call builds a new object, so one Builder can produce several independent
                // WebParams. If setUrl was never called, url is null.
                final WebParams result = new WebParams();
                result.title = title;
                result.showTitle = showTitle;
                result.showProgress = showProgress;
                result.url = url;
                result.cacheEnabled = cacheEnabled;
                result.shareTitle = shareTitle;
                result.shareUrl = shareUrl;
                result.intent = intent;
                result.fullScreen = fullScreen;
                return result;
            }
        }
    }
}
