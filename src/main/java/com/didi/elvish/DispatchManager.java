/*
 * Declares DispatchManager, a package-private class with no fields or methods.
 */
package com.didi.elvish;

class DispatchManager {
}
