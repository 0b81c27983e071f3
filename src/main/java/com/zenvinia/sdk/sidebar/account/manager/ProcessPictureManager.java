/*
 * Declares a class whose only member is an empty nested callback interface.
 */
package com.zenvinia.sdk.sidebar.account.manager;

public class ProcessPictureManager {

    public interface OnFinishPictureCallBack{
    }

}
