// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.ad.listener;

import android.view.View;

public interface OSETBannerListener {
    void onClick(View view);

    void onClose(View view);

    void onError(String code, String message);

    void onRenderSuccess(View view);

    void onShow(View view);
}
