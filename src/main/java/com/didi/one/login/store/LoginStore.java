package com.didi.one.login.store;

import android.content.Context;

public class LoginStore
{
    /**
     * Does nothing; the context is ignored and no stored state is cleared.
     */
    @Deprecated
    public static void reset(Context context){
    }
}
