/*
 * Declares Elvish, whose only member is a private constructor, so other classes cannot create
 * instances.
 */
package com.didi.elvish;

public class Elvish {
    private Elvish() {
    }
}
