/*
 * Stores map and navigation settings in a private SharedPreferences file, one key per setting,
 * plus whole setting snapshots kept as Base64 text of Java-serialized MapSettingData under
 * caller-chosen keys. Each instance creates one editor at construction. Every setter writes
 * through that editor and flushes at once, and each getter falls back to a fixed default when its
 * key is absent. Server responses go through conInfoToSettingData, which turns server codes into
 * this class's constants, then into updateStringData; getSettingData reverses that encoding.
 * getDefaultMapSettingData instead builds a snapshot from the individual keys.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.Response;
import com.didi.sdk.apm.SystemUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用来存储地图设置信息。
 */
public final class MapSettingPreferences {

    public final SharedPreferences prefs;

    /**
     * One editor is shared by every setter of this instance, so pending puts build up in it until
     * applyEdits or a commit flushes them; any put still pending is flushed along with the next
     * setter's write.
     */
    public final SharedPreferences.Editor editor;

    /**
     * Key name exposed to callers; this class itself never reads or writes it.
     */
    public static final String MAP_NAV_SELECTED_NO_REMEMBER = "map_setting_nav_selected_no_remember";

    /**
     * Values stored under map_setting_night_mode; conInfoToSettingData translates the server's
     * night codes into these, so stored numbers differ from the server's numbers.
     */
    public static final int MAP_NIGHT_MODE_AUTO = 1;
    public static final int MAP_NIGHT_MODE_ALL_DAY = 2;
    public static final int MAP_NIGHT_MODE_ALL_NIGHT = 3;

    /**
     * NORTH is derived as FOLLOW + 1, so it equals 2.
     */
    public static final int MAP_NAVIGATION_DIRECTION_FOLLOW = 1;
    public static final int MAP_NAVIGATION_DIRECTION_NORTH = MAP_NAVIGATION_DIRECTION_FOLLOW + 1;

    /**
     * DETAIL (0) is what getTTSBroadcastType returns when nothing has been stored.
     */
    public static final int NAV_TTS_BROADCAST_TYPE_DETAIL = 0;
    public static final int NAV_TTS_BROADCAST_TYPE_BRIEF = 1;
    public static final int NAV_TTS_BROADCAST_TYPE_MUTE = 2;

    /**
     * SENSOR is the value getScreenOrientation returns when the key is unset.
     */
    public static final int MAP_SCREEN_ORIENTATION_SENSOR = 1;

    public static final int MAP_SCREEN_ORIENTATION_PORTRAIT = 2;//vertical

    public static final int MAP_SCREEN_ORIENTATION_LANDSCAPE = 3;
    public static final int TYPE_BUSINESS_LOW_CAR = 101;
    public static final int TYPE_BUSINESS_HIGH_CAR = 102;

