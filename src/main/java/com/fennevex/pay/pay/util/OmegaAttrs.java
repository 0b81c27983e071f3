/*
 * Declares an empty class; no attributes, fields or methods are defined.
 */
package com.fennevex.pay.pay.util;

public class OmegaAttrs {
}
