package com.zenvinia.sdk.component.protocol;

/**
 * Contract for switching to an int locale with a boolean result, and for giving a description
 * string.
 */
public interface IMisComponent {

    boolean switchLocale(int locale);

    String getDescription();
}
