/*
 * Class with no fields or methods beyond its default constructor.
 */
package com.fennevex.pay.pay.view.codeinput;

public class KeyboardHelper {
}
