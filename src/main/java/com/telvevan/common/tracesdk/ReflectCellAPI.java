/*
 * Converts a list of Android cell records into CellUnit objects by reflection. collectCellUnits
 * matches each record against the framework CellInfo subclasses to get its radio type. It reads
 * the record's identity and signal objects through the invoke helpers and fills the fields for
 * that type, plus the record's age in milliseconds. The helpers call a no-argument method declared
 * on the instance's own class and return a fallback of 0, null or -1 when the call fails. One rssi
 * variable is shared across loop iterations.
 */
package com.telvevan.common.tracesdk;

import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellInfo;

import com.telvevan.common.tracesdk.data.CellUnit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectCellAPI {
    /**
     * 通过反射读取基站信息列表，转换为CellUnit列表
     */
    public static ArrayList collectCellUnits(List cellInfos) {

        // A null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (cellInfos == null || cellInfos.isEmpty()) {
            return null;
        }

        ArrayList cellUnits = new ArrayList<>();

        ClassLoader loader = ClassLoader.getSystemClassLoader();

        //信号强度未读到时沿用上一个基站的值
        int rssi = 0;

        // rssi starts at 0, so a first cell with no signal object records 0. invokeIntMethod also
        // returns 0 when getDbm cannot be called, and that 0 replaces the carried value.
        for (int i = 0; i < cellInfos.size(); i++) {
            // Each non-null record gets a fresh CellUnit; null records are skipped before any
            // fields are read.
            CellUnit cu = new CellUnit();
            Object rawCell = cellInfos.get(i);
            if (rawCell == null) {
                continue;
            }

            int src = 0;
            Object cellInfo = null;
            Object signal = null;

            try {
                //识别object
                Class gsm_cell_class = loader.loadClass("android.telephony.CellInfoGsm");
                Class wcdma_cell_class = loader.loadClass("android.telephony.CellInfoWcdma");
                Class lte_cell_class = loader.loadClass("android.telephony.CellInfoLte");
                Class cdma_cell_class = loader.loadClass("android.telephony.CellInfoCdma");
                Class nr_cell_class = null;
                // CellInfoNr is only loaded from API 29. Below that, nr_cell_class stays null, the
                // NR check is skipped and NR records keep src 0.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    nr_cell_class = loader.loadClass("android.telephony.CellInfoNr");
                }

                // Type codes are 1 GSM, 2 WCDMA, 3 LTE, 4 CDMA and 5 NR. Any other subclass keeps
                // src 0, so no identity or signal values are read for it.
                if (gsm_cell_class.isInstance(rawCell)) {
                    src = 1;
                } else if (wcdma_cell_class.isInstance(rawCell)) {
                    src = 2;
                } else if (lte_cell_class.isInstance(rawCell)) {
                    src = 3;
                } else if (cdma_cell_class.isInstance(rawCell)) {
                    src = 4;
                } else if (null != nr_cell_class && nr_cell_class.isInstance(rawCell)) {
                    src = 5;
                }

                if (src > 0) {
                    if (src == 1) {
                        cellInfo = gsm_cell_class.cast(rawCell);
                    } else if (src == 2) {
                        cellInfo = wcdma_cell_class.cast(rawCell);
                    } else if (src == 3) {
                        cellInfo = lte_cell_class.cast(rawCell);
                    } else if (src == 4) {
                        cellInfo = cdma_cell_class.cast(rawCell);
                    } else if (src == 5) {
                        cellInfo = nr_cell_class.cast(rawCell);
                    }

                    // signal may be null here, and every signal read below is guarded by a null
                    // check.
                    signal = invokeObjectMethod(cellInfo, "getCellSignalStrength");

                    if (signal != null)
                        rssi = invokeIntMethod(signal, "getDbm");
                }
            } catch (Exception ne) {
                //识别失败则不再读取基站参数
                src = 0;
            }

            if (src > 0) {
                try {
                    // A record whose identity cannot be read is dropped entirely and never reaches
                    // the timestamp or add steps.
                    Object identityObj = invokeObjectMethod(cellInfo, "getCellIdentity");
                    if (identityObj == null) {
                        continue;
                    }
                    // An exception thrown here or in the reads below goes to the outer catch,
                    // which skips cu.rssi while the fields already set are kept.
                    cu.registered = ((CellInfo) rawCell).isRegistered();

                    if (src == 5) {
                        try {
                            // MCC and MNC are read as strings and parsed, for example "460" gives
                            // 460. A null or non-numeric result throws to the catch at the end of
                            // this NR block, leaving all later NR fields unset.
                            cu.mnc = invokeParsedIntMethod(identityObj, "getMncString");
                            cu.mcc = invokeParsedIntMethod(identityObj, "getMccString");

                            cu.lac = invokeIntMethod(identityObj, "getTac");
                            cu.pci = invokeIntMethod(identityObj, "getPci");
                            try {
                                // getNci返回值是java.lang.Long类型
                                Class<?> identityObjclass = identityObj.getClass();
                                long getNciValue = 0;
                                Method method;

                                try {
                                    // The NR cell id is a Long, too wide for invokeIntMethod's int
                                    // cast, so it is read here and unboxed by the long cast.
                                    method = identityObjclass.getDeclaredMethod("getNci");
                                    method.setAccessible(true);
                                    getNciValue = (long) method.invoke(identityObj);

                                } catch (NoSuchMethodException | IllegalAccessException |
                                         InvocationTargetException e) {
                                    //这里不做处理
                                }

                                // cellId stays 0 when getNci is missing or its invocation fails.
                                cu.cellId = getNciValue;
                            } catch (Exception e) {
                                e.toString();

                            }
                            cu.earfcn = invokeIntMethod(identityObj, "getNrarfcn");
                            cu.cellType = LocInfoProtoBuf.CellInfo.CellType.NR;

                            if (signal != null) {
                                cu.rsrp = invokeIntMethod(signal, "getSsRsrp");
                                cu.rsrq = invokeIntMethod(signal, "getSsRsrq");
                                cu.rssnr = invokeIntMethod(signal, "getSsSinr");

                                // The CSI readings are stored in the rscp, ecno and ber fields of
                                // the unit.
                                cu.rscp = invokeIntMethod(signal, "getCsiRsrp");
                                cu.ecno = invokeIntMethod(signal, "getCsiRsrq");
                                cu.ber = invokeIntMethod(signal, "getCsiSinr");
                            }
                        } catch (Exception e) {
                            e.toString();
                        }
                    } else if (src == 4) {
                        // For CDMA, the system id goes into mnc, the network id into lac and the
                        // base station id into cellId; mcc is not set.
                        cu.mnc = invokeIntMethod(identityObj, "getSystemId");

                        cu.lac = invokeIntMethod(identityObj, "getNetworkId");
                        cu.cellId = invokeIntMethod(identityObj, "getBasestationId");

                        cu.longitude = invokeIntMethod(identityObj, "getLongitude");
                        cu.latitude = invokeIntMethod(identityObj, "getLatitude");

                        cu.cellType = LocInfoProtoBuf.CellInfo.CellType.CDMA;
                    } else if (src == 3) {
                        cu.mnc = invokeIntMethod(identityObj, "getMnc");
                        cu.mcc = invokeIntMethod(identityObj, "getMcc");

                        cu.lac = invokeIntMethod(identityObj, "getTac");
                        cu.cellId = invokeIntMethod(identityObj, "getCi");
                        cu.pci = invokeIntMethod(identityObj, "getPci");
                        cu.earfcn = invokeIntMethod(identityObj, "getEarfcn");

                        if (signal != null) {
                            cu.rsrp = invokeIntMethod(signal, "getRsrp");
                            cu.rsrq = invokeIntMethod(signal, "getRsrq");
                            cu.rssnr = invokeIntMethod(signal, "getRssnr");
                            cu.rssiV2 = invokeIntMethod(signal, "getRssi");
                        }
                        // LTE has no scrambling code, so psc is set to -1.
                        cu.psc = -1;

                        cu.cellType = LocInfoProtoBuf.CellInfo.CellType.LTE;
                    } else {
                        // Codes 1 and 2 both take this branch, so WCDMA records are also read with
                        // getLac and getCid and tagged GSM.
                        cu.mnc = invokeIntMethod(identityObj, "getMnc");
                        cu.lac = invokeIntMethod(identityObj, "getLac");
                        cu.cellId = invokeIntMethod(identityObj, "getCid");
                        cu.psc = -1;
                        cu.cellType = LocInfoProtoBuf.CellInfo.CellType.GSM;
                    }

                    // This is reached only when every read above succeeded.
                    cu.rssi = rssi;
                } catch (Exception ne) {
                    //读取失败时不记录信号强度
                }
            }

            //无基站cid和lac则跳过。
            if (cu.cellId == -1 && cu.lac == -1)
                continue;

            //时间差：当前开机时长减去基站信息的时间戳，单位毫秒。
            if (Build.VERSION.SDK_INT >= 30)
                cu.timeDiff = (SystemClock.elapsedRealtime() - ((CellInfo) cellInfos.get(i)).getTimestampMillis());
            else{
                  // The old timestamp is in nanoseconds of elapsed realtime, so the difference is
                  // divided by 1,000,000. For example, 5,000,000,000 minus 3,500,000,000 gives
                  // 1500 ms.
                  cu.timeDiff = (long) ((SystemClock.elapsedRealtimeNanos() - ((CellInfo) cellInfos.get(i)).getTimeStamp()) / 1000000.0);
            }

            cellUnits.add(cu);

        }

        return cellUnits;
    }

    /**
     * Returns the method's int result, or 0 when it is missing, inaccessible or throws. A null
     * instance throws NullPointerException at getClass, and a non-Integer result throws
     * ClassCastException; neither is caught.
     */
    public static int invokeIntMethod(Object instance, String methodName) {
        Class<?> c = instance.getClass();
        Method method;

        try {
            // getDeclaredMethod only finds methods declared on the runtime class itself, not
            // inherited ones, so a getter defined only in a superclass is treated as missing.
            method = c.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return (int) method.invoke(instance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }

        return 0;
    }

    /**
     * Returns the method's result, or null when reflection fails; callers treat null as "not
     * available".
     */
    public static Object invokeObjectMethod(Object instance, String methodName) {
        Class<?> c = instance.getClass();
        Method method;

        try {
            method = c.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(instance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return null;
    }

    /**
     * Returns -1 on reflection failure, unlike invokeIntMethod's 0. A null or non-numeric result
     * is not caught: it throws NullPointerException or NumberFormatException to the caller.
     */
    public static int invokeParsedIntMethod(Object instance, String methodName) {
        Class<?> c = instance.getClass();
        Method method;

        try {
            method = c.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return Integer.parseInt(method.invoke(instance).toString());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return -1;
    }
}
