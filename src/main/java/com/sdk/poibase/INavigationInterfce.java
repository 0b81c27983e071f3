/*
 * Empty interface: it declares no methods, so implementing it adds no behavior.
 */
package com.sdk.poibase;

public interface INavigationInterfce {
}
