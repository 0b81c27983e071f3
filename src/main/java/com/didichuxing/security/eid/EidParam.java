/*
 * Declares a parameter class in the eid package with no fields or methods.
 */
package com.didichuxing.security.eid;

public class EidParam {
}
