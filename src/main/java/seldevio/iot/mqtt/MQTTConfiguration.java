/*
 * Process-wide client settings held in a static instance: an optional executor for subscribe
 * callbacks, the manual-ack flag it implies, an internal-log switch and a Log. Lombok supplies the
 * remaining accessors.
 */
package seldevio.iot.mqtt;

import seldevio.iot.log.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.Data;

@Data
public class MQTTConfiguration {

    public static MQTTConfiguration instance = new MQTTConfiguration();
    /**
     * 订阅回调线程池，设置后 {@link MQTTConfiguration#manualAck4MessageArrived} 同时置为 true
     */
    private ExecutorService subscribeCallBackExecutor = null;
    /**
     * 是否手动确认到达的消息
     */
    private boolean manualAck4MessageArrived = false;
    /**
     * Boolean.getBoolean reads the system property once, when this object is built, and is true
     * only when its value is "true", ignoring case.
     */
    private boolean isInternalLogEnabled = Boolean.getBoolean("didi.iot.log.interal.enable");
    private Log log;

    public ExecutorService getSubscribeCallBackExecutor() {
        return subscribeCallBackExecutor;
    }

    public void setSubscribeCallBackExecutor(ExecutorService subscribeCallBackExecutor) {
        // Any call, even with null, turns manual acknowledgement on.
        this.manualAck4MessageArrived = true;
        this.subscribeCallBackExecutor = subscribeCallBackExecutor;
    }

    public void shutdownAndAwait(long millisecond) {
        if (subscribeCallBackExecutor == null) {
            return;
        }
        try {
            subscribeCallBackExecutor.shutdown();
            // Waits at most the given milliseconds; whether the pool actually finished is not
            // checked.
            subscribeCallBackExecutor.awaitTermination(millisecond, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
