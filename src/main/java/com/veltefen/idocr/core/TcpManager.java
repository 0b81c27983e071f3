/*
 * Owns one TCP connection to the server as a lazily created singleton used for the package's
 * network exchanges. tcpInit opens the socket from ReadCardConfig.serverIp and serverPort, and
 * must succeed before any send because the other methods use its socket and streams directly.
 * transceive does one write and one read; transceiveMultiPacket also reassembles a framed reply
 * spread over several reads; sendSdData only writes. Replies come back as hex strings. Failures
 * return hex-encoded error-code text or an empty string instead of exceptions, and plain single
 * replies pass through ServiceDataHandler.handleFirstData.
 */
package com.veltefen.idocr.core;

import android.text.TextUtils;

import com.veltefen.jni.EIDReadCardJNI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * 将通信指令转发给socket-->从socket获取返回结果
 *
 */

public class TcpManager {
    public static TcpManager instance = null;

    /**
     * Replaced on each tcpInit and never cleared by closeTcpSocket; the stream fields follow it.
     */
    public Socket socket = null;
    public OutputStream outputStream = null;
    public InputStream inputStream = null;

    public static TcpManager getInstance() {
        if (instance == null) {
            synchronized (TcpManager.class) {
                if (instance == null) {
                    instance = new TcpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @return 错误码
     */
    public final int tcpInit() {
        // Returns 0 on success or a negative code; no exception escapes.
        int returnCode;
        try {
            Logger2.log("TcpManager tcpInit  serverIP " + ReadCardConfig.serverIp + "    serverPort  " + ReadCardConfig.serverPort);
            //定义socket用于连接
            socket = new Socket();
            //连接超时3秒
            socket.connect(new InetSocketAddress(ReadCardConfig.serverIp, ReadCardConfig.serverPort), 3000);
            if (!socket.isConnected()) {
                Logger2.log("TcpManager  tcpInit timoconnect ");
                //如果未连接,再次尝试连接,超时2秒
                socket.connect(new InetSocketAddress(ReadCardConfig.serverIp, ReadCardConfig.serverPort), 2000);
            }
            // Every read then times out after 5 seconds, and the transceive methods set the same
            // value again before reading.
            socket.setSoTimeout(5000);
            // Disables Nagle's algorithm so small command packets go out without delay.
            socket.setTcpNoDelay(true);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            returnCode = 0;
        } catch (ConnectException e) {
            // 连接异常
            returnCode = -20001;
            // ConnectException is a subclass of SocketException, so this catch has to stay first;
            // Java rejects a subclass catch placed after its superclass.
            Logger2.log("TcpManager  tcp init ConnectException： " + e.toString());
        } catch (UnknownHostException e) {
            // 未知主机异常
            returnCode = -20001;
            Logger2.log("TcpManager  tcp init UnknownHostException： " + e.toString());
        } catch (SocketException e) {
            // socket异常
            returnCode = -20002;
            Logger2.log("TcpManager  tcp init SocketException： " + e.toString());
        } catch (Exception e) {
            // Anything else yields -20001, including a connect timeout, which is a
            // SocketTimeoutException and not a SocketException.
            returnCode = -20001;
            Logger2.log("TcpManager  tcp init Exception： " + e.toString());
        }
        return returnCode;
    }

    /**
     * Each resource closes in its own try, so one failure does not skip the rest. The fields keep
     * the closed objects until the next tcpInit.
     */
    public final void closeTcpSocket() {
        Logger2.log("closeTcpsocket");
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e1) {
            Logger2.log("closeTcpsocket:" + e1.getMessage());
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e2) {
            Logger2.log("closeTcpsocket:" + e2.getMessage());
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e3) {
            Logger2.log("closeTcpsocket:" + e3.getMessage());
        }
    }

    /**
     * 构建SD包并且提交
     */
    public final String sendSdData(int tag, String st) {
        // With the default key index nothing is built or sent.
        if (ReadCardConfig.keyIndex == ReadCardConfig.defaultKeyIndex) {
            return "";
        }
        StringBuffer sb = null;
        String packetHex = null;
        try {
            // Elapsed milliseconds since ReadCardConfig.startTime.
            long endTime = System.currentTimeMillis() - ReadCardConfig.startTime;
            // Tag 999 is sent as 0; any other tag passes through unchanged.
            String s11 = RequestInfo.buildRequestInfo(ReadCardConfig.appContext, ReadCardConfig.serialNumber, ReadCardConfig.reqId, ReadCardConfig.startTime, tag == 999 ? 0 : tag, endTime, st, ReadCardConfig.deviceType);
            Logger2.log("  sendSD  s11 = " + s11);
            // For st "0" and "1" the marker is encrypted together with the payload. For any other
            // st the marker stays in clear text ahead of the encrypted payload.
            if ("0".equals(st)) {
                // 整包加密
                sb = new StringBuffer();
                sb.append("DBDBDDBB").append(HexUtil.encodeHex(s11));
                packetHex = EIDReadCardJNI.getInstance().encryptJNI(sb.toString(), 1, ReadCardConfig.keyIndex);
            } else if ("1".equals(st)) {
                sb = new StringBuffer();
                sb.append("DBDBDDBB").append(HexUtil.encodeHex(s11));
                // 加密
                packetHex = EIDReadCardJNI.getInstance().encryptJNI(sb.toString(), 1, ReadCardConfig.keyIndex);
            } else {
                packetHex = "DBDBDDBB" + EIDReadCardJNI.getInstance().encryptJNI(HexUtil.encodeHex(s11), 1, ReadCardConfig.keyIndex);
            }
            Logger2.log("  sendSD  str = " + packetHex);
            tcpSend(outputStream, HexUtil.hexToBytes(packetHex));
        } catch (Exception e) {
            // Failures are only logged. The method returns "" in every case and never reads a
            // reply.
            Logger2.log("sendSD:" + e.getMessage());
        }
        return "";
    }

    public final String transceiveMultiPacket(byte[] send_enc) {
        int re_len;
        // One read takes at most 1423 bytes, so a longer framed reply arrives over several reads.
        byte[] recv_buf = new byte[1423];
        String st = "";
        String last_st;
        try {
            Logger2.log("    eidSendOUT   in    " + HexUtil.bytesToHex(send_enc));
            tcpSend(outputStream, send_enc);

            socket.setSoTimeout(5000);
            boolean isGetData = false;
            int dataLen = 0;
            int desLen = 0;
            byte[] data = null;
            byte[] head = new byte[8];
            while (true) {
                re_len = inputStream.read(recv_buf);
                // End of stream, or a first read shorter than the 8-byte header, ends the loop. A
                // short read then takes the single-reply path below.
                if (re_len == -1 || (!isGetData && re_len < 8)) {
                    //数据不足一个包头,按单包处理
                    last_st = null;
                    break;
                }
                if (!isGetData) {
                    System.arraycopy(recv_buf, 0, head, 0, 8);
                    String headHex = HexUtil.bytesToHex(head);
                    // The first 5 header bytes must carry the multi-packet marker; otherwise the
                    // first read is handled as a single reply.
                    String temp = headHex.substring(0, 10).toUpperCase();
                    //判断是否是SE返回的多包数据
                    if (!temp.contains("AAAAAAAEDD") && !temp.contains("aaaaaaaedd")) {
                        last_st = null;
                        break;
                    }
                    Logger2.log("eidSendOUT data " + HexUtil.bytesToHex(recv_buf));
                    //包头之后为数据长度,总长度再加上8字节包头
                    dataLen = Integer.parseInt(headHex.substring(10), 16) + 8;
                    Logger2.log("dataLen,len:" + dataLen);
                    data = new byte[dataLen];
                    isGetData = true;
                }
                Logger2.log("length,relen:" + re_len + "deslen:" + desLen);
                // More bytes than are still expected means the frame does not match. The
                // IOException lands in the generic catch, and the method returns "".
                if (re_len > dataLen - desLen) {
                    throw new IOException("packet length mismatch, relen:" + re_len + " deslen:" + desLen + " dataLen:" + dataLen);
                }
                System.arraycopy(recv_buf, 0, data, desLen, re_len);
                desLen += re_len;
                // Once exactly dataLen bytes are collected, the 8-byte header is dropped and the
                // body is returned as hex, without going through handleFirstData.
                if (desLen == dataLen) {
                    byte[] body = new byte[dataLen - 8];
                    System.arraycopy(data, 8, body, 0, dataLen - 8);
                    last_st = HexUtil.bytesToHex(body);
                    break;
                }
            }
            // End of stream at any point returns null, even after part of a framed reply has
            // arrived.
            if (re_len == -1) {
                return null;
            } else {
                // A frame with a zero length field gives an empty body. It falls through, and its
                // 8 header bytes are handled as a single reply.
                if (isGetData && !TextUtils.isEmpty(last_st)) {
                    Logger2.log("isGetData:" + last_st.length() + "data" + last_st);
                    return last_st;
                }

                Logger2.log("timo5555 eidSendOUT  relen   " + re_len + "     recv_buf  " + HexUtil.bytesToHex(recv_buf));
                // Single reply: exactly the bytes of the first read, hex-encoded and passed
                // through handleFirstData.
                byte[] response_dataNew = new byte[re_len];
                System.arraycopy(recv_buf, 0, response_dataNew, 0, re_len);
                st = HexUtil.bytesToHex(response_dataNew);
                Logger2.log("timo5555 eidSendOUT  st 1  " + st + "   st length  " + st.length());
                st = ServiceDataHandler.getInstance().handleFirstData(st);
            }
        } catch (SocketException e) {

            Logger2.log("eidSendOUT_get_data SocketException:" + e.toString());
            // Returns the hex of the characters of "20002", not the text itself.
            st = HexUtil.bytesToHex(("20002").getBytes());

        } catch (NegativeArraySizeException e) {
            Logger2.log("eidSendOUT_get_data NegativeArraySizeException:" + e.toString());
            st = HexUtil.bytesToHex(("22003").getBytes());
        } catch (Exception e) {
            // Other exceptions, including read timeouts and frame mismatches, return an empty
            // string.
            Logger2.log("eidSendOUT_get_data Exception:" + e.toString());
            st = "";
        }
        Logger2.log("   st value  " + st);
        return st;
    }

    /**
     * 发送数据并读取单包返回
     */
    public final String transceive(byte[] send_enc) {
        String st = "";
        byte[] recv_buf = new byte[1423];
        int re_len = 0;
        Logger2.log("    eidSendOUT   in    " + HexUtil.bytesToHex(send_enc));
        try {
            Arrays.fill(recv_buf, (byte) 0x00);
            long start = System.currentTimeMillis();
            //实际发送命令给se
            tcpSend(outputStream, send_enc);

            //设置超时时间为5秒
            socket.setSoTimeout(5000);
            // One read returns whatever has arrived, so a reply split across several TCP segments
            // may be cut after the first part.
            re_len = inputStream.read(recv_buf);
            // At end of stream re_len is -1, so this throws NegativeArraySizeException and the
            // method returns "".
            byte[] response_dataNew = new byte[re_len];
            System.arraycopy(recv_buf, 0, response_dataNew, 0, re_len);
            st = HexUtil.bytesToHex(response_dataNew);
            Logger2.log(" eidSendOUT  st 1  " + st + "   st length  " + st.length());

            st = ServiceDataHandler.getInstance().handleFirstData(st);//块did验证,并解密，对did加密
            Logger2.log(" eidSendOUT  st 2  " + st);

            Logger2.log("  eidSendOUT  st out  " + st + "   relen   " + re_len + "   etime  " + (System.currentTimeMillis() - start));
        } catch (SocketException e) {
            // SocketException has to be caught before IOException, its superclass. Both return the
            // hex of the code's characters.
            st = HexUtil.bytesToHex(("20002").getBytes());
        } catch (IOException e) {

            // Read timeouts arrive here as SocketTimeoutException and return the hex of "22003".
            st = HexUtil.bytesToHex(("22003").getBytes());
        } catch (Exception ex) {
            // Anything else returns "", for example a null socket when tcpInit never succeeded.
            st = "";

            Logger2.log("eidSendOUT Exception:  " + ex.getMessage());
        }
        Logger2.log("   st value  " + st);
        return st;
    }

    /**
     * A write failure closes the socket but is not reported. The caller's next read then fails and
     * takes its own error path.
     */
    private void tcpSend(OutputStream o, byte[] data) {
        try {
            if (data != null && o != null) {
                o.write(data, 0, data.length);
                o.flush();
            }
        } catch (IOException ex) {
            Logger2.log("tcpSend sendcardtran:" + ex.getMessage());
            closeTcpSocket();
        }
    }

}
