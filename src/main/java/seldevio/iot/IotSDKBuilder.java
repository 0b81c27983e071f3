/*
 * Collects connection settings through chained setters, each rejecting null via CheckUtils and
 * returning this. build then turns them into an IotSDKImpl. It derives a device id from product
 * key and device name. If username or password is unset, it also signs a credential from client
 * id, product key, device name, the current time in seconds, sign method and secret key.
 */
package seldevio.iot;

import seldevio.iot.configcenter.Store;
import seldevio.iot.internal.IotSDKImpl;
import seldevio.iot.log.Log;
import seldevio.iot.mqtt.UserCredential;
import seldevio.iot.utils.CheckUtils;
import seldevio.iot.utils.SecurityUtils;

public class IotSDKBuilder {
    private Log log;
    private Store store;
    private String hostName;
    /**
     * Used unless setSignMethod supplies another method.
     */
    private SecurityUtils.SignMethod signMethod = SecurityUtils.SignMethod.HmacSHA1;
    private String deviceId;
    private String productKey;
    private String deviceName;
    private String secretKey;
    private String clientId;
    private String username;
    private String password;
    private boolean sslEnabled;

    public IotSDKBuilder() {
    }

    public final IotSDKBuilder setLog(final Log log) {
        CheckUtils.checkNotNull(log, "log implementation shouldn't be null");
        this.log = log;
        return this;
    }

    public final IotSDKBuilder setStore(final Store store) {
        CheckUtils.checkNotNull(store, "configStore shouldn't be null");
        this.store = store;
        return this;
    }

    public final IotSDKBuilder setHostName(final String hostName) {
        CheckUtils.checkNotNull(hostName, "hostName is null");
        this.hostName = hostName;
        return this;
    }

    public final IotSDKBuilder setProductKeyAndDeviceName(final String productKey, final String deviceName) {
        CheckUtils.checkNotNull(productKey, "productKey is null");
        CheckUtils.checkNotNull(deviceName, "deviceName is null");
        this.productKey = productKey;
        this.deviceName = deviceName;
        return this;
    }

    public final IotSDKBuilder setSecretKey(final String key) {
        CheckUtils.checkNotNull(key, "key is null");
        this.secretKey = key;
        return this;
    }

    public final IotSDKBuilder setClientId(final String clientId) {
        CheckUtils.checkNotNull(clientId, "clientId is null");
        this.clientId = clientId;
        return this;
    }

    public final IotSDKBuilder setSignMethod(final SecurityUtils.SignMethod method) {
        CheckUtils.checkNotNull(method, "method is null");
        this.signMethod = method;
        return this;
    }

    public final IoTSDK build() throws IotException {
        // Whole seconds, for example 12,345 ms becomes 12, because integer division drops the
        // remainder.
        final long timestamp = System.currentTimeMillis() / 1000L;

        // Example: productKey "pk" and deviceName "dev" give "pk-dev". Unset values format as
        // "null", giving "null-null".
        this.deviceId = String.format("%s-%s", productKey, deviceName);

        // A credential is generated only while either field is null. Because the result is stored
        // back into the fields, a second build reuses the first credential and its timestamp.
        if (this.username == null || this.password == null) {
            UserCredential credential = SecurityUtils.createCredential(
                    this.clientId,
                    this.productKey,
                    this.deviceName,
                    timestamp,
                    this.signMethod,
                    this.secretKey);

            // The username is taken from the credential's client id.
            this.username = credential.getClientId();
            this.password = credential.getPassword();
        }

        // Arguments are positional: password is passed before username here, so reordering either
        // side changes which value lands where.
        return new IotSDKImpl(
                this.log,
                this.store,
                this.hostName,
                this.productKey,
                this.deviceName,
                this.deviceId,
                this.password,
                this.username,
                this.sslEnabled);
    }
}
