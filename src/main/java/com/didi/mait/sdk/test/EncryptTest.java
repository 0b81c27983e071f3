/*
 * Empty public class in the test package, with no fields or methods.
 */
package com.didi.mait.sdk.test;

public class EncryptTest {

}
