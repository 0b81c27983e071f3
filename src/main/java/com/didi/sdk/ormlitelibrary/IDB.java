/*
 * Describes a business database by its id and its schema version.
 */
package com.didi.sdk.ormlitelibrary;

import androidx.annotation.Keep;

@Keep
public interface IDB {
    String getBusinessId();

    /**
     * 数据库版本升级
     */
    int getDBVersion();
}
