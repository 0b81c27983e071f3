/*
 * Declares ITransform, an interface with no methods that AbsTransform implements.
 */
package com.didi.elvish.transform;

public interface ITransform {

}
