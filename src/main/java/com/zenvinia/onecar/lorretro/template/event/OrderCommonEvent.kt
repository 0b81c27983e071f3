/*
 * A singleton object with no members, so every reference to it is the same instance.
 */
package com.zenvinia.onecar.lorretro.template.event

object OrderCommonEvent
