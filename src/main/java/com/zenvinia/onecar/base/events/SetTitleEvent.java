/*
 * Event type with no fields; only its class identifies it.
 */
package com.zenvinia.onecar.base.events;

public class SetTitleEvent {

}
