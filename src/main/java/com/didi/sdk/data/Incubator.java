package com.didi.sdk.data;

import android.content.Context;

public interface Incubator {
    void initialize(Context context);
}
