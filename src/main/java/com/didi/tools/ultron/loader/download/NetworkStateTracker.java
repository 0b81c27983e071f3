/*
 * Tracks the device's network state as an immutable NetworkState value and pushes changes to
 * registered listeners. Adding the first listener queries the state and registers a
 * default-network callback. From then on, the callback, and the broadcast receiver on
 * CONNECTIVITY_ACTION, re-query ConnectivityManager and pass the result to updateNetworkState,
 * which notifies listeners only when the value actually changed. Reads and writes of networkState
 * and the listener set are done while holding lock.
 */
package com.didi.tools.ultron.loader.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class NetworkStateTracker {

    /**
     * An inner class, so it can reach the enclosing tracker. It ignores null intents and any
     * action other than CONNECTIVITY_ACTION.
     */
    public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        @SuppressWarnings("deprecation")
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                updateNetworkState(queryNetworkState());
            }
        }
    }

    /**
     * Both overrides ignore the Network they are given and re-query the active network. A
     * redundant event costs nothing, because updateNetworkState drops results equal to the current
     * state.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public final void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
            updateNetworkState(queryNetworkState());
        }

        @Override
        public final void onLost(@NonNull Network network) {
            updateNetworkState(queryNetworkState());
        }
    }

    public static class NetworkState {
        public final boolean connected;
        public final boolean validated;
        public final boolean metered;
        public final boolean notRoaming;

        public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
            this.connected = connected;
            this.validated = validated;
            this.metered = metered;
            this.notRoaming = notRoaming;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof NetworkState)) return false;
            NetworkState that = (NetworkState) other;
            return (this.connected == that.connected)
                    && (this.validated == that.validated)
                    && (this.metered == that.metered)
                    && (this.notRoaming == that.notRoaming);
        }

        @Override
        public int hashCode() {
            // Each flag adds a distinct power of 16, so all 16 flag combinations hash differently.
            // For example, connected and metered only gives 1 + 256 = 257.
            int result = 0;
            if (this.connected) result += 1;
            if (this.validated) result += 16;
            if (this.metered) result += 256;
            if (this.notRoaming) result += 4096;
            return result;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isMetered() {
            return metered;
        }

        public boolean isNotRoaming() {
            return notRoaming;
        }

        public boolean isValidated() {
            return validated;
        }


        @NonNull
        @Override
        public String toString() {
            return "[ Connected=" + connected + " Validated=" + validated + " Metered=" + metered + " NotRoaming=" + notRoaming + " ]";
        }
    }

    public interface StateListener<T> {
        void onStateChanged(@Nullable T state);
    }

    /**
     * Stays null until the first listener is added.
     */
    public NetworkState networkState;
    public final Object lock = new Object();
    /**
     * Insertion order fixes the order in which listeners are notified, and a duplicate listener is
     * stored only once.
     */
    public final LinkedHashSet<StateListener<NetworkState>> listeners = new LinkedHashSet<>();
    public final ConnectivityManager connectivityManager;

    @RequiresApi(api = Build.VERSION_CODES.N)
    public final NetworkStateCallback networkCallback;

    public NetworkStateTracker(@NonNull Context context) {
        connectivityManager = (ConnectivityManager) SystemUtils.getSystemService(context.getApplicationContext(), Context.CONNECTIVITY_SERVICE);
        networkCallback = new NetworkStateCallback();
    }

    public final void addListener(StateListener<NetworkState> listener) {
        synchronized (lock) {
            // add returns false for a listener already present, so a duplicate is neither notified
            // again nor able to trigger a second registration.
            if (listeners.add(listener)) {
                if (listeners.size() == 1) {
                    // The state is queried before registering, so this first listener, and every
                    // later one, receives a current value immediately. A failed registration is
                    // swallowed, and listeners then keep the initial state with no callback-driven
                    // updates.
                    networkState = queryNetworkState();
                    try {
                        connectivityManager.registerDefaultNetworkCallback(networkCallback);
                    } catch (IllegalArgumentException | SecurityException ignored) {
                    }
                }
                listener.onStateChanged(networkState);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public final NetworkState queryNetworkState() {
        ConnectivityManager cm = this.connectivityManager;
        NetworkInfo networkInfo = SystemUtils.getActiveNetworkInfo(cm);

        // Connected requires an active NetworkInfo that reports connected. Validated requires
        // capabilities carrying NET_CAPABILITY_VALIDATED. NotRoaming stays false when there is no
        // active NetworkInfo. With no active network, every flag is false except metered, which
        // comes straight from isActiveNetworkMetered.
        boolean networkIsConnected = networkInfo != null && networkInfo.isConnected();
        boolean networkIsValidated = false;
        boolean networkIsNotRoaming = false;

        Network network = cm.getActiveNetwork();
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
        if (networkCapabilities != null) {
            networkIsValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }

        boolean networkIsMetered = cm.isActiveNetworkMetered();
        if (networkInfo != null) {
            networkIsNotRoaming = !networkInfo.isRoaming();
        }
        return new NetworkState(networkIsConnected, networkIsValidated, networkIsMetered, networkIsNotRoaming);
    }

    public final void updateNetworkState(NetworkState newState) {
        synchronized (lock) {
            // The identity check covers the case where both states are null. The equals check
            // makes an unchanged re-query a no-op, with no listener calls.
            if (networkState == newState || (networkState != null && networkState.equals(newState))) {
                return;
            }
            networkState = newState;
            // Listeners are iterated over a copy, so one that adds a listener from inside
            // onStateChanged does not break the loop. The lock is held for the whole notification.
            for (StateListener<NetworkState> listener : new ArrayList<>(listeners)) {
                listener.onStateChanged(networkState);
            }
        }
    }

}
