package com.didi.hummer.core.engine.napi;

import com.didi.hummer.core.engine.base.ICallback;

/** A page callback as the native API engine passes it. */
public interface NAPICallback extends ICallback {
}
