/*
 * Contract a view implements: it supplies an Android Context on request.
 */
package com.didichuxing.diface.core.MVP;

import android.content.Context;

public interface IView {
    Context getContext();
}
