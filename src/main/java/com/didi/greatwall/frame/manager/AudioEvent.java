/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package com.didi.greatwall.frame.manager;

public class AudioEvent {

}
