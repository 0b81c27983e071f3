/*
 * Contract for a cell-info source that is set up with a Context, switched on or off, driven
 * through its lifecycle, and read for its cells and a key.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

public interface ICellManager {
    void init(Context context);

    boolean setEnabled(boolean enabled);

    void start();

    void stop();

    void refresh();

    void pause();

    void resume();

    List<Cgi> getCellList();

    String getCellKey();
}
