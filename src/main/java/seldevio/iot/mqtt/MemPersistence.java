/*
 * An in-memory MqttClientPersistence backed by a ConcurrentHashMap, so stored messages last only
 * as long as this object.
 */
package seldevio.iot.mqtt;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttPersistable;

public class MemPersistence implements MqttClientPersistence {

    private final ConcurrentHashMap<String, MqttPersistable> store;

    public MemPersistence() {
        store = new ConcurrentHashMap<>();
    }

    /**
     * Open and close do nothing, so data put before close is still returned after a later open on
     * the same instance.
     */
    public void open(String clientId, String serverURI) {
        //nothing to do
    }

    public void close() {
        //nothing to do
    }

    public void put(String key, MqttPersistable persistable) {
        // ConcurrentHashMap rejects null keys and values with a NullPointerException.
        store.put(key, persistable);
    }

    public MqttPersistable get(String key) {
        return store.get(key);
    }

    public void remove(String key) {
        store.remove(key);
    }

    public Enumeration keys() {
        return store.keys();
    }

    public void clear() {
        store.clear();
    }

    public boolean containsKey(String key) {
        return store.containsKey(key);
    }
}
