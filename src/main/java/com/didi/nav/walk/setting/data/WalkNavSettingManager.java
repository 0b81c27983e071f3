/*
 * Exposes the default setting storage as a lazily created process-wide singleton, so every caller
 * shares one in-memory cache.
 */
package com.didi.nav.walk.setting.data;

import com.didi.nav.walk.utils.WalkPref;

/**
 * 用户已保存设置数据的管理
 *
 */
public final class WalkNavSettingManager extends IWalkNavSettingStorage.DefaultSettingStorage {

    public static volatile WalkNavSettingManager instance;

    public static WalkNavSettingManager getInstance() {
        // Double-checked creation: the volatile field lets the unlocked first check skip locking
        // once the instance exists.
        if (instance == null) {
            synchronized (WalkPref.class) {
                if (instance == null) {
                    instance = new WalkNavSettingManager();
                }
            }
        }
        return instance;
    }

}
