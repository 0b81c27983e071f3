/*
 * Request type for the user-info update; it declares no fields.
 */
package com.didi.unifylogin.base.net.pojo.request;

public class UpdateUserInfoParam {
}
