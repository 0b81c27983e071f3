/*
 * Contract a caller passes to MapBusinessViewsCenter: it names the wanted view type and receives
 * either the prepared view or a failure message.
 */
package com.didi.map.businessview.sdk.base;

import android.view.View;

import androidx.annotation.NonNull;

public interface IExchangeContract {
    MapBizViewType getBizViewType();
    void onPrepareViewSuccess(@NonNull View view);
    void onPrepareViewFail(String e);
}
