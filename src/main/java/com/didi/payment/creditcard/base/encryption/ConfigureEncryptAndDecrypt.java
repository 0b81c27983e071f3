/*
 * Declares an empty package-private class with no members.
 */
package com.didi.payment.creditcard.base.encryption;

class ConfigureEncryptAndDecrypt {
}
