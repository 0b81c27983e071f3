/*
 * Declares an empty public class whose only member is the implicit constructor.
 */
package com.didichuxing.security.ocr;

public class CardType {
}
