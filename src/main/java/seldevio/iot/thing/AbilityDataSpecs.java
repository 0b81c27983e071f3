/*
 * Empty class with no fields or methods; it declares only the type.
 */
package seldevio.iot.thing;

public class AbilityDataSpecs {
}
