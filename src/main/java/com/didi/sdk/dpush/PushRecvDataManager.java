/*
 * Eagerly created singleton with a private constructor, holding a PushRecvDataManagerImplV2 behind
 * PushRecvDataManagerInterface.
 */
package com.didi.sdk.dpush;

public class PushRecvDataManager {

    private static PushRecvDataManager instance = new PushRecvDataManager();

    private PushRecvDataManager() {
    }

    private PushRecvDataManagerInterface implementation = new PushRecvDataManagerImplV2();

}
