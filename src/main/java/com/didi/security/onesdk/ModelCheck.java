/*
 * Public class that declares no members or behaviour.
 */
package com.didi.security.onesdk;

public class ModelCheck {
}
