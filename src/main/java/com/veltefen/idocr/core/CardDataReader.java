/*
 * Reads an electronic identity credential from an NFC card by driving a fixed APDU exchange,
 * relaying card data to a remote service, and reducing everything to one int result. readEidCard
 * first reports the session through ServiceDataHandler. It then selects the card application and
 * file, reads an 8-byte id and a 16-byte random value, and sends them together through TcpManager.
 * A long reply goes to exchangeApdu, which forwards two server-supplied commands to the card.
 * readCipherData then reads a 2-byte length, and readFileData pulls that many bytes in 128-byte
 * chunks and sends them back in two halves through eidSendOUT.
 */
package com.veltefen.idocr.core;

import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.jni.EIDReadCardJNI;

import java.io.UnsupportedEncodingException;

public class CardDataReader extends ReaderBase {

    public static CardDataReader instance;

    /**
     * Created lazily on first call; the class lock with the second null check keeps two threads
     * from each building an instance.
     */
    public static CardDataReader getInstance() {
        if (instance == null) {
            synchronized (CardDataReader.class) {
                if (instance == null) {
                    instance = new CardDataReader();
                }
            }
        }
        return instance;
    }

    /**
     * 读eid 电子版 证照
     */
    public final int readEidCard(String serialNumber, String mreqId, String isoCardNumber, long nowTime) {

        // Ends as the non-zero sendBusyData code, -13012 for a bad card status or any exception
        // thrown here or in exchangeApdu, a code parsed from a short service reply, or whatever
        // exchangeApdu returns (999 on full success, -33001 when the card rejects the first server
        // command).
        int flag;

        try {
            Logger2.log(" ------------------------  电子 证照 start ------------------------- ");
            int resultflag = ServiceDataHandler.getInstance().sendBusyData(serialNumber, mreqId, isoCardNumber, nowTime);
            if (resultflag == 0) {
                byte[] apdu = {(byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, (byte) 0x08, (byte) 0xA0, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x03, (byte) 0x45, (byte) 0x49, (byte) 0x44};  //APDU 选择目录文件
                byte[] apdu1 = {(byte) 0x00, (byte) 0xA4, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x40, (byte) 0x00};   //APDU1 获取指定目录 文件  电子版 证照
                byte[] apdu2 = {(byte) 0x00, (byte) 0xB0, (byte) 0x00, (byte) 0x08, (byte) 0x08};   //APDU2 读取 id_cc
                byte[] apdu3 = {(byte) 0x00, (byte) 0x84, (byte) 0x00, (byte) 0x00, (byte) 0x10};   //APDU3 获取终端随机数

                byte[] out = EIDReadCardJNI.getInstance().apduFun(apdu, true);

                Logger2.log("   apdu   return       " + HexUtil.toHex(out) + "  out.length " + out.length + " out.length-1=" + out[out.length - 2] + " out.length=" + out[out.length - 2] + " out.length-3=" + out[out.length - 3]);

                // A response counts as good when the 0x90 status byte sits second-to-last or
                // third-to-last, the latter allowing one extra trailing byte; the same test
                // follows every command below.
                if (out.length > 4 && (out[out.length - 2] == (byte) 0x90 || out[out.length - 3] == (byte) 0x90)) {
                    byte[] out_apdu1 = EIDReadCardJNI.getInstance().apduFun(apdu1, true);

                    Logger2.log("      apdu1   return      " + HexUtil.toHex(out_apdu1));
                    //收到OUT 进行判断 9000
                    if (out_apdu1[out_apdu1.length - 2] == (byte) 0x90 || out_apdu1[out_apdu1.length - 3] == (byte) 0x90) {
                        byte[] out_apdu2 = EIDReadCardJNI.getInstance().apduFun(apdu2, true);
                        Logger2.log("      apdu2   return      " + HexUtil.toHex(out_apdu2));
                        if (out_apdu2[out_apdu2.length - 2] == (byte) 0x90 || out_apdu2[out_apdu2.length - 3] == (byte) 0x90) {
                            byte[] id_cc = new byte[8];//id_cc 8字节

                            // The id is the first 8 bytes of the read response; flag 2 is
                            // Base64.NO_WRAP, so the text has no line breaks.
                            System.arraycopy(out_apdu2, 0, id_cc, 0, 8);

                            String id_cc2 = Base64.encodeToString(id_cc, 2);  //转base64

                            Logger2.log("    idcc    " + id_cc2);
                            byte[] out_apdu3 = EIDReadCardJNI.getInstance().apduFun(apdu3, true);
                            Logger2.log("      apdu3   return      " + HexUtil.toHex(out_apdu3));
                            if (out_apdu3[out_apdu3.length - 2] == (byte) 0x90 || out_apdu3[out_apdu3.length - 3] == (byte) 0x90) {
                                byte[] mrand = new byte[16];//random_cc 16字节

                                // The first 16 response bytes become 32 hex characters, joined to
                                // the Base64 id as "id;random" and sent as the bytes HexUtil
                                // produces from that text.
                                System.arraycopy(out_apdu3, 0, mrand, 0, 16);
                                String random_cc2 = HexUtil.toHex(mrand);
                                Logger2.log("    random    " + random_cc2);
                                String mmsg = id_cc2 + ";" + random_cc2;

                                String result = TcpManager.getInstance().transceive(HexUtil.hexStringToBytes(HexUtil.stringToHex(mmsg)));

                                Logger2.log("   result        " + result);

                                String resultStr = result;
                                resultStr = HexUtil.hexToString(resultStr);
                                Logger2.log("   resultStr        " + resultStr);
                                // Replies of 10 characters or fewer are read as an error code:
                                // "22003" becomes "-22003", and each F turns into a minus sign, so
                                // "F1234" parses as -1234. An empty or non-numeric reply makes
                                // parseInt throw, which the catch below turns into -13012.
                                if (TextUtils.isEmpty(resultStr) || resultStr.length() <= 10) {
                                    Logger2.log(" 错误码  resultStr  2 " + resultStr);
                                    if (resultStr.equals("22003") || resultStr.equals("20002")) {
                                        resultStr = "-" + resultStr;
                                    }
                                    Logger2.log(" 错误码  resultStr  2 " + resultStr);

                                    resultStr = resultStr.replaceAll("F", "-");
                                    flag = Integer.parseInt(resultStr);
                                } else {
                                    // Longer replies carry two Base64 commands separated by a
                                    // semicolon.
                                    flag = exchangeApdu(resultStr);
                                }
                            } else {
                                Logger2.log("readEC错误");
                                flag = -13012;
                            }
                        } else {
                            Logger2.log("readEC错误1");
                            flag = -13012;
                        }
                    } else {
                        Logger2.log("readEC错误2");
                        flag = -13012;
                    }
                } else {
                    Logger2.log("readEC错误3");
                    flag = -13012;
                }
            } else {
                Logger2.log("readEC错误4:" + resultflag);
                // The service status is passed up unchanged so the caller sees why the session was
                // refused.
                flag = resultflag;
            }
        } catch (Exception e) {
            Logger2.logException(e);
            flag = -13012;
        }
        return flag;
    }

    /**
     * Expects "incmd;outcmd", each the NO_WRAP Base64 of hex text. The second part is sent to the
     * card first and must get a 0x90 status, else -33001. The first part is then sent, and its
     * response minus status bytes is re-encoded as Base64 for readCipherData. A reply without a
     * semicolon makes mulsave[1] throw, which readEidCard's catch maps to -13012.
     */
    private int exchangeApdu(String resultStr) throws UnsupportedEncodingException {
        final String[] mulsave = resultStr.split(";");
        String incmd = mulsave[0];
        String  outcmd = mulsave[1];
        Logger2.log(" incmd "+ incmd);
        Logger2.log("outcmd  "+outcmd);
        byte[] zb4byte = Base64.decode(outcmd, 2);//4字节byte
        Logger2.log("out cmd    = "+ HexUtil.toHex(zb4byte));
        // The decoded bytes are UTF-8 hex text, so they become a string first and are then parsed
        // into raw command bytes.
        outcmd = new String(zb4byte, "UTF-8");
        Logger2.log("out cam hex : "+outcmd );

        byte[] oriCommandByte = HexUtil.hexStringToBytes(outcmd);

        byte[] out22 = EIDReadCardJNI.getInstance().apduFun(oriCommandByte, true);
        Logger2.log("out cmd  "+HexUtil.toHex(out22));
        if (out22[out22.length - 2] != (byte) 0x90 && out22[out22.length - 3] != (byte) 0x90){
            return -33001;
        }

        byte[] inbyte = Base64.decode(incmd, 2);
        Logger2.log("in cmd    = "+ HexUtil.toHex(inbyte));

        String inHex = new String(inbyte, "UTF-8");
        Logger2.log("change Hex : "+ outcmd);

        byte[] oriCommandByte2 = HexUtil.hexStringToBytes(inHex);
        byte[] out2 = EIDReadCardJNI.getInstance().apduFun(oriCommandByte2, true);
        Logger2.log("in cmd  response   "+HexUtil.toHex(out2));

        String out30 = HexUtil.toHex(out2);
        String datas;
        //截取9000或者9000500整串字符
        if (out30.contains("9000698500")) {
            datas = out30.replace("9000698500", "");
        } else if (out30.contains("900000")) {
            datas = out30.replace("900000", "");
        } else if (out30.contains("9000")) {
            datas = out30.replace("9000", "");
        } else {
            return -13012;
        }

        byte[] outbyte = HexUtil.hexStringToBytes(datas);
        outcmd = Base64.encodeToString(outbyte, 2);

        return readCipherData(outcmd);
    }

    /**
     * 读取 CipherData 长度后读取数据
     *
     * @param mDecData
     * @return
     */
    private int readCipherData(String mDecData) {
        // Selects the CipherData file, then reads its first two bytes as a big-endian length:
        // bytes 01 2C give hex "012C", which parseInt with radix 16 turns into 300. A missing 0x90
        // status or any exception, including a failed parse inside readFileData, yields -13012;
        // otherwise readFileData's result is returned.
        int wr_resault;
        try {
            //获取CipherData
            byte[] apdu5 = {(byte) 0x00, (byte) 0xA4, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x40, (byte) 0x01};
            byte[] out_apdu5 = EIDReadCardJNI.getInstance().apduFun(apdu5, true);
            Logger2.log("CipherData返回   " + HexUtil.toHex(out_apdu5));
            //收到OUT 进行判断 9000
            if (out_apdu5[out_apdu5.length - 2] == (byte) 0x90 || out_apdu5[out_apdu5.length - 3] == (byte) 0x90) {
                //获取CipherData的 data
                byte[] apdu6 = {(byte) 0x00, (byte) 0xB0, (byte) 0x00, (byte) 0x00, (byte) 0x02};
                byte[] out_apdu6 = EIDReadCardJNI.getInstance().apduFun(apdu6, true);
                Logger2.log("CipherData数据返回   " + HexUtil.toHex(out_apdu6));
                if (out_apdu6[out_apdu6.length - 2] == (byte) 0x90 || out_apdu6[out_apdu6.length - 3] == (byte) 0x90) {
                    byte[] id_zr = new byte[2];//data长度
                    System.arraycopy(out_apdu6, 0, id_zr, 0, 2);
                    String apdudatalenth = HexUtil.toHex(id_zr);
                    int datalenth = Integer.parseInt(apdudatalenth, 16);
                    Logger2.log("  输出 去90  datalenth= " + datalenth);
                    wr_resault = readFileData(datalenth, mDecData);
                } else {
                    wr_resault = -13012;
                }
            } else {
                wr_resault = -13012;
            }
        } catch (Exception e) {
            wr_resault = -13012;

            Logger2.logException(e);
        }
        return wr_resault;
    }

    /**
     * Fills a buffer of datalength bytes from the file, then sends enc and the Base64 of the
     * buffer to eidSendOUT in two halves. Returns 999 when both replies match, a parsed error code
     * when they do not, and -13012 when a chunk read fails. A datalength of 2 or less reads
     * nothing and still sends the zero-filled buffer.
     */
    private int readFileData(int datalength, String enc) throws UnsupportedEncodingException {
        //获取data data;
        byte[] doingdatas = new byte[datalength];
        int circleNum = 0;
        // circles counts full 128-byte blocks; the do-while runs while circleNum is at most
        // circles, so a 300-byte file takes three passes.
        int circles = datalength / 128;
        boolean sfbf = true;//判断OUT是否有效
        do {
            if (2 < datalength) {

                // first is the write position in the buffer, and buchang is the card read offset,
                // two higher because the data follows the 2-byte length read earlier.
                int first = 128 * circleNum;
                Integer buchang = 2 + 128 * circleNum;//每次开始读取的起始位置
                String sth;

                // Trace for datalength 300: offsets 2 and 130 each read 128 bytes into positions 0
                // and 128. At offset 258, datalength minus buchang is 42, below 128, so lastLength
                // is 44 and the final read fills positions 256 to 299.
                if (datalength - buchang < 128) {//判断剩余量是否小于128
                    int lastLength = datalength - buchang + 2;
                    Integer apduzongcang = lastLength;
                    Logger2.log("last  " + apduzongcang.toString());
                    String sss = Integer.toHexString(buchang);
                    String apdudatalenth = Integer.toHexString(apduzongcang);
                    Logger2.log("sss  " + sss);
                    // A one-digit hex count gets a leading zero so the command stays byte-aligned,
                    // e.g. 12 gives "0c" while 44 gives "2c".
                    if (apdudatalenth.length() == 1) {
                        sth = "00B00" + sss + "0" + Integer.toHexString(apduzongcang);
                    } else {
                        sth = "00B00" + sss + Integer.toHexString(apduzongcang);
                    }

                    Logger2.log("apdu    " + sth);
                    byte[] zuibyte = HexUtil.hexStringToBytes(sth);
                    byte[] out_apdufinal = EIDReadCardJNI.getInstance().apduFun(zuibyte, true);
                    Logger2.log("getData数据返回   " + HexUtil.toHex(out_apdufinal));
                    // A response holding "900000" loses three bytes when copied, otherwise two;
                    // one with neither pattern stops the loop and marks the read as failed.
                    if (HexUtil.toHex(out_apdufinal).contains("900000")) {
                        System.arraycopy(out_apdufinal, 0, doingdatas, first, out_apdufinal.length - 3);
                    } else if (HexUtil.toHex(out_apdufinal).contains("9000")) {
                        System.arraycopy(out_apdufinal, 0, doingdatas, first, out_apdufinal.length - 2);
                    } else {
                        sfbf = false;
                        break;
                    }
                } else {//剩余量不小于128 字节时，每次读取 128 字节
                    String sss = Integer.toHexString(buchang);
                    // The offset is zero-padded to four hex digits before the fixed 128-byte count
                    // "80": offset 2 gives "00B0000280", 130 gives "00B0008280", 258 gives
                    // "00B0010280".
                    if (sss.length() == 1) {
                        sth = "00B0000" + sss + "80";
                    } else if (sss.length() == 3) {
                        sth = "00B00" + sss + "80";
                    } else {
                        sth = "00B000" + sss + "80";
                    }
                    Logger2.log("apdu    " + sth);
                    byte[] zuibyte = HexUtil.hexStringToBytes(sth);
                    byte[] out_apdufinal = EIDReadCardJNI.getInstance().apduFun(zuibyte, true);
                    Logger2.log("apdu  " + sth + "getData数据返回   " + HexUtil.toHex(out_apdufinal));
                    if (HexUtil.toHex(out_apdufinal).contains("900000")) {
                        System.arraycopy(out_apdufinal, 0, doingdatas, first, out_apdufinal.length - 3);
                    } else if (HexUtil.toHex(out_apdufinal).contains("9000")) {
                        System.arraycopy(out_apdufinal, 0, doingdatas, first, out_apdufinal.length - 2);
                    } else {
                        sfbf = false;
                        break;
                    }
                }
                circleNum++;
                Logger2.log("num " + circleNum + "  data " + HexUtil.toHex(doingdatas));
            } else {
                break;
            }
        } while (circles >= circleNum);
        int wr_resault;
        if (sfbf) {
            String datas = enc + ";" + Base64.encodeToString(doingdatas, Base64.NO_WRAP);
            Logger2.log("     getData   s "+datas);
            // The joined text is split at the middle by integer division, so an odd length such as
            // 9 gives halves of 4 and 5 characters, sent in that order.
            String arrStr = datas.substring(0, datas.length() / 2);
            String arrStr2 = datas.substring(datas.length() / 2);

            Logger2.log("     arrStr    " + arrStr);
            Logger2.log("     arrStr2    " + arrStr2);

            String result = EIDReadCardJNI.getInstance().eidSendOUT(HexUtil.hexStringToBytes(HexUtil.stringToHex(arrStr)));
            String resultStr = result;
            resultStr = HexUtil.hexToString(resultStr);
            Logger2.log("  resultStr   " + resultStr);
            // The first half must be answered with "000000"; any other reply is parsed as an error
            // code as in readEidCard, and a non-numeric one throws into readCipherData's catch.
            if (TextUtils.isEmpty(resultStr) || !resultStr.equals("000000")) {
                if (resultStr.equals("22003") || resultStr.equals("20002")) {
                    resultStr = "-" + resultStr;
                }
                Logger2.log(" 错误码  resultStr  datas1 " + resultStr);
                resultStr = resultStr.replaceAll("F", "-");
                return Integer.parseInt(resultStr);
            }else {
                result =EIDReadCardJNI.getInstance().eidSendOUT(HexUtil.hexStringToBytes(HexUtil.stringToHex(arrStr2)));
                Logger2.log("     getData   retu1 " + result);
                Logger2.log(" ------------------------  电子 证照 end ------------------------- ");
                resultStr = HexUtil.hexToString(result);
                Logger2.log("  resultStr1   " + resultStr);
                // The second half must be answered with one fixed string; only then does the read
                // report 999.
                if (TextUtils.isEmpty(resultStr) || !resultStr.equals("ffffff000c8600900021fefe")) {
                    if (resultStr.equals("22003") || resultStr.equals("20002")) {
                        resultStr = "-" + resultStr;
                    }
                    Logger2.log(" 错误码  resultStr  datas2 " + resultStr);
                    resultStr = resultStr.replaceAll("F", "-");
                    return Integer.parseInt(resultStr);
                }
                wr_resault = 999;
            }
        } else {
            wr_resault = -13012;
        }

        return wr_resault;
    }
}
