package com.didichuxing.apollo.sdk.san;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.didi.sdk.apm.SystemUtils;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Utility class for the host device's Wi-Fi network:
 *  - The IP address of the current device, broadcast address of the network
 */
public class Wireless {

    public static class NoConnectivityManagerException extends Exception {};
    public static class NoWifiManagerException extends Exception {};
    public static class NoWifiInterface extends Exception {};

    private Context context;

    public Wireless(Context context) {
        this.context = context;
    }

    private InetAddress getInetAddress()
            throws UnknownHostException, NoWifiManagerException {
        return InetAddress.getByName(getWifiIpAs(String.class));
    }

    private <T> T getWifiIpAs(Class<T> clazz)
            throws UnknownHostException, NoWifiManagerException {
            int int_ip = getWifiInfo().getIpAddress();
        byte[] byte_ip = BigInteger
                .valueOf(
                        ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)
                                ? Integer.reverseBytes(int_ip) : int_ip
                )
                .toByteArray();

        if (clazz.isInstance("")) {
            return clazz.cast(InetAddress.getByAddress(byte_ip).getHostAddress());
        } else {
            return clazz.cast(new BigInteger(InetAddress.getByAddress(byte_ip).getAddress()).intValue());
        }
    }

    private WifiManager getWifiManager() throws NoWifiManagerException {
        WifiManager wm = (WifiManager)SystemUtils.getSystemService(
                context.getApplicationContext(), Context.WIFI_SERVICE);
        if (wm == null) {
            throw new NoWifiManagerException();
        } else {
            return wm;
        }
    }

    private WifiInfo getWifiInfo() throws NoWifiManagerException {
        return getWifiManager().getConnectionInfo();
    }

    /**
     * @return The broadcast address of current device's network
     * @throws NoWifiManagerException
     */
    public final String getBroadcastAddress() throws NoWifiManagerException {
        if (getWifiManager() == null) {
            return "";
        } else {
            try {
                InetAddress inetAddress = getInetAddress();
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(inetAddress);
                if (networkInterface == null) {
                    return "";
                }
                List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
                for (InterfaceAddress ia : interfaceAddresses) {
                    if (inetAddress != null && inetAddress.equals(ia.getAddress())) {
                        return ia.getBroadcast().toString().replaceAll("/", "");
                    }
                }
                return "";
            } catch (SocketException e) {
                return "";
            } catch (UnknownHostException e) {
                return "";
            }
        }
    }
}
