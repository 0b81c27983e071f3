/*
 * Dns interface that declares no methods.
 */
package seldevio.iot;

public interface Dns {
}
