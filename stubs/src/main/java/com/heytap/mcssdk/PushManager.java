/*
 * Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk, served by no registry here). No push service
 * is reachable, so nothing is ever delivered; e() is the SDK's (obfuscated) resume hook and does nothing here.
 */
package com.heytap.mcssdk;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void e() {
    }
}
