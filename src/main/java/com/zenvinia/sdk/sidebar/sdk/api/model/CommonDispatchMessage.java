/*
 * Builds Android Message objects taken from the shared pool by Message.obtain, tagging each with a
 * distinct what code (1 data, 2 response, 3 cancel) and an optional obj payload so a receiver can
 * branch on what.
 */
package com.zenvinia.sdk.sidebar.sdk.api.model;

import android.os.Message;

public class CommonDispatchMessage {

    public static Message createResponseMessage(Object value){
        Message dispatchMsg = Message.obtain();
        dispatchMsg.what = 2;
        dispatchMsg.obj = value;
        return dispatchMsg;
    }

    public static Message createCancelMessage(){
        Message dispatchMsg = Message.obtain();
        dispatchMsg.what = 3;
        // Cancel messages carry no payload, so obj is null for code 3.
        dispatchMsg.obj = null;
        return dispatchMsg;
    }

    public static Message createDataMessage(Object value){
        Message dispatchMsg = Message.obtain();
        dispatchMsg.what = 1;
        dispatchMsg.obj = value;
        return dispatchMsg;
    }

}
