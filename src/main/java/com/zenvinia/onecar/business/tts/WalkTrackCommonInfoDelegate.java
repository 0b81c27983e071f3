/*
 * Gives the track SDK the common identity fields it attaches: uid and token from the login store,
 * the cached city id, an empty phone and a country id of 0.
 */
package com.zenvinia.onecar.business.tts;

import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.unifylogin.api.OneLoginFacade;
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;

class WalkTrackCommonInfoDelegate implements ICommonInfoDelegate {
    public WalkTrackCommonInfoDelegate() {
    }

    @Override
    public final String getPhone() {
        return "";
    }

    @Override
    public final String getUid() {
        return OneLoginFacade.getStore().getUid();
    }

    @Override
    public final String getToken() {
        return OneLoginFacade.getStore().getToken();
    }

    @Override
    public final long getCityId() {
        // Any exception from the cached city lookup yields 0 instead of reaching the caller.
        try {
            long cityId = ReverseLocationStore.getsInstance().getCachedCityId(DIDIApplicationDelegate.getAppContext());
            return cityId;
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public final long getCountryId() {
        return 0L;
    }
}
