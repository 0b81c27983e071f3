/*
 * Interface declaring no methods, so implementing it requires nothing of a class.
 */
package seldevio.iot.thing;

public interface IThing {
}
