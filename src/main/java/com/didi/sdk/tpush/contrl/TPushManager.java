/*
 * Eagerly created singleton holding a TPushManagerImplV2 as its TPushManagerInterface
 * implementation.
 */
package com.didi.sdk.tpush.contrl;

public class TPushManager {


    private static TPushManager instance = new TPushManager();
    private TPushManagerInterface managerImpl = new TPushManagerImplV2();


    private TPushManager() {
    }

}
