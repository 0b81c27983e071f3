/*
 * Keeps one JVM-wide map from a product key and device name pair to the IoTSDK built for it, so
 * code holding only those two strings can find the instance. DeviceId is the map key, with value
 * equality over both fields. IoTSDKRepository owns the concurrent map and is filled and emptied
 * through register and unregister, while findSdk only reads it.
 */
package seldevio.iot.internal;

import seldevio.iot.IoTSDK;

import java.beans.ConstructorProperties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class IoTSDKContextUtils {

    /**
     * find sdk
     *
     * @param productKey productKey
     * @param deviceName deviceName
     * @return IoTSDK
     */
    public static IoTSDK findSdk(String productKey, String deviceName) {
        // A fresh DeviceId works as the lookup key because equality is by value; the result is
        // null when nothing is registered for the pair.
        return IoTSDKRepository.sdks.get(new DeviceId(productKey, deviceName));
    }

    /**
     * device key
     */
    static class DeviceId {
        private String productKey;
        private String deviceName;

        @Override
        public String toString() {
            return "IoTSDKContextUtils.DeviceId(productKey=" + getProductKey() + ", deviceName=" + getDeviceName() + ")";
        }

        private boolean canEqual(Object other) {
            return other instanceof DeviceId;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof DeviceId)) {
                return false;
            }
            DeviceId other = (DeviceId) o;
            // canEqual accepts any DeviceId, so two keys match exactly when both fields are equal,
            // with null matching only null.
            if (!other.canEqual(this)) {
                return false;
            }
            String thisProductKey = getProductKey();
            String otherProductKey = other.getProductKey();
            if (thisProductKey == null ? otherProductKey != null : !thisProductKey.equals(otherProductKey)) {
                return false;
            }
            String thisDeviceName = getDeviceName();
            String otherDeviceName = other.getDeviceName();
            if (thisDeviceName == null ? otherDeviceName != null : !thisDeviceName.equals(otherDeviceName)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Must agree with equals for map lookups; for example, both fields null gives
            // (1*59+43)*59+43 = 6061.
            final int prime = 59;
            int result = 1;
            String thisProductKey = getProductKey();
            result = result * prime + (thisProductKey == null ? 43 : thisProductKey.hashCode());
            String thisDeviceName = getDeviceName();
            result = result * prime + (thisDeviceName == null ? 43 : thisDeviceName.hashCode());
            return result;
        }

        @ConstructorProperties({"productKey", "deviceName"})
        public DeviceId(String productKey, String deviceName) {
            this.productKey = productKey;
            this.deviceName = deviceName;
        }

        private String getProductKey() {
            return productKey;
        }

        private String getDeviceName() {
            return deviceName;
        }
    }

    /**
     * iot sdk repository
     */
    static class IoTSDKRepository {
        /**
         * Static, so one map serves every SDK. Registering an existing pair replaces the entry,
         * and unregister removes it whichever instance is stored.
         */
        private static ConcurrentMap<DeviceId, IoTSDK> sdks = new ConcurrentHashMap<>();

        static void register(String productKey, String deviceName, IoTSDK sdk) {
            sdks.put(new DeviceId(productKey, deviceName), sdk);
        }

        static void unregister(String productKey, String deviceName) {
            sdks.remove(new DeviceId(productKey, deviceName));
        }
    }


}
