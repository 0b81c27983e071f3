/*
 * Keeps the map's configuration files in the local hwcf directory current, first from bundled
 * assets and then from a single server check. copyBundledConfigs seeds the directory and
 * overwrites it when the stored SDK version is older than the bundled one. checkConfigUpdate sends
 * the name and version of each known file, then stages MD5-verified replacements as temp files on
 * a background task. It then renames them into place, notifies observers with each local file
 * name, saves the version list through ConfigFileList and re-reads sdk_config.json for GPS
 * sampling settings. The per-file versions and SDK version kept in Prefs link the steps across
 * runs.
 */
package com.didi.map.overlay;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.MD5;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.Prefs;
import com.didi.map.common.utils.AssetsUtils;
import com.didi.map.common.utils.FailureReporter;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.constant.MapParamConstant;
import com.didi.map.core.base.impl.MapEngineWrapper;
import com.didi.map.outer.map.MapDebugView;
import com.didi.sdk.apm.SystemUtils;
import com.didi.util.NavLog;
import com.google.protobuf.InvalidProtocolBufferException;

import didi_map_config_proto.DidiMapConfigProtoMapConfig;
import didi_map_config_proto.DidiMapConfigProtoMapConfig.MapDataFile;
import didi_map_config_proto.DidiMapConfigProtoMapConfig.MapDataInfo;
import didi_map_config_proto.DidiMapConfigProtoMapConfig.MapDataUpdateReq;
import didi_map_config_proto.DidiMapConfigProtoMapConfig.MapDataUpdateRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从hwcf目录中读取地图的配置文件，如果没有就从assets中拷贝。
 */
public class MapConfigHelper extends Observable {

    /**
     * Set by the first checkConfigUpdate call and never cleared in this class, so later calls
     * return at once and the update runs at most once per process.
     */
    private static boolean updateStarted = false;
    /**
     * Appended to a file's server name to form the staging file that onPostExecute later renames
     * to the local name, so the write and the rename must use the same suffix.
     */
    private final String tempFileSuffix = "map_temp_uffix_name";
    private static MapConfigHelper instance = null;

    private MapConfigHelper() {

    }

    /**
     * Creates the single instance under the class lock; observers must be registered on this
     * instance, because the update result notifies through getInstance().
     */
    public static MapConfigHelper getInstance() {
        synchronized (MapConfigHelper.class) {
            if (instance == null) {
                instance = new MapConfigHelper();
            }
        }
        return instance;
    }

    /**
     * 应用sdk配置中的gps采点参数
     */
    private static void applyOmegaGpsConfig(Context context, JSONObject sdkConfigObj) {
        // The interval is read first, so if the span key is missing the interval is already saved
        // when JSONException stops the second call, while a missing interval skips both.
        try {
            Prefs prefs = Prefs.getInstance(context);
            //发送间隔
            prefs.setGpsStateInterval(sdkConfigObj.getInt("omega_gps_state_interval"));
            //周期
            prefs.setGpsStateSpan(sdkConfigObj.getInt("omega_gps_state_span"));
        } catch (JSONException e) {
            // 配置缺失时忽略
        }

    }

