/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): an entry view; the stand-in never loads one. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsEntryElement {
    View getEntryView(Context context, OnFeedClickListener listener);

    interface OnFeedClickListener {
        void handleFeedClick(int position, int type, View view);
    }
}
