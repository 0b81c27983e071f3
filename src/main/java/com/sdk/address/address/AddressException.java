package com.sdk.address.address;

/** Stands in for the missing checked exception the address API throws on an unusable parameter. */
public class AddressException extends Exception {
    private static final long serialVersionUID = 1L;

    public AddressException(String message) {
        super(message);
    }
}
