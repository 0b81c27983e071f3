/*
 * Declares an empty class with no members; nothing in it carries data.
 */
package com.zenvinia.onecar.lorretro.template.event;

public class OnServicePageEvent {
}