    /**
     * The file name ends with the given type, so a type of 101 opens
     * map_setting_driver_configbiz101; different types and the untyped constructor never share
     * keys.
     */
    public MapSettingPreferences(Context context, int type) {
        this.prefs = SystemUtils.getSharedPreferences(
                context.getApplicationContext(), "map_setting_driver_configbiz" + type,
                Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Uses the fixed file map_setting_driver_config, separate from every typed file.
     */
    public MapSettingPreferences(Context context) {
        this.prefs = SystemUtils.getSharedPreferences(
                context.getApplicationContext(), "map_setting_driver_config",
                Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Flushes everything pending in the shared editor with apply, which returns before the write
     * reaches disk; most setters end with this call.
     */
    public final void applyEdits() {
        editor.apply();
    }

    /**
     * 默认开启导航设置
     *
     * @param b true为默认开启一键导航；false为默认关闭一键导航
     */
    public void setDefaultOpenNavigation(boolean b) {
        // This null check guards every setter; when it fails the value is dropped without any
        // error.
        if (editor != null) {
            editor.putBoolean("map_setting_open_nav", b);
            applyEdits();
        }
    }

    /**
     * 获取默认是否开启一键导航
     */
    public boolean getDefaultOpenNavigation() {
        boolean defaultValue = false;
        // Yields false both when prefs is null and when the key was never written.
        return (prefs != null && prefs.getBoolean("map_setting_open_nav",
                defaultValue));
    }

    /**
     * 默认开启行程导航设置
     *
     * @param b true为默认开启一键导航；false为默认关闭一键导航
     */
    public void setDefaultOpenSendNavigation(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_open_send_nav", b);
            applyEdits();
        }
    }

    /**
     * 获取默认是否开启行程一键导航
     */
    public boolean getDefaultOpenSendNavigation() {
        boolean defaultValue = false;
        // Unset reads as false, the same as the one-key navigation flag above.
        return (prefs != null && prefs.getBoolean("map_setting_open_send_nav",
                defaultValue));
    }

//     =========================narrow path start=============

    /**
     * 优化小路
     */
    public void setExploreway(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_exploreWay", b);
            applyEdits();
        }
    }

    /**
     * 获取优化小路是否打开
     */
    public boolean getExploreWay() {
        // Unlike most boolean settings here, a never-written key reads as true; a null prefs still
        // yields false because the && short-circuits.
        boolean defaultValue = true;
        return (prefs != null && prefs.getBoolean("map_setting_exploreWay", defaultValue));
    }

//  =========================narrow path end=============

    //  =========================map night mode start=============

    /**
     * 用于设置地图夜间模式
     *
     * @param mode 详查{@link #MAP_NIGHT_MODE_AUTO}<br>
     *             {@link #MAP_NIGHT_MODE_ALL_DAY}<br>
     *             {@link #MAP_NIGHT_MODE_ALL_NIGHT}<br>
     */
    public void setMapNightMode(int mode) {
        if (editor != null) {
            editor.putInt("map_setting_night_mode", mode);
            applyEdits();
        }
    }

    /**
     * 获取地图是否是夜间模式
     *
     * @return 返回值详查{@link #MAP_NIGHT_MODE_AUTO}<br>
     * {@link #MAP_NIGHT_MODE_ALL_DAY}<br>
     * {@link #MAP_NIGHT_MODE_ALL_NIGHT}<br>
     */
    public int getMapNightMode() {
        int nightMode = MAP_NIGHT_MODE_AUTO;
        // Unset or null prefs both give AUTO (1).
        return prefs != null ? prefs.getInt("map_setting_night_mode", nightMode)
                : MAP_NIGHT_MODE_AUTO;
    }

    //  =========================map night mode end=============


    //  =========================map navigation direction start=============

    /**
     * 设置导航方向
     *
     * @param direction 详查{@link #MAP_NAVIGATION_DIRECTION_FOLLOW}<br>
     *                  {@link #MAP_NAVIGATION_DIRECTION_NORTH}<br>
     */
    public void setNavigationDirection(int direction) {
        if (editor != null) {
            editor.putInt("map_setting_navigation_direction", direction);
            applyEdits();
        }
    }

    /**
     * 获取地图导航的方向
     *
     * @return 返回值(int)详查{@link #MAP_NAVIGATION_DIRECTION_FOLLOW}<br>
     * {@link #MAP_NAVIGATION_DIRECTION_NORTH}<br>
     */
    public int getNavigationDirection() {
        int defaultValue = MAP_NAVIGATION_DIRECTION_FOLLOW;
        // Unset or null prefs both give FOLLOW (1).
        return prefs != null ? prefs.getInt("map_setting_navigation_direction",
                defaultValue) : MAP_NAVIGATION_DIRECTION_FOLLOW;
    }

    //  =========================map navigation direction end=============


    //  =========================route traffic start=============

    /**
     * 用于是否开启路况设置
     *
     * @param b true为开启路况，false为关闭路况
     */
    public void setOpenRouteTraffic(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_route_traffic_new", b);
            applyEdits();
        }
    }

    /**
     * 获取是否开启路况
     *
     * @return true为开启路况；false为关闭路况
     */
    public boolean getOpenRouteTraffic() {
        // Traffic defaults to on: an unset key reads as true.
        boolean defaultValue = true;
        return (prefs != null && prefs.getBoolean("map_setting_route_traffic_new",
                defaultValue));

    }

//    =========================route traffic End=============


    //    =========================open guide lineStart=============

    /**
     * 用于是否开启引导线
     *
     * @param b true为开启引导线，false为关闭引导线
     */
    public void setOpenGuideLine(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_route_guide_line", b);
            applyEdits();
        }
    }

