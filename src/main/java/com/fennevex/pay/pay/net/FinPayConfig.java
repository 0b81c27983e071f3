/*
 * Empty configuration holder with no fields or methods.
 */
package com.fennevex.pay.pay.net;

public class FinPayConfig {

}
