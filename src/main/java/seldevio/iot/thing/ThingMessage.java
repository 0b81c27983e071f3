package seldevio.iot.thing;

/**
 * 物模型消息
 * 
 *
 */
public abstract class ThingMessage {

}
