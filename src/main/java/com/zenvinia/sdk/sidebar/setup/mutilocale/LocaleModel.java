package com.zenvinia.sdk.sidebar.setup.mutilocale;

/**
 * Holds no state; the default constructor is its only member.
 */
public class LocaleModel {

    public LocaleModel() {
    }
}