    /**
     * 获取是否开启引导线
     *
     * @return true为开启引导线；false为关闭引导线
     */
    public boolean getOpenGuideLine() {
        // Guide line defaults to off when the key is unset.
        boolean defaultValue = false;
        return (prefs != null && prefs.getBoolean("map_setting_route_guide_line",
                defaultValue));
    }

//   =========================open guide lineEnd=============

    //   =========================TTS broadcastStart=============

    /**
     * 用于播报tts类型设置
     *
     * @param type {@link #NAV_TTS_BROADCAST_TYPE_BRIEF},
     *             {@link #NAV_TTS_BROADCAST_TYPE_DETAIL},
     *             {@link #NAV_TTS_BROADCAST_TYPE_MUTE}
     * @return 编辑器可用时返回true，否则false
     */
    public boolean setTTSBroadcastType(int type) {
        // The only setter that reports an outcome: true once the write is queued, false when there
        // is no editor.
        if (editor != null) {
            editor.putInt("nav_tts_broadcast_type", type);
            applyEdits();
            return true;
        }
        return false;
    }

    /**
     * 获取播报tts的类型
     *
     * @return {@link #NAV_TTS_BROADCAST_TYPE_BRIEF},
     * {@link #NAV_TTS_BROADCAST_TYPE_DETAIL},
     * {@link #NAV_TTS_BROADCAST_TYPE_MUTE}
     */
    public int getTTSBroadcastType() {
        int defaultValue = NAV_TTS_BROADCAST_TYPE_DETAIL;
        return prefs != null ? prefs.getInt("nav_tts_broadcast_type",
                defaultValue) : NAV_TTS_BROADCAST_TYPE_DETAIL;
    }
//   =========================TTS broadcastEnd=============

    //   =========================flag screen orientation start=============

    /**
     * 设置界面显示模式
     *
     * @param type {@link #MAP_SCREEN_ORIENTATION_SENSOR}<br>
     *             {@link #MAP_SCREEN_ORIENTATION_PORTRAIT}<br>
     *             {@link #MAP_SCREEN_ORIENTATION_LANDSCAPE}<br>
     */
    public void setScreenOrientation(int type) {
        if (editor != null) {
            editor.putInt("map_setting_screen_orientation", type);
            applyEdits();
        }
    }

    /**
     * 获取界面的显示模式
     *
     * @return 显示模式
     */
    public int getScreenOrientation() {
        // Unset or null prefs both give SENSOR (1).
        int defaultValue = MAP_SCREEN_ORIENTATION_SENSOR;
        return prefs != null ? prefs.getInt("map_setting_screen_orientation",
                defaultValue) : MAP_SCREEN_ORIENTATION_SENSOR;
    }

//   =========================flag screen orientation end=============

    //   =========================close auto full nav start=============//
    public void setFlagCloseAutoFullNavByUser() {
        // One-way flag: nothing here stores false, and only clearAllSettings removes it.
        if (editor != null) {
            editor.putBoolean("flag_CLOSE_auto_full_nav_by_user", true);
            applyEdits();
        }
    }

    public boolean getFlagCloseAutoFullNavByUser() {
        return (prefs != null && prefs.getBoolean("flag_CLOSE_auto_full_nav_by_user", false));
    }
    //   =========================close auto full nav end=============//

    //   =========================map_setting_nav_selected start=============
    public void setNavSelectedPath(String type) {
        if (editor != null) {
            editor.putString("map_setting_nav_selected", type);
            applyEdits();
        }
    }

    public String getNavSelectedPath() {
        // An empty string means no selection; getDefaultMapSettingData copies this value into
        // naviType.
        return prefs != null ? prefs.getString("map_setting_nav_selected", "") : "";
    }
    //   =========================map_setting_nav_selected end=============

    //   =========================NavVoice start=============

    /**
     * 用于语音包设置
     *
     * @param b true为播报语音；false为不播报
     */
    public void setNavVoice(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_navigation_voice", b);
            applyEdits();
        }
    }

    public boolean getNavVoice() {
        // Voice playback defaults to on when the key is unset.
        boolean defaultValue = true;
        return (prefs != null && prefs.getBoolean("map_setting_navigation_voice",
                defaultValue));
    }
//   =========================NavVoice end=============

    //   =========================window show start=============

    /**
     * 用于是否开启悬浮窗
     *
     * @param b true为开启悬浮窗，false关闭悬浮窗
     */
    public void setWindowShow(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_window_show", b);
            applyEdits();
        }
    }

    public boolean getWindowShow() {
        // The floating window defaults to off when the key is unset.
        boolean defaultValue = false;
        return (prefs != null && prefs.getBoolean("map_setting_window_show",
                defaultValue));
    }
