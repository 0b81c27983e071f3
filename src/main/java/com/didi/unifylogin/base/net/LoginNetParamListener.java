package com.didi.unifylogin.base.net;

/** Values the app adds to login requests: the user's language. */
public interface LoginNetParamListener {
    String getLanguage();
}
