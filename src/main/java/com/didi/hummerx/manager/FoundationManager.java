/*
 * Process-wide registries keyed by business name: one maps each name to its KopHttpManager, the
 * other to a download directory. Adding under an existing name replaces the earlier entry, and a
 * lookup for an unregistered name returns null.
 */
package com.didi.hummerx.manager;

import com.didi.ph.foundation.http.manager.KopHttpManager;

import java.util.HashMap;

public class FoundationManager {


    public static final HashMap<String, KopHttpManager> kopHttpManagers = new HashMap<>();
    public static final HashMap<String, String> downloadDirs = new HashMap<>();

    public static void addDownloadDir(String bizName, String downloadDir) {
        downloadDirs.put(bizName, downloadDir);
    }

    public static String getDownloadDir(String bizName) {
        return downloadDirs.get(bizName);
    }

    public static void addKopHttpManager(String bizName, KopHttpManager manager) {
        kopHttpManagers.put(bizName, manager);
    }

    public static KopHttpManager getKopHttpManager(String bizName) {
        return kopHttpManagers.get(bizName);
    }

}
