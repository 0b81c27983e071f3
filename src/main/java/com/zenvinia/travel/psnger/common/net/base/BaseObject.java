package com.zenvinia.travel.psnger.common.net.base;

/**
 * Stands in for the missing travel response base com.zenvinia.travel.psnger.common.net.base.BaseObject.
 * Same contract as the app's common reply base (errno/errmsg, parse(JSONObject)), so it extends it.
 */
public class BaseObject extends com.zenvinia.sdk.push.http.BaseObject implements Cloneable {
    private static final long serialVersionUID = 1L;

    /** A shallow copy (used as a template for parsing list items). */
    @Override
    public BaseObject clone() {
        try {
            return (BaseObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
