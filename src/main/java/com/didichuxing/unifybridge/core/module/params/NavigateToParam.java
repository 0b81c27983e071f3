package com.didichuxing.unifybridge.core.module.params;

/** Arguments of navigateTo: the page url to open. */
public class NavigateToParam {
    public String url;
}