    /**
     * 判断SDK版本是否变化，需要用assets中的默认配置覆盖本地配置
     */
    private static boolean needsDefaultCopy(Prefs prefs) {
        if (StringUtil.isEmpty("5609")) {
            return false;
        }
        // The comparison is lexicographic and ignores case, not numeric: a stored "5500" gives
        // "5609".compareToIgnoreCase("5500") > 0, so the defaults are copied again; a stored
        // "5609" gives 0 and keeps local files.
        String currentVersion = prefs.getSdkVersion();
        //查看SDK版本是否需要更新，若判断为需要更新，清空SDK配置并复制默认app的asset配置
        if (StringUtil.isEmpty(currentVersion)
                || "5609".compareToIgnoreCase(currentVersion) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Must run before ConfigFileList is built, because it records the SDK version that
     * ConfigFileList's own needsDefaultCopy check reads; a null context does nothing.
     */
    public final void copyBundledConfigs(Context context) {
        if (context == null) {
            return;
        }
        SystemUtil.init(context);
        Prefs prefs = Prefs.getInstance(context);
        // After an SDK upgrade, every bundled file overwrites the local copy; otherwise local
        // files, which may hold server updates, are kept and only missing ones are copied.
        if (needsDefaultCopy(prefs)) {
            // The third argument is the file name in hwcf, the fourth the asset name; the third is
            // what ConfigFileList.toLocalFileName yields for the fourth, which keeps server
            // updates and bundled copies at the same path.
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "rtt_config.json", "rtt_config.json");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "sdk_config.json", "sdk_config.json");
            // The driver and passenger builds ship different mpcf assets, but both land on the
            // same local name "mpcf.dt".
            if (MapParamConstant.isDriver) {
                AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "mpcf.dt", "mpcf_driver2018.dt");
            } else {
                AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "mpcf.dt", "mpcf_passenger2018.dt");
            }
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_dk.dcf", "p_ic_dk.dcf");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_dk.png", "p_ic_dk.png");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic.dcf", "p_ic.dcf");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic.png", "p_ic.png");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_nv.dcf", "p_ic_nv.dcf");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_nv.png", "p_ic_nv.png");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "map.pak", "map.pak");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "mpcfv2.dt", "mpcfv2_driver.dt");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_dkv2.dcf", "p_ic_dkv2_driver.dcf");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_dkv2.png", "p_ic_dkv2_driver.png");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_nvv2.dcf", "p_ic_nvv2_driver.dcf");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_nvv2.png", "p_ic_nvv2_driver.png");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_icv2.dcf", "p_icv2_driver.dcf");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_icv2.png", "p_icv2_driver.png");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "mpcfpb.dt", "mpcfpb_driver.dt");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_1.dcf", "p_ic_1_driver.dcf");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_dk_1.dcf", "p_ic_dk_1_driver.dcf");
            AssetsUtils.replaceWithCustomizedAsset(context, prefs.getHwcfDir(), "p_ic_nv_1.dcf", "p_ic_nv_1_driver.dcf");
            HWLog.info(1, "keepnv", "MapConfigHelper copy from default");
            // Recorded only after all copies, so on the next start needsDefaultCopy is false and
            // the else branch keeps the existing files.
            prefs.setSdkVersion("5609");
        } else {
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "rtt_config.json", "rtt_config.json");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "sdk_config.json", "sdk_config.json");
            if (MapParamConstant.isDriver) {
                // Only the mpcf file goes through the customized-asset copy in this branch; the
                // rest use the plain copy, matching the overwrite branch's pairing of names.
                AssetsUtils.copyCustomizedAssetIfAbsent(context, prefs.getHwcfDir(), "mpcf.dt", "mpcf_driver2018.dt");
            } else {
                AssetsUtils.copyCustomizedAssetIfAbsent(context, prefs.getHwcfDir(), "mpcf.dt", "mpcf_passenger2018.dt");
            }
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_dk.dcf", "p_ic_dk.dcf");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_dk.png", "p_ic_dk.png");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic.dcf", "p_ic.dcf");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic.png", "p_ic.png");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_nv.dcf", "p_ic_nv.dcf");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_nv.png", "p_ic_nv.png");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "map.pak", "map.pak");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "mpcfv2.dt", "mpcfv2_driver.dt");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_dkv2.dcf", "p_ic_dkv2_driver.dcf");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_dkv2.png", "p_ic_dkv2_driver.png");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_nvv2.dcf", "p_ic_nvv2_driver.dcf");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_nvv2.png", "p_ic_nvv2_driver.png");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_icv2.dcf", "p_icv2_driver.dcf");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_icv2.png", "p_icv2_driver.png");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "mpcfpb.dt", "mpcfpb_driver.dt");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_1.dcf", "p_ic_1_driver.dcf");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_dk_1.dcf", "p_ic_dk_1_driver.dcf");
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "p_ic_nv_1.dcf", "p_ic_nv_1_driver.dcf");

        }
    }

    /**
     * Builds a protobuf request from the known file versions and posts it to the config URL off
     * the caller's thread; only the first call per process gets past the guard.
     */
    public void checkConfigUpdate(final Context context, final Prefs prefs)
    {
        synchronized (MapConfigHelper.class) {
            if (updateStarted == true) return;
            updateStarted = true;
        }

        //给接口传上自己的设备信息
        final ConfigFileList configFileList = new ConfigFileList(prefs);
        MapDataUpdateReq.Builder builder = MapDataUpdateReq.newBuilder();
        // Each known file is reported by its server-side name with its current version, so the
        // server can return only the files that are newer.
        for (Map.Entry<String, FileEntry> element : configFileList.entries.entrySet()) {
            MapDataInfo mapDataInfo = MapDataInfo.newBuilder().setName(element.getKey())
                    .setVersion(element.getValue().version).setMethod(1).build();
            builder.addLocalDatas(mapDataInfo);
        }
        String imeiString = MapUtil.getDDFP();
        // A null or empty device fingerprint is replaced by "test" so the request always carries a
        // non-empty IMEI field.
        if(imeiString == null || imeiString.length() == 0){
            imeiString = "test";
        }
        MapDataUpdateReq req = builder.setSdkVersion("0.0.5")
                .setImei(imeiString).setDevice("andriod ").build();

        /**********************第一步：通过网络获取配置*******************************/
        final String url = HostConstant.getCONFIG_UPDATE_URL();
        // doInBackground reads its inputs by position, so execute must pass the URL, the request
        // bytes and the file list in exactly this order.
        new MapTask() {
            ConfigFileList files;

            @Override
            protected Object doInBackground(Object[] objects) {
                try{
                    // The list is kept in a field so that onPostExecute works on the same entries
                    // whose remoteFile was set here.
                    files = (ConfigFileList) objects[2];
                    byte[] reqBuffer = (byte[]) objects[1];
                    String strUrl = (String) objects[0];
                    NavLog.log("checkConfigUpdate url");
                    NetUtil.NetResponse responseBody = NetUtil.doPost(strUrl, reqBuffer);
                    MapDataUpdateRes mapDataUpdateRes = null;

                    // A missing or zero-length body is reported and ends the task with null, which
                    // makes onPostExecute skip renaming, saving and the SDK config reload.
                    if(responseBody == null || responseBody.bytResponse == null || responseBody.bytResponse.length == 0) {
                        FailureReporter.report("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                                "reponse data is Null", strUrl, 3);
                        String description = "doPost failed:"+strUrl;
                        SystemUtils.log(5, "navsdk", description, null);
                        return null;
                    }
                    try {
                        mapDataUpdateRes = MapDataUpdateRes.parseFrom(responseBody.bytResponse);
                    } catch (InvalidProtocolBufferException e) {
                        FailureReporter.report("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                                "reponse parse error", strUrl, 3);
                        e.printStackTrace();
                    }
                    // A parse failure leaves the response null here and ends the task the same way
                    // as an empty body.
                    if (mapDataUpdateRes == null) return null;

                    // Any non-zero ret code from the server is treated as failure and nothing is
                    // staged.
                    if (mapDataUpdateRes.getRet() != 0){
                        FailureReporter.report("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                                "parse result data is Null", strUrl, 3);
                        return null;
                    }
                    List<MapDataFile> updateFilesList = mapDataUpdateRes.getUpdateFilesList();

                    // Server files are matched against entries by name; names not in the list are
                    // ignored, so only files seeded by ConfigFileList or stored in Prefs can be
                    // updated.
                    for (MapDataFile updateFile : updateFilesList) {
                        //获取需要更换的文件
                        FileEntry entry = files.entries.get(updateFile.getName());

                        if (entry != null) {
                            //获取文件Byte数据
                            byte[] buffer = updateFile.getFilebody().toByteArray();
                            //计算数据的md5
                            String localMd5 = MD5.md5Hex(buffer);
                            try {
                                // The MD5 of the received body is compared case-insensitively with
                                // the server's value, so "ABC1" and "abc1" match; on a mismatch
                                // nothing is written and the old file stays in use.
                                if (localMd5.toLowerCase().equals(updateFile.getMd5().toLowerCase())) {
                                    // Written under the staging name rather than the real one, so
                                    // a file the map reads is replaced only by the later rename.
                                    AssetsUtils.writeBytesToFile(files.prefs.getHwcfDir(), entry.fileName + tempFileSuffix, buffer);  //replace real file later
                                    NavLog.d("navsdk", "update config file :" + updateFile.getName());

                                    // Marks the entry as staged; onPostExecute takes its version
                                    // and md5 from this after a successful rename.
                                    entry.remoteFile = updateFile;
                                } else {
                                    FailureReporter.report("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                                            "failed by md5 md5 calc by data is:"+localMd5+",md5 server return is:"
                                                    +updateFile.getMd5()
                                                    +",when update config file :" + files.prefs.getHwcfDir(), strUrl, 3);

                                    NavLog.d("navsdk", "failed by md5 md5 calc by data is:"+localMd5+",md5 server return is:"
                                            +updateFile.getMd5()
                                            +",when update config file :" + files.prefs.getHwcfDir());
                                }
                            } catch (Exception e) {
                                FailureReporter.report("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                                        "exception:"+ e.getMessage(), strUrl, 3);
                                e.printStackTrace();
                            }
                        }

                    }
                }catch (Exception e){
                    FailureReporter.report("NAV_NET_FAILED", "MapConfigHelper checkConfigUpdate",
                            "exception:"+ e.getMessage(), url, 3);
                    e.printStackTrace();
                }
                // Returning the non-null list signals onPostExecute to apply staged files, even if
                // some files failed their checks.
                return files;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A null result means the request or response failed; the stored versions and
                // files stay unchanged.
                if(result == null){
                    return;
                }
                for (Map.Entry<String, FileEntry> element : files.entries.entrySet()) {
                    FileEntry entry = element.getValue();
                    try
                    {
                        // Entries with nothing staged keep their version and are still saved
                        // below.
                        if (entry.remoteFile == null) continue;
                        String localFileName = ConfigFileList.toLocalFileName(entry.fileName);
                        // Only a successful rename commits the new version and md5; if it fails
                        // the entry keeps its old version and the server offers the file again
                        // next time.
                        if (AssetsUtils.renameFile(files.prefs.getHwcfDir(), entry.fileName + tempFileSuffix, localFileName)) {
                            entry.version = entry.remoteFile.getVersion();
                            entry.md5 = entry.remoteFile.getMd5();
                            entry.remoteFile = null;

                            // setChanged must come first or Observable does not notify; observers
                            // receive the local file name, e.g. "mpcf.dt" for
                            // "mpcf_driver2018.dt".
                            MapConfigHelper.getInstance().setChanged();
                            MapConfigHelper.getInstance().notifyObservers(localFileName);
                            HWLog.info(1, "keepnv", "MapConfigHelper update success"+entry.toString()+"localFileName="+localFileName);

                            //统计成功
                            Check.markSuccess("\u5e95\u56fe\u914d\u7f6e\u66f4\u65b0");
                        }
                    }catch (Exception e){

                        //统计错误
                        Check.markFailure("\u5e95\u56fe\u914d\u7f6e\u66f4\u65b0");
                        e.printStackTrace();
                        HWLog.error(1, "MapConfigHelper", "error=" + e.getMessage());
                    }
                }
                // Saves every entry, updated or not, so the next request reports the new versions;
                // the SDK config is then reloaded in case sdk_config.json was replaced.
                files.save();
                //加载sdk配置
                loadSdkConfig(context, files.prefs);
            }
        }.execute(url,req.toByteArray(),configFileList);
    }

    /**
     * One config file's server name, version and md5, stored in Prefs as the text
     * "name,version,md5".
     */
    static class FileEntry {
        /**
         * Starts as the flag from defaultFileFlags for seeded files and becomes the server version
         * after an update.
         */
        int version = 0;
        String fileName;
        String md5;

        /**
         * Holds a verified download between staging and rename; null when nothing is pending.
         */
        public DidiMapConfigProtoMapConfig.MapDataFile remoteFile = null;

        /**
         * Splits on commas, so "p_ic.png,3,ab12" gives name "p_ic.png", version 3 and md5 "ab12";
         * missing parts keep their defaults and empty input changes nothing.
         */
        public final void parse(String item) {
            if (item == null || item.length() == 0)
                return;
            String[] parts = item.split(",");
            if (parts.length > 0)
                this.fileName = parts[0];
            if (parts.length >= 2) {
                try {
                    // A non-numeric version is logged and leaves the version at its default of 0.
                    this.version = Integer.parseInt(parts[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (parts.length >= 3)
                this.md5 = parts[2];
        }

        /**
         * Produces the same comma form that parse reads, which is how save writes entries to
         * Prefs.
         */
        @Override
        public String toString() {
            String tranlatedName = fileName;
            return tranlatedName + "," + version + "," + md5;
        }
    }

    /**
     * Builds the set of updatable files keyed by server name: built-in defaults first, then stored
     * entries from Prefs, which replace defaults with the same name.
     */
    static class ConfigFileList {
        HashMap<String, FileEntry> entries = new HashMap<>();
        Prefs prefs;
        /**
         * These static arrays are shared by every instance and are rewritten by the constructor,
         * so their contents depend on the role and resource-pack flags at construction time.
         */
        static final String[] defaultFileNames = new String[]{"mpcf_passenger2018.dt", "p_ic.png", "p_ic_nv.png", "p_ic_dk.png", "sdk_config.json",
                "mpcfv2_driver.dt", "p_ic_dkv2_driver.dcf", "p_ic_dkv2_driver.png", "p_ic_nvv2_driver.dcf","p_ic_nvv2_driver.png", "p_icv2_driver.dcf", "p_icv2_driver.png",
                "mpcfpb_driver.dt", "p_ic_1_driver.dcf", "p_ic_dk_1_driver.dcf", "p_ic_nv_1_driver.dcf"};
        /**
         * Used as each default entry's starting version, paired by index with defaultFileNames;
         * index 0 is set to 1 by the constructor in both branches.
         */
        static final int[] defaultFileFlags = new int[]{0, 2, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        ConfigFileList(Prefs prefs) {
            // Slot 0 gets the role's mpcf name; passengers also get passenger names in slots 12 to
            // 15, while drivers keep the driver names from the initializer.
            if (MapParamConstant.isDriver) {
                defaultFileNames[0] = "mpcf_driver2018.dt";
                defaultFileFlags[0] = 1;
            } else {
                defaultFileNames[0] = "mpcf_passenger2018.dt";
                defaultFileFlags[0] = 1;

                defaultFileNames[12] = "mpcfpb_passenger.dt";
                defaultFileNames[13] = "p_ic_1_passenger.dcf";
                defaultFileNames[14] = "p_ic_dk_1_passenger.dcf";
                defaultFileNames[15] = "p_ic_nv_1_passenger.dcf";
            }

            // With the resource pack enabled, slots 1 to 3 track the .dcf files instead of the
            // .png ones.
            if(MapEngineWrapper.resPackEnabled) {
                defaultFileNames[1] = "p_ic.passenger.dcf";
                defaultFileNames[2] = "p_ic_nv2018.dcf";
                defaultFileNames[3] = "p_ic_dk2018.dcf";
            }

            this.prefs = prefs;
            // Seeds every default before prefs is checked, so even with null prefs the request
            // lists all defaults.
            for (int i = 0; i < defaultFileNames.length; i++) {
                this.addEntry(defaultFileNames[i], defaultFileFlags[i]);
            }
            if (this.prefs == null) {
                return;
            }
            // After an SDK upgrade the stored versions are cleared and the defaults stay, which
            // matches the assets just copied by copyBundledConfigs.
            if (needsDefaultCopy(prefs)) {
                Set<String> set = new HashSet<>();
                this.prefs.setMapConfigInfo(set);
                return;
            }

            // A stored entry replaces the default of the same name, e.g. a stored
            // "sdk_config.json,5,…" overrides the seeded version 2.
            Set<String> filesInfos = prefs.getMapConfigInfo();
            if (filesInfos == null) return;
            for (String item : filesInfos) {
                FileEntry entry = new FileEntry();
                NavLog.d("keepnv", "read file cfg:" + item);
                entry.parse(item);
                this.entries.put(entry.fileName, entry);
            }
        }

        // 把服务端文件名映射为本地文件名
        static String toLocalFileName(String fileName) {
            if (fileName.equals("mpcf_driver2018.dt") || fileName.equals("mpcf_passenger2018.dt")) {
                return "mpcf.dt";
            }
            else if (fileName.equals("p_ic.passenger.dcf")) {
                return "p_ic.dcf";
            }
            else if(fileName.equals("p_ic_dk2018.dcf")){
                return "p_ic_dk.dcf";
            }
            else if(fileName.equals("p_ic_nv2018.dcf")){
                return "p_ic_nv.dcf";
            }else if(fileName.equals("mpcfv2_driver.dt")){
                return "mpcfv2.dt";
            }else if(fileName.equals("p_ic_dkv2_driver.dcf")){
                return "p_ic_dkv2.dcf";
            }else if(fileName.equals("p_ic_dkv2_driver.png")){
                return "p_ic_dkv2.png";
            }else if(fileName.equals("p_ic_nvv2_driver.dcf")){
                return "p_ic_nvv2.dcf";
            }else if(fileName.equals("p_ic_nvv2_driver.png")){
                return "p_ic_nvv2.png";
            }else if(fileName.equals("p_icv2_driver.dcf")){
                return "p_icv2.dcf";
            }else if(fileName.equals("p_icv2_driver.png")){
                return "p_icv2.png";
            }else if(fileName.equals("mpcfpb_driver.dt") || fileName.equals("mpcfpb_passenger.dt")) {
                return "mpcfpb.dt";
            }else if(fileName.equals("p_ic_1_driver.dcf") || fileName.equals("p_ic_1_passenger.dcf")) {
                    return "p_ic_1.dcf";
            }else if(fileName.equals("p_ic_dk_1_driver.dcf") || fileName.equals("p_ic_dk_1_passenger.dcf")) {
                    return "p_ic_dk_1.dcf";
            }else if(fileName.equals("p_ic_nv_1_driver.dcf") || fileName.equals("p_ic_nv_1_passenger.dcf")) {
                    return "p_ic_nv_1.dcf";
            }
            // Names with no local alias, such as "sdk_config.json" or "p_ic.png", are used
            // unchanged.
            return fileName;
        }

        /**
         * The flag is stored as the entry's version, so a seeded file is reported to the server
         * with that number until it is updated.
         */
        private void addEntry(String filename, int flags) {
            FileEntry entry = new FileEntry();
            entry.fileName = filename;
            entry.version = flags;
            entries.put(filename, entry);
        }

        /**
         * Replaces the whole stored set with the current entries and tells the debug view that the
         * config file list changed; with null prefs nothing is saved.
         */
        final void save() {
            if (prefs == null) return;
            Set<String> set = new HashSet<>();

            for (HashMap.Entry<String, FileEntry> element : entries.entrySet()) {
                set.add(element.getValue().toString());
            }
            MapDebugView.notifiedDebugView("type_config_files", null);
            prefs.setMapConfigInfo(set);
        }

    }

    /**
     * 打开一个json文件读流，判断是哪一个版本的json文件，并从jsonObject中赋值给sdk_config
     */
    private static void loadSdkConfig(Context context, Prefs prefs) {
        InputStreamReader reader = null;

        try {
            // The file is read from the hwcf directory, where updates were renamed into place, not
            // from assets.
            reader = new InputStreamReader(new FileInputStream(new File(prefs.getHwcfDir(), "sdk_config.json")));
        } catch (FileNotFoundException e) {

            //如果文件不存在，拷贝文件
            reader = null;
            // When the file is missing it is copied from assets, but this call still returns
            // without parsing; the settings are applied the next time this method runs.
            AssetsUtils.copyAssetIfAbsent(context, prefs.getHwcfDir(), "sdk_config.json", "sdk_config.json");
        }

        if(reader ==  null) {
            //如果找不到文件，则放弃对文件的解析。
            return;
        }

        try {
            String str = new String();
            char buf[] = new char[1024];

            int count = 0;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // chars is appended until the whole file is in str.
            while ((count = reader.read(buf, 0, 1024)) >= 0) {
                str += new String(buf, 0, count);
            }
            JSONObject jsonObject = new JSONObject(str);
            // org.json throws JSONException when "sdk_cfg" is absent, which the catch below logs
            // before the method ends.
            JSONArray jsonArray = (JSONArray) jsonObject.getJSONArray("sdk_cfg");
            if (jsonArray == null) {
                return;
            }
            int iChildNodeCount = jsonArray.length();
            for (int i = 0; i < iChildNodeCount; ++i) {
                JSONObject childObject = jsonArray.getJSONObject(i);
                //如果更新版本与sdk版本匹配
                JSONArray jsonArrayVersion = childObject.getJSONArray("version_android");
                if(jsonArrayVersion.length() >= 2){
                    String startVersion = jsonArrayVersion.getString(0);
                    String endVersion = jsonArrayVersion.getString(1);
                    // Versions are compared as strings against "0.0.5", inclusive at both ends:
                    // ["0.0.1","0.0.9"] matches, since "0.0.5" sorts between them, while "0.0.10"
                    // sorts below "0.0.5" because '1' < '5'.
                    if( startVersion != null && endVersion != null && "0.0.5".compareTo(startVersion)>=0 &&  "0.0.5".compareTo(endVersion) <= 0)
                    {
                        applyOmegaGpsConfig(context, childObject);
                    }
                }else if(jsonArrayVersion.length() == 1)
                {
                    String startVersion = jsonArrayVersion.getString(0);
                    // A single-element version array is an open-ended range starting at that
                    // version; each matching child applies its settings in order, so later matches
                    // overwrite earlier ones.
                    if( startVersion != null && "0.0.5".compareTo(startVersion)>=0 )
                    {
                        applyOmegaGpsConfig(context, childObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed whether parsing succeeded or threw.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
