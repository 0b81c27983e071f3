/*
 * Service definition on Ability, adding only a nested async-or-sync call type enum.
 */
package seldevio.iot.thing;

/**
 * 服务定义
 */
public class Service extends Ability {

    public enum CallType {
        /**
         * 异步调用
         */
        ASYNC,
        /**
         * 同步调用
         */
        SYNC
    }
}
