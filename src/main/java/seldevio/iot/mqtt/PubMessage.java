/*
 * An outgoing publish message holding topic, payload, QoS, priority and a result callback, with
 * Lombok supplying the other accessors. Its ordering compares only priority, largest val() first,
 * so it fits BoundedBlockingPriorityQueue, whose sequence tie-break keeps equal priorities in FIFO
 * order. SyncMessagePublicHandler turns the asynchronous publish callbacks into a latch and a flag
 * that a caller can wait on.
 */
package seldevio.iot.mqtt;

import seldevio.iot.IoTSDK;
import seldevio.iot.MessagePublicHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Data;

@Data
public class PubMessage implements Comparable<Object> {

    Integer       messageId;
    Long          timestamp;
    String        topic;
    /**
     * Defaults are QoS 1, medium priority and a no-op handler, so a message published without a
     * handler still has a callback target.
     */
    int           qos     = QoS.AT_LEAST_ONCE.getValue();
    IoTSDK.Priority      priority        = IoTSDK.Priority.MEDIUM_PRIORITY;
    byte[] payload;
    MessagePublicHandler messageHandler         = MessagePublicHandler.NO_OP;

    public void setQos(int qos) {
        this.qos = qos;
    }

    public void setPriority(IoTSDK.Priority priority) {
        this.priority = priority;
    }

    public void setMessageHandler(MessagePublicHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * 比较的是优先级
     * @param o the object to be compared.
     * @return 比较的是优先级
     */
    @Override
    public int compareTo(Object o) {
        return comparePriority((PubMessage) o);
    }

    private int comparePriority(final PubMessage msg) {
        // The reversed subtraction gives descending order: with this message at val() 3 and the
        // other at 1, the result is 1 - 3 = -2, so this one sorts first. The cast throws
        // ClassCastException for anything but a PubMessage.
        return msg.priority.val() - priority.val();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("[topic:%s]", topic));
        sb.append(String.format("[qos:%s]", qos));
        sb.append(String.format("[priority:%s]", priority));
        if (payload != null) {
            // new String decodes the payload with the platform default charset.
            sb.append(String.format("[message:%s]", new String(this.payload)));
        }
        if (messageHandler != null) {
            sb.append(String.format("[messageHandler:%s]", messageHandler.getClass().getName()));
        }
        return sb.toString();
    }

    public static class SyncMessagePublicHandler implements MessagePublicHandler {
        private MessagePublicHandler handler;
        private CountDownLatch       latch;
        private AtomicBoolean        success;

        public SyncMessagePublicHandler(MessagePublicHandler handler, CountDownLatch latch, AtomicBoolean success) {
            this.handler = handler;
            this.latch = latch;
            this.success = success;
        }

        @Override
        final public void onPublishSuccess() {
            if (this.handler != null) {
                this.handler.onPublishSuccess();
            }
            success.set(true);
            latch.countDown();
        }

        @Override
        final public void onPublishFailure() {
            if (this.handler != null) {
                this.handler.onPublishFailure();
            }
            success.set(false);
            latch.countDown();
        }
    }
}
