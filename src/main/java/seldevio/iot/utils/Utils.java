/*
 * Small static helpers: formatting for URLs and "||"-separated log lines, a daemon ThreadFactory,
 * and builders that fill in a PubMessage for publishing.
 */
package seldevio.iot.utils;

import seldevio.iot.IoTSDK;
import seldevio.iot.MessagePublicHandler;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.mqtt.PubMessage;

import java.util.concurrent.ThreadFactory;

public class Utils {

    public static String buildUrl(String protocol,String host, int port) {
        return protocol+"://" + host + ":" + port;
    }



    /**
     * Joins the toString values of phrase and step and the message with "||", giving three fields.
     */
    public static String formatLog(Phrase phrase, Step step, String message) {
        return String.format("%s||%s||%s", phrase, step, message);
    }

    public static String formatLogWithError(Phrase phrase,Step step,seldevio.iot.Error error,String message) {
        return String.format("%s||%s||%s||%s",phrase,step,error.toString(),message);
    }

    public static String formatPhrase(Phrase phrase, Step step) {
        return String.format("%s||%s", phrase, step);
    }


    /**
     * Every thread from one factory gets the same name, and as daemons they never keep the JVM
     * running on their own.
     */
    public static ThreadFactory threadFactory(final String name) {
        return new ThreadFactory() {
            @Override
            public final Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * Sets topic, payload and handler; priority and qos keep whatever values PubMessage starts
     * with.
     */
    public static PubMessage createPubMessage(String topic,byte[] payload,MessagePublicHandler handler) {
        PubMessage pubMessage = new PubMessage();
        pubMessage.setTopic(topic);
        pubMessage.setPayload(payload);
        pubMessage.setMessageHandler(handler);

        return pubMessage;
    }

    /**
     * Sets priority instead of a handler, so the handler keeps the value PubMessage starts with.
     */
    public static  PubMessage createPubMessage(String topic,byte[] payload,IoTSDK.Priority priority) {
        PubMessage pubMessage = new PubMessage();
        pubMessage.setTopic(topic);
        pubMessage.setPayload(payload);
        pubMessage.setPriority(priority);
        return pubMessage;
    }

    /**
     * The only builder here that sets qos alongside priority and handler.
     */
    public static  PubMessage createPubMessageWithOptions(String topic,byte[] payload,IoTSDK.Priority priority,int qos,MessagePublicHandler messagePublicHandler) {
        PubMessage pubMessage = new PubMessage();
        pubMessage.setTopic(topic);
        pubMessage.setPayload(payload);
        pubMessage.setPriority(priority);
        pubMessage.setQos(qos);
        pubMessage.setMessageHandler(messagePublicHandler);
        return pubMessage;
    }


    /**
     * Same three-field format as formatLog, with error.toString() as the message.
     */
    public static String formatErrorLog(Phrase phrase,Step step ,seldevio.iot.Error error) {
        return formatLog(phrase,step,error.toString());
    }


}
