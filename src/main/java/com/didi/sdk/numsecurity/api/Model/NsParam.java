/*
 * Empty class with only Object's inherited behaviour.
 */
package com.didi.sdk.numsecurity.api.Model;

public class NsParam {
}
