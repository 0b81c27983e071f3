/*
 * Three-step task template: beforeInit builds K parameters, init turns them into a V, and
 * afterInit judges that result as a boolean.
 */
package com.didi.sdk.app.initialize.templet;

import android.content.Context;

public interface ITask<K,V> {

     K beforeInit(Context context);

     V init(K iTaskParams) throws ClassNotFoundException;

     boolean afterInit(V t);
}
