/*
 * Tracks whether a wired or Bluetooth headset is in use and reports the combined result to a
 * listener on each relevant broadcast. Two flags hold the wired and Bluetooth states. Each event
 * updates its own flag, then reports true if it connected, or else the other flag's value. The
 * setters let the owner seed both flags before any broadcast arrives.
 */
package com.garvidor.didi.ipcall.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class VideoReviewHeadSetReceiver extends BroadcastReceiver {

    private boolean wiredPlugged;
    private boolean bluetoothConnected;

    private HeadSetPlugListener listener;

    public VideoReviewHeadSetReceiver(HeadSetPlugListener listener) {
        this.listener = listener;
    }

    public final void setWiredPlugged(boolean plugged) {
        wiredPlugged = plugged;
    }

    public final void setBluetoothConnected (boolean connected) {
        bluetoothConnected = connected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null || intent.getAction() == null || listener == null) {
            return;
        }

        switch (intent.getAction()) {
            case AudioManager.ACTION_HEADSET_PLUG:
                if (intent.hasExtra("state")) {
                    // State 0 means unplugged, and the result then depends on Bluetooth:
                    // unplugging while Bluetooth is connected still reports true. State values
                    // other than 0 and 1 are ignored, as is an intent without the extra.
                    if (intent.getIntExtra("state", 0) == 0) {
                        //没有外接
                        wiredPlugged = false;
                        listener.onHeadSetPlugChanged(bluetoothConnected);

                    } else if (intent.getIntExtra("state", 0) == 1) {

                        //有线
                        wiredPlugged = true;
                        listener.onHeadSetPlugChanged(true);
                    }
                }
                break;

            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Only STATE_OFF is handled here; turning the adapter on reports nothing until a
                // headset profile connects.
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", BluetoothAdapter.ERROR);

                if (state == BluetoothAdapter.STATE_OFF) {
                    //蓝牙断开
                    bluetoothConnected = false;
                    listener.onHeadSetPlugChanged(wiredPlugged);
                }
                break;

            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:

                int profileState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);

                // Any profile state other than connected, including connecting or disconnecting,
                // clears the Bluetooth flag and falls back to the wired state.
                if (BluetoothProfile.STATE_CONNECTED == profileState) {
                    bluetoothConnected = true;
                    listener.onHeadSetPlugChanged(true);

                } else {
                    bluetoothConnected = false;
                    listener.onHeadSetPlugChanged(wiredPlugged);
                }

                break;
        }
    }

    public interface HeadSetPlugListener {

        void onHeadSetPlugChanged(boolean isHeadSetPlugged);
    }
}
