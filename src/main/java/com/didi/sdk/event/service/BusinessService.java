/*
 * Contract for a service whose single call() returns an Object or throws.
 */
package com.didi.sdk.event.service;

public interface BusinessService<Input, Output> {

    Object call() throws Exception;

}
