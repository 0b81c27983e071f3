/*
 * Declares an empty interface, so implementing it adds no required members.
 */
package com.didichuxing.ui.core

interface UIContainer {
}
