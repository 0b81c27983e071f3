package com.didichuxing.diface.init.protocol;

/** Body of the auth sync (the auth result reported to the server); sent as an AuthCheckParam. */
public class AuthSynParam extends AuthCheckParam {
}
