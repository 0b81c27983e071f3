package com.didichuxing.unifybridge.core.module.bean;

/** Result of login (the signed-in user). */
public class GetUserInfoData {
    public static class Result {
        public String uid;
        public String phone;
        public String token;
    }
}
