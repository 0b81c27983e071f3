/*
 * An empty class that declares no constants or other members.
 */
package com.didi.unifylogin.utils;

public class LoginConstants{
}
