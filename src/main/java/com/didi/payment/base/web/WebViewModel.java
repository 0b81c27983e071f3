package com.didi.payment.base.web;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A wallet web page request for the host's web view proxy: the page type (3: sign), where it opens
 * from, what it shows and the urls that end it.
 */
public class WebViewModel {
    public int webViewType;
    public Activity activity;
    public Fragment fragment;
    public String url;
    public String title;
    public String callbackUrl;
    public String cancelUrl;
    public int requestCode;
    public Bundle extras;
}
