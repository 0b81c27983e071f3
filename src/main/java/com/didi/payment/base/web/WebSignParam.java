package com.didi.payment.base.web;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * What a sign web page needs: the page to open it from (fragment or activity), its url and title,
 * the urls that end it (callback, cancel), the request code for the result, and extra data.
 */
public class WebSignParam {
    public Activity activity;
    public Fragment fragment;
    public String url;
    public String title;
    public String callbackUrl;
    public String cancelUrl;
    public int requestCode;
    public Bundle extras;
}
