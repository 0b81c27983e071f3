/*
 * Generic envelope pairing an error number and message with a typed payload.
 */
package com.didichuxing.publicservice.kingflower.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    public int errno;
    public String errmsg;
    public T data;
}
