/*
 * Final class with no members, so it declares no constants.
 */
package com.zenvinia.sdk.component.config;

public final class ComponentConfigConstants {
}
