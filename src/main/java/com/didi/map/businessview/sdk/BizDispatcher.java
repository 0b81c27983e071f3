/*
 * Package-private class with no fields or behaviour of its own; MapBusinessViewsCenter keeps one
 * instance of it in a final field.
 */
package com.didi.map.businessview.sdk;

class BizDispatcher {
    public BizDispatcher() {}
}
