package com.didi.thirdpartylogin.base.onekey;

public class OneKeyLoginModel {

    private OneKeyLoginModel() {

    }

}
