/*
 * Declares an empty class with no fields or methods.
 */
package com.didi.safety.shannon.mananger;

public class ShannonSafetyGod {
}
