/*
 * An empty class implementing the SDK Event interface, adding no fields or methods.
 */
package com.zenvinia.sdk.component.config;

import com.didi.sdk.event.Event;

public class ComponentConfigEvent implements Event {
}
