package com.didi.greatwall.protocol;

import android.content.Context;
import android.os.Bundle;

/** One step of a verification flow: created with its arguments, reports through the listener. */
public interface Component {
    void onCreate(Context context, Bundle params, ComponentListener listener);

    void onDestroy();
}
