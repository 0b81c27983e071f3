package com.didi.thirdpartylogin.base.onekey;

public class OneKeyViewConfig {

    public static final class Builder {

    }

}
