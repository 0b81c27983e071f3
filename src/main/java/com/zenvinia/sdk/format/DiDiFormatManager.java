/*
 * Holds the format object for the current locale code. The private constructor builds it through
 * the factory, then registers a listener that replaces it when the locale changes.
 */
package com.zenvinia.sdk.format;

import android.text.TextUtils;

import com.zenvinia.sdk.sidebar.setup.mutilocale.LocaleChangeListener;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

public final class DiDiFormatManager implements IDiDiFormat {

    IDiDiFormat format;
    private DiDiFormatManager(){
        final DiDiFormatFactory factory = new DiDiFormatFactory();
        format =  factory.createFormat(MultiLocaleStore.getInstance().getLocaleCode());
        MultiLocaleStore.getInstance().addLocaleChangeListener(new LocaleChangeListener() {
            @Override
            public void onLocaleChanged(String from, String to) {
                // The format is rebuilt only when the old code is non-empty and differs from the
                // new one. It is built from the store's current code, not from the to argument.
                if(!TextUtils.isEmpty(from) && !from.equals(to)){
                    format = factory.createFormat(MultiLocaleStore.getInstance().getLocaleCode());
                }
            }
        });
        if(format == null){
            throw new RuntimeException("can't find current locale language");
        }
    }
}
