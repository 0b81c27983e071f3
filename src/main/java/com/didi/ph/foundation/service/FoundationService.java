package com.didi.ph.foundation.service;

import android.app.Application;

/**
 * Foundation service that FoundationSDK.init loads (one singleton) and initialises with the app.
 */
public interface FoundationService {

    void init(Application app);
}
