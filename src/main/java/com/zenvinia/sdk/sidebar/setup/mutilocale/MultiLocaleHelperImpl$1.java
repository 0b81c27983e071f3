/*
 * Package-private empty implementation of ISwitLangListener with only a no-argument constructor.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

class MultiLocaleHelperImpl$1 implements ISwitLangListener {
    MultiLocaleHelperImpl$1() {
    }
}
