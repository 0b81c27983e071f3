/*
 * Runs a safe-mode prompt across two processes over a local socket named by the UI config's
 * protection process name. startSafeMode launches the protection activity, binds a server on that
 * name and blocks until a peer with the same uid sends one command byte; sendMessageToMainProcess
 * is the client side that connects and writes that byte. A confirm byte runs the UI safe-mode
 * strategy and a cancel byte clears the safe-mode crash count. Both methods relax StrictMode to
 * allow the socket calls and then restore the earlier policy. init must supply the context first,
 * or startSafeMode returns at once.
 */
package com.didi.soda.protection.strategy.recovery

import android.content.Context
import android.content.Intent
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.os.Process
import android.os.StrictMode
import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.track.Tracker
import java.io.DataInputStream
import java.io.DataOutputStream

class SafeModeUIManager {
    @JvmField
    var context: Context? = null
    companion object {
        /**
         * Command codes go over the socket as one byte; writeByte keeps only the low 8 bits, so
         * any new code must fit in a byte and match on both ends.
         */
        const val CMD_USER_CONFIRM = 1
        const val CMD_USER_CANCEL = 2
        val instance: SafeModeUIManager
            get() = SingleInstance.instance
    }
    object SingleInstance {
        val instance: SafeModeUIManager by lazy {
            SafeModeUIManager()
        }
    }
    fun init(context: Context) {
        this.context = context
        PLogger.info("SafeModeUIManager", "init")
    }
    /**
     * Returns true once the connection is made, even if the write below later fails; false means
     * no server was listening under the name.
     */
    fun sendMessageToMainProcess(cmd: Int) :Boolean {
        var isConnected = false
        val oldThreadPolicy = StrictMode.getThreadPolicy()
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy
            .Builder()
            .permitNetwork()
            .build())
        val localSocket = LocalSocket()
        // The ABSTRACT namespace matches the namespace LocalServerSocket binds in, so this name
        // has to equal the one used in startSafeMode.
        val newtAddress = LocalSocketAddress(ConfigManager.getInstance().getUIConfig()?.protectionProcessName, LocalSocketAddress.Namespace.ABSTRACT)
        try {
            localSocket.connect(newtAddress)
            isConnected = true
        } catch (exp: Exception) {
            PLogger.error("SafeModeUIManager", exp.toString())
            try {
                localSocket.close()
            } catch (e: Throwable) {
            }
        }
        if (isConnected) {
            var dos: DataOutputStream? = null
            try {
                dos = DataOutputStream(localSocket.outputStream)
                dos.writeByte(cmd)

            } catch (exp: Exception) {
                PLogger.error("SafeModeUIManager", "outputStream error $exp")
            } finally {
                try {
                    // Closing the DataOutputStream closes the socket's output stream before the
                    // socket itself.
                    dos?.close()
                    localSocket.close()
                } catch (e: Throwable) {
                }
            }
        }
        StrictMode.setThreadPolicy(oldThreadPolicy)
        return isConnected
    }
    /**
     * accept and readByte block the calling thread until a same-uid peer sends a known command or
     * the socket fails.
     */
    fun startSafeMode() {
        if (context == null) {
            PLogger.info("SafeModeUIManager", "context null")
            return
        }
        var bUserConfirm = false
        val intent = Intent(context, ConfigManager.getInstance().getUIConfig()?.protectActivityClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
        val oldThreadPolicy = StrictMode.getThreadPolicy()
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy
            .Builder()
            .permitNetwork()
            .build())
        var serverSocket: LocalServerSocket? = null
        var localSocket: LocalSocket? = null
        var socketIs: DataInputStream? = null
        try {
            serverSocket = LocalServerSocket(ConfigManager.getInstance().getUIConfig()?.protectionProcessName)
            PLogger.info("SafeModeUIManager","wait for socket accept")
            // Connections from other uids and unknown commands are ignored and the next connection is awaited
            while (true) {
                localSocket = serverSocket.accept()
                // A null socket or missing credentials also fail this check, so such connections
                // are dropped too.
                if (localSocket?.peerCredentials?.uid != Process.myUid()) {
                    PLogger.info("SafeModeUIManager","ignore connection from other uid")
                    try {
                        localSocket?.close()
                    } catch (e: Throwable) {
                    }
                    // Cleared so the finally block does not close an already closed socket.
                    localSocket = null
                    continue
                }
                socketIs = DataInputStream(localSocket?.inputStream)
                // If the peer closes without writing, readByte throws EOFException, which lands in
                // the catch below and ends the wait with neither confirm nor cancel handled.
                val cmd = socketIs?.readByte()?.toInt()
                if (cmd == SafeModeUIManager.CMD_USER_CONFIRM) {
                    PLogger.info("SafeModeUIManager","CMD_PROTECT_USER_CONFIRM")
                    Tracker.trackSafeModeUIEvent("1")
                    bUserConfirm = true
                    break
                } else if (cmd == SafeModeUIManager.CMD_USER_CANCEL) {
                    PLogger.info("SafeModeUIManager","CMD_PROTECT_USER_CANCEL")
                    Tracker.trackSafeModeUIEvent("0")
                    StrategyManager.instance.clearSafeModeCrashTimes()
                    break
                }
            }
            // Runs after the loop but before finally, so the server socket is still bound while
            // the safe-mode strategy executes.
            if (bUserConfirm) {
               StrategyManager.instance.execForUISafeMode()
            }
        } catch (exp: Exception) {
            PLogger.info("SafeModeUIManager","socket connect server error, $exp")
        } finally {
            try {
                socketIs?.close()
                serverSocket?.close()
                localSocket?.close()
            } catch (e: Throwable) {
            }
        }
        StrictMode.setThreadPolicy(oldThreadPolicy)
    }
}
