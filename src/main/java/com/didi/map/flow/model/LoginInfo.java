/*
 * Holds no login fields; it has only a public no-argument constructor.
 */
package com.didi.map.flow.model;

public class LoginInfo {

    public LoginInfo() {
    }
}
