package com.didi.unifylogin.listener.pojo;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/** What the login asks the app's web page opener to show: a title and a url, from an activity. */
public class WebViewModel {
    /** The title. */
    public String a;
    /** The url. */
    public String b;
    /** The activity that opens the page. */
    public WeakReference<Activity> c = new WeakReference<>(null);

    public void setActivity(Activity activity) { c = new WeakReference<>(activity); }

    public Context getContext() { return c.get(); }

    public String getTitle() { return a; }

    public void setTitle(String title) { a = title; }

    public String getUrl() { return b; }

    public void setUrl(String url) { b = url; }
}
