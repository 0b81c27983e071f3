/*
 * Declares DemandServiceGenerator, a public class with no fields or methods.
 */
package com.didi.elvish.demandid;

public class DemandServiceGenerator {
}
