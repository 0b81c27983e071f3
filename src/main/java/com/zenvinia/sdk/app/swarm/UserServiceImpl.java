/*
 * Builds a new Bundle on each call from the current LoginFacade values, under the keys phone, uid,
 * token, phonecountrycode and kdtoken. The kdtoken value comes from initUser() rather than from a
 * getter.
 */
package com.zenvinia.sdk.app.swarm;

import android.os.Bundle;

import com.didi.one.login.LoginFacade;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.swarm.toolkit.UserService;

@ServiceProvider
public class UserServiceImpl implements UserService {

    private static String tag = "UserServiceImpl";


    @Override
    public final Bundle getUserInfo() {
        final Bundle bundle = new Bundle();
        bundle.putString("phone", LoginFacade.getPhone());
        bundle.putString("uid", LoginFacade.getUid());
        bundle.putString("token", LoginFacade.getToken());
        bundle.putString("phonecountrycode", LoginFacade.getCountryCode());
        bundle.putString("kdtoken", LoginFacade.initUser());
        return bundle;
    }
}
