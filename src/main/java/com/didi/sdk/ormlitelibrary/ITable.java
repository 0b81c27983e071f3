/*
 * Marks a table class and names the business database it belongs to.
 */
package com.didi.sdk.ormlitelibrary;

import androidx.annotation.Keep;

@Keep
public interface ITable {

    IDB getDB();
}
