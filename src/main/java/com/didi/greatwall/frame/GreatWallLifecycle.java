/*
 * Hook that GreatWall finds through ServiceLoader and calls during its one-time setup with the
 * application context.
 */
package com.didi.greatwall.frame;

import android.content.Context;

public interface GreatWallLifecycle {
    void init(Context context);
}
