package com.didichuxing.apollo.sdk.san;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.apollo.sdk.log.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class Server {

    private static String appKey;
    /**
     * 用于监听客户端连接
     */
    private ServerSocket serverSocket;

    private Thread serverThread = null;
    /**
     * 标记是否已注册过服务，避免多次注册，获取新的端口号
     */
    private volatile static boolean registered;

    private RegListener regListener;

    /**
     * 用于通信的线程池
     */
    private static ThreadPoolExecutor threadPool;

    private NsdManager nsdManager;

    public Server(Context context, String appKey) {
        nsdManager = (NsdManager) SystemUtils.getSystemService(context, Context.NSD_SERVICE);
        Server.appKey = appKey;
    }

    /**
     * 注册一个NsdService
     */
    public final void register() {
        if (!registered && !appKey.equals("")) {
            int port = startServerSocket();
            if (port == 0) {
                LogUtils.log("unable to create a server socket for the service");
                return;
            }
            NsdServiceInfo serviceInfo = buildServiceInfo(port);
            LogUtils.log("start to register a service, port " + port);
            if (regListener == null) {
                regListener = new RegListener();
            }
            try {
                nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, regListener);
                registered = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private NsdServiceInfo buildServiceInfo(int port) {
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        // The name is subject to change based on conflicts
        // with other services advertised on the same network.
        serviceInfo.setServiceName("service");
        serviceInfo.setServiceType("_gu0rd_serv1ce_" + appKey.replace('.', '_') + "._tcp.");
        serviceInfo.setPort(port);
        return serviceInfo;
    }

    public class RegListener implements NsdManager.RegistrationListener {

        @Override
        public void onRegistrationFailed(NsdServiceInfo arg0, int arg1) {
            stopServerSocket();
            registered = false;
            LogUtils.log("failed to register a service ");
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            LogUtils.log("failed to unregister a service ");
        }

        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            LogUtils.log("success to register a service ");
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            LogUtils.log("success to unregister a service ");
        }

    }

    /**
     * @return serverSocket开启的端口号; 端口号为0时，代表开启失败
     */
    private int startServerSocket() {
        int localPort = 0;
        try {
            serverSocket = new ServerSocket(0);
            localPort = serverSocket.getLocalPort();
            serverThread = new Thread(new ServerThread());
            serverThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LogUtils.log("service start");
        return localPort;
    }

    /**
     * 关闭serverSocket
     */
    private void stopServerSocket() {
        try {
            serverThread.interrupt();
            serverSocket.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class ServerThread implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Socket socket = serverSocket.accept();
                    if (threadPool == null) {
                        threadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(4);
                    }
                    CommunicationThread communicationThread = new CommunicationThread(socket);
                    threadPool.execute(communicationThread);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    class CommunicationThread implements Runnable {
        private Socket socket;
        private BufferedReader reader;

        public CommunicationThread(Socket clientSocket) {
            this.socket = clientSocket;
            try {
                this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                String text = reader.readLine();
                if (text == null || !text.equals("4N626o662pA7VGC")) {
                    socket.close();
                    return;
                }
                String ip = socket.getInetAddress().getHostAddress();
                PrintWriter printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                printWriter.println(getMacByIp(ip));
                //避免速度太快，写数据就close，导致客户端收不到数据
                Thread.sleep(10);
                socket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 用于根据ip读取mac
     */
    public static String getMacByIp(String ip) {
        if (ip == null) return null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/arp"), "UTF-8"));
            String line;
            String[] tokens;
            String flags;
            String mac;
            String ipAddress;
            br.readLine();
            while ((line = br.readLine()) != null) {
                tokens = line.split("\\s+");
                ipAddress = tokens[0];
                flags = tokens[2];  //Match Flag
                mac = tokens[3];  //MAC Address
                if ("0x0".equals(flags))  //过滤掉不可用的条目
                    continue;
                if ("00:00:00:00:00:00".equals(mac))   //过滤mac为全部置零的条目
                    continue;
                if (ip.equals(ipAddress))   //Find it;
                    return mac;
            }

        } catch (Exception e) {
            LogUtils.log(e.toString());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

}
