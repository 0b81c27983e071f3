/*
 * Checked exception caught by PayloadReader.readSections, so a missing signing block becomes a
 * null result rather than an error.
 */
package com.zenvinia.driver.channel;

public class SignatureNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    SignatureNotFoundException(String message) {
        super(message);
    }

    public SignatureNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