//   =========================window show End=============

    //   =========================isPlayTtsWhenCall start=============

    /**
     * 用于打电话是否允许播报语音
     *
     * @param b true为打电话语音可以播报；false为打电话语音不播报
     */
    public void setIsPlayTtsWhenCall(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_play_tts_when_call", b);
            applyEdits();
        }
    }

    public boolean getIsPlayTtsWhenCall() {
        // Speech during calls defaults to off when the key is unset.
        boolean defaultValue = false;
        return (prefs != null && prefs.getBoolean("map_setting_play_tts_when_call"
                , defaultValue));
    }
//   =========================isPlayTtsWhenCall end=============

    //   =========================path Preferenceg start=============

    /**
     * 路线偏好
     */
    public void setPathPreference(int type) {
        if (editor != null) {
            editor.putInt("map_setting_path_preference", type);
            applyEdits();
        }
    }

    public int getPathPreference() {
        // 0 when unset or when prefs is null; this class gives no meaning to any other value.
        int defaultValue = 0;
        return prefs != null ? prefs.getInt("map_setting_path_preference", defaultValue)
                : defaultValue;
    }
//   =========================path Preferenceg end=============

    //   =========================AudioFocusStyle path start=============

    /**
     * 用于设置音乐焦点处理类型
     *
     * @param style 音乐焦点处理类型
     */
    public void setAudioFocusStyle(int style) {
        if (editor != null) {
            editor.putInt("map_setting_audio_focus_style", style);
            applyEdits();
        }
    }

    public int getAudioFocusStyle() {
        // 0 when unset or when prefs is null, the same fallback as the route preference.
        int defaultValue = 0;
        return prefs != null ? prefs.getInt("map_setting_audio_focus_style",
                defaultValue) : defaultValue;
    }
