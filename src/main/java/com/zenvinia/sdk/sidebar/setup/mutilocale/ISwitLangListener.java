/*
 * Empty interface with no methods; MultiLocaleHelperImpl$1 implements it.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

public interface ISwitLangListener {
}
