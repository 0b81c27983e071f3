/*
 * Builds a plain event value: type is fixed at construction, while what, arg1, arg2, obj, data and
 * extras stay public and mutable. The payload constructors copy obj into data so both names start
 * on the same object. A later write to one of these fields doesn't update the other.
 */
package com.didi.sdk.event;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 通用事件，包含 type、what、arg1、arg2、obj 以及一个按需创建的 Bundle。
 */
public class DefaultEvent implements Event {

    public final String type;

    public int what;
    public int arg1;
    public int arg2;
    public Object obj;
    /** The payload under the name some receivers read; the constructors set it to obj. */
    public Object data;

    public Bundle extras;


    public DefaultEvent(@NonNull String type) {
        this.type = type;
    }

    public DefaultEvent() {
        // The no-argument form presets this action string and what = 2. The args, obj and data
        // keep their default values.
        this.type = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
        this.what = 2;
    }

    public DefaultEvent(@NonNull String type, int what, int arg1, int arg2, Object obj) {
        this.type = type;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.obj = obj;
        this.data = obj;
    }

    public DefaultEvent(@NonNull String type, int what, Object obj) {
        this.type = type;
        this.what = what;
        this.obj = obj;
        this.data = obj;
    }


    public final String getType() {
        return type;
    }

    /** The event's type, which senders use as its action name. */
    public final String getAction() {
        return type;
    }

    @NonNull
    public final Bundle getExtras() {
        // The Bundle is created only on first read, so getExtras never returns null, but the
        // extras field may still be null.
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    @Override
    public final String toString() {
        // toString doesn't create extras, so an unset Bundle prints as null.
        return "DefaultEvent{" +
                "type='" + type + '\'' +
                ", what=" + what +
                ", arg1=" + arg1 +
                ", arg2=" + arg2 +
                ", obj=" + obj +
                ", data=" + extras +
                '}';
    }
}