//   =========================AudioFocusStyle path end=============

    //   =========================mjonavi start=============
    public void setMjoNavi(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_mjo_navi", b);
            applyEdits();
        }
    }

    public boolean getMjoNavi() {
        // Defaults to true when the key is unset.
        boolean defaultValue = true;
        return (prefs != null && prefs.getBoolean("map_setting_mjo_navi",
                defaultValue));

    }

    //   =========================mjonavi end=============

    //   =========================内部调试帮助类start=============
    public void setAutoMock(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_auto_mock", b);
            applyEdits();
        }
    }

    public boolean getAutoMock() {
        // Defaults to false when the key is unset.
        boolean defaultValue = false;
        return prefs != null && prefs.getBoolean("map_setting_auto_mock",
                defaultValue);

    }
    //   =========================内部调试帮助类end=============

    //   =========================语音辅助start=============

    public boolean getVoiceAssist() {
        // No setter in this class writes map_setting_voiceAssist, so this reads true unless the
        // key was written elsewhere or prefs is null.
        boolean defaultValue = true;
        return (prefs != null && prefs.getBoolean("map_setting_voiceAssist",
                defaultValue));
    }
    //   =========================语音辅助end=============

    //   =========================路线规划订单start=============

    /**
     * 设置实时订单的路线信息
     *
     * @param path 实时订单的路线
     */
    public void setNavPathForOrder(String path) {
        if (editor != null) {
            editor.putString("nav_detail_path", path);
            // Flushed through SystemUtils.commitSharedPreferencesEditor instead of applyEdits; the
            // order-id setter does the same, while clearNavPathForOrder removes both keys with
            // apply.
            SystemUtils.commitSharedPreferencesEditor(editor);
        }
    }

    /**
     * 获取实时订单的路线信息
     *
     * @return 实时订单的路线
     */
    public String getNavPathForOrder() {
        // Empty when no route was stored or after clearNavPathForOrder.
        return prefs != null ? prefs.getString("nav_detail_path", "") : "";
    }

    /**
     * 设置实时订单路线对应的订单id
     *
     * @param path 订单id
     */
    public void setNavPathOrderId(String path) {
        if (editor != null) {
            editor.putString("nav_detail_path_id", path);
            SystemUtils.commitSharedPreferencesEditor(editor);
        }
    }

    /**
     * 获取实时订单路线对应的订单id
     *
     * @return 订单id
     */
    public String getNavPathOrderId() {
        // Empty when no id was stored; it is meant to match the route from getNavPathForOrder, but
        // nothing here enforces that.
        return prefs != null ? prefs.getString("nav_detail_path_id", "") : "";
    }
    //   =========================路线规划订单end=============

    //   =========================record location start=============

    /**
     * 用于是否记录位置
     *
     * @param b true为记录位置，false不记录位置
     */
    public void setRecordLocation(boolean b) {
        if (editor != null) {
            editor.putBoolean("map_setting_record_location", b);
            applyEdits();
        }
    }

    public boolean getRecordLocation() {
        boolean defaultValue = true;
        return (prefs != null && prefs.getBoolean("map_setting_record_location",
                defaultValue));
    }
    //   =========================record location end=============

    //   =========================设置数据start=============//

    /**
     * 用于保存地图设置到SP
     *
     * @param data
     */
    public void updateStringData(String key, MapSettingData data) {
        // Null data writes nothing, which also makes updateConfVersion a no-op when no snapshot
        // exists under the key.
        if (data == null) {
            return;
        }
        ByteArrayOutputStream bout = null;
        ObjectOutputStream objOut = null;
        // An IOException from serialization is swallowed before the put, so the key keeps its
        // previous value and the caller gets no signal.
        try {
            bout = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(bout);
            // Java serialization means the stored text can only be read back by getSettingData
            // with a compatible MapSettingData class.
            objOut.writeObject(data);
            // Base64 turns the serialized bytes into text because the preference value is a
            // string; the DEFAULT flag matches the decode in getSettingData.
            editor.putString(key, Base64.encodeToString(bout.toByteArray(), Base64.DEFAULT));
            SystemUtils.commitSharedPreferencesEditor(editor);
        } catch (IOException e) {
        } finally {
            // Each stream is closed in its own try so a failure closing one does not skip the
            // other.
            if (bout != null) {
                try {
                    bout.close();
                } catch (IOException e) {
                }
            }
            if (objOut != null) {
                try {
                    objOut.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 把服务端返回的配置保存到SP
     *
     * @param confInfo 服务端返回的配置
     */
    public void updateStringData(String key, Response confInfo) {
        // Converts the server payload with its confVersion; a null response, or one whose confInfo
        // is null, stores nothing because the conversion then returns null.
        if (confInfo != null) {
            updateStringData(key, conInfoToSettingData(confInfo.confInfo,
                    confInfo.confVersion));
        }
    }

    /**
     * 上传成功后更新版本号信息
     */
    public void updateConfVersion(String key, long confVersion) {
        // Read-modify-write: loads the stored snapshot, stamps the new version, marks it uploaded,
        // then serializes it back under the same key.
        MapSettingData data = getSettingData(key);
        if (data != null) {
            data.confVersion = confVersion;
            data.isUploadSuccess = true;
        }
        updateStringData(key, data);
    }

    /**
     * Returns null when confInfo is null; otherwise each server field is copied or translated into
     * a new MapSettingData.
     */
    public MapSettingData conInfoToSettingData(ConfInfo confInfo, long confVersion) {
        MapSettingData data = null;
        if (confInfo != null) {
            data = new MapSettingData();
            // Server navigation codes 1 to 5 each map to a fixed string, 1 giving "local" and 2 to
            // 5 giving app package names; any other code leaves naviType empty, the same value
            // getNavSelectedPath returns when nothing is selected.
            int type = confInfo.naviType.getValue();
            String naviJson = "";
            switch (type) {
                case 1:
                    naviJson = "local";
                    break;
                case 2:
                    naviJson = "com.autonavi.minimap";
                    break;
                case 3:
                    naviJson = "com.autonavi.xmgd.navigator";
                    break;
                case 4:
                    naviJson = "com.baidu.BaiduMap";
                    break;
                case 5:
                    naviJson = "com.baidu.navi";
                    break;
                default:
                    break;
            }
            data.naviType = naviJson;
            data.autoNav = confInfo.autoNavi;
            data.tripAutoNav = confInfo.tripAutoNavi;
            data.nightMode = confInfo.nightmode.getValue();
            // Server night codes are offset from the local constants: server 1 becomes ALL_DAY
            // (2), server 2 becomes ALL_NIGHT (3), and 0 or any other value becomes AUTO (1).
            if (data.nightMode == 1) {
                data.nightMode = MAP_NIGHT_MODE_ALL_DAY;
            } else if (data.nightMode == 2) {
                data.nightMode = MAP_NIGHT_MODE_ALL_NIGHT;
            } else {
                data.nightMode = MAP_NIGHT_MODE_AUTO;
            }
            // Server view mode 0 maps to NORTH (2); every other value maps to FOLLOW (1).
            data.viewModel = confInfo.viewMode.getValue() == 0
                    ? MAP_NAVIGATION_DIRECTION_NORTH : MAP_NAVIGATION_DIRECTION_FOLLOW;
            data.traffic = confInfo.traffic;
            data.dstGuideLine = confInfo.dstGuideLine;
            data.broadCast = confInfo.broadcast;
            data.lightColumn = confInfo.lightColumn;
            data.mjoNavi = confInfo.mjoNavi;
            data.voiceAssist = confInfo.voiceAssist;
            // Only this field is null-checked: a missing server exploreWay becomes false, whereas
            // the local getExploreWay defaults to true.
            data.exploreWay = confInfo.exploreWay == null ? false : confInfo.exploreWay;
            data.audioFocusStyle = confInfo.musicControl.getValue();
            data.isPlayTtsWhenCall = confInfo.voiceByPhone;
            data.pathPreference = confInfo.pathPreferences;
            data.recordLocation = confInfo.recordLocation;
            // screenOrientation is never set here, so snapshots built from server data leave it as
            // a new MapSettingData has it.
            data.confVersion = confVersion;
        }
        return data;
    }


    /**
     * 获取保存在SP中的设置信息
     */
    public MapSettingData getSettingData(String key) {
        // Returns null when the key is absent or empty, and also on any exception from decoding or
        // deserializing, such as malformed Base64 or an incompatible class.
        MapSettingData data = null;
        ByteArrayInputStream bin = null;
        ObjectInputStream objIn = null;
        String str = "";
        try {
            // A null prefs throws here and is caught, so that case also returns null.
            str = prefs.getString(key, "");
            if (TextUtils.isEmpty(str)) {
                return data;
            }
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            if (bytes != null) {
                bin = new ByteArrayInputStream(bytes);
                objIn = new ObjectInputStream(bin);
                data = (MapSettingData) objIn.readObject();
            }

        } catch (Exception e) {
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                }
            }
            if (objIn != null) {
                try {
                    objIn.close();
                } catch (IOException e) {
                }
            }
        }
        return data;
    }

    /**
     * Builds a snapshot from the individual preference keys, so each field carries its getter's
     * default when unset; lightColumn has no key and is always true.
     */
    public MapSettingData getDefaultMapSettingData() {
        MapSettingData data = new MapSettingData();
        data.naviType = getNavSelectedPath();
        data.autoNav = getDefaultOpenNavigation();
        data.tripAutoNav = getDefaultOpenSendNavigation();
        data.nightMode = getMapNightMode();
        data.viewModel = getNavigationDirection();
        data.traffic = getOpenRouteTraffic();
        data.dstGuideLine = getOpenGuideLine();
        data.broadCast = getNavVoice();
        data.lightColumn = true;
        data.mjoNavi = getMjoNavi();
        data.voiceAssist = getVoiceAssist();
        data.exploreWay = getExploreWay();
        data.pathPreference = getPathPreference();
        data.audioFocusStyle = getAudioFocusStyle();
        data.isPlayTtsWhenCall = getIsPlayTtsWhenCall();
        data.recordLocation = getRecordLocation();
        data.screenOrientation = getScreenOrientation();
        return data;
    }

    //   =========================设置数据end=============//

    public boolean clearAllSettings() {
        // Clears every key in this file, including serialized snapshots and the order route keys,
        // not only the plain settings.
        if (editor != null) {
            editor.clear();
            applyEdits();
            return true;
        }
        return false;
    }

    /**
     * 清除之前路线规划有关信息
     */
    public void clearNavPathForOrder() {
        // Both route keys are removed in one apply, so a route and its order id disappear
        // together.
        if (editor != null) {
            editor.remove("nav_detail_path");
            editor.remove("nav_detail_path_id");
            applyEdits();
        }
    }

}
