/*
 * Declares a class with no fields or methods.
 */
package com.didi.one.login.net;

public class LoginAPI
{
}
