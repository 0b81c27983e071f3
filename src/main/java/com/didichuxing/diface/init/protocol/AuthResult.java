package com.didichuxing.diface.init.protocol;

import com.didichuxing.diface.utils.http.BaseResult;

/** Answer of the face auth check. */
public class AuthResult extends BaseResult {
}
