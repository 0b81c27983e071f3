/*
 * Keeps a process-wide list of allowed URL host paths plus two report settings, cached in memory
 * and persisted to SharedPreferences. init stores the context, loads the saved values once under
 * lock, then starts a thread that sends the current version to HttpHelper.requestConfig. When the
 * reply says the config was updated, that thread replaces all four values and saves them.
 * containsUrl answers membership queries and loads saved values first if the list is still null.
 * Loading and saving both need the context, so init must run first.
 */
package com.didi.security.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.security.device.proto.ConfigResponse;
import com.didi.security.device.proto.TokenResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Configure {

    private static String PREF_NAME = "phone_token_config";

    private static String URLS_KEY = "urls";

    private static String VERSION_KEY = "version";
    private static String REPORT_TIME_KEY = "reportTime";
    private static String REPORT_NUM_KEY = "reportNum";

    /**
     * Volatile so that threads reading without the lock see a replacement. The list is swapped as
     * a whole and is never modified after assignment.
     */
    private volatile ArrayList<String> urls;

    private volatile long version;

    private volatile int reportTime;

    private volatile int reportNum;

    private Context context;

    /**
     * Guards loading from preferences and replacement by the fetch thread, so those two writers do
     * not interleave.
     */
    private Object lock;

    /**
     * Set only after a read from preferences succeeds, so saved values are loaded at most once. A
     * failed or context-less attempt can be retried.
     */
    private volatile boolean loaded;

    public Configure(){
        // These defaults match the fallbacks loadConfig uses when preferences lack the keys.
        reportTime = 5;
        reportNum = 50;
        lock = new Object();
        loaded = false;
    }

    public static Configure getInstance(){
        return ConfigureHolder.instance;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class ConfigureHolder{
        private static final Configure instance = new Configure();
    }

    private Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            // On a first run with nothing saved, version is 0.
            TokenResponse tokenResponse = HttpHelper.requestConfig(version);
            //拉取成功
            if (tokenResponse.code == 200){
                ConfigResponse configResponse = ConfigResponse.parse(tokenResponse.body);
                // Any other code, or updated false, keeps the current values untouched.
                if (configResponse.code == 100000 && configResponse.updated){
                    synchronized (lock) {
                        version = configResponse.version;
                        reportNum = configResponse.reportNum;
                        reportTime = configResponse.reportTime;
                        // A null urls array becomes an empty list, which triggers the error report
                        // below.
                        urls = jsonToList(configResponse.urls);
                        saveConfig();
                    }
                }
            }
            // Runs whether or not the fetch succeeded. For example, a non-200 reply with nothing
            // saved leaves urls null and sends "20002".
            if (urls == null || urls.size() == 0){
                //没有可用的url配置
                HttpHelper.reportError("20002");
            }
        }
    };


    public final void init(Context context){
        this.context = context;
        // Loading before the thread starts lets the fetch send the saved version rather than 0.
        loadConfig();
        new Thread(fetchTask).start();
    }

    public final boolean containsUrl(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        // Retries a load that has not happened yet. If loading already finished without stored
        // URLs, loadConfig returns at once, urls stays null and false is returned.
        if (urls == null){
            loadConfig();
        }
        if (urls == null){
            return false;
        }
        for (int i=0; i< urls.size(); i++) {
            // Exact, case-sensitive comparison against the host plus path strings.
            if (urls.get(i).equals(url)){
                return true;
            }
        }
        return false;
    }

    private String toJsonString(){
        if (urls == null){
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i=0; i< urls.size(); i++) {
            jsonArray.put(urls.get(i));
        }

        return jsonArray.toString();
    }

    private void saveConfig(){
        try{
            SharedPreferences prefs = SystemUtils.a(context, PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // toJsonString returns null for a null list, so the URLs key is written only when a
            // list exists. An earlier saved list then stays in place.
            if (urls != null) {
                editor.putString(URLS_KEY, toJsonString());
            }
            editor.putLong(VERSION_KEY, version);
            editor.putInt(REPORT_NUM_KEY, reportNum);
            editor.putInt(REPORT_TIME_KEY, reportTime);
            SystemUtils.a(editor);
        }catch (Exception e){

        }

    }

    private void loadConfig(){
        try{

            // Any exception is swallowed before loaded is set, so the next containsUrl call tries
            // again.
            synchronized (lock) {
                if (loaded) {
                    return;
                }

                // Before init, nothing is read and loaded stays false.
                if (context == null) {
                    return;
                }
                SharedPreferences prefs = SystemUtils.a(context, PREF_NAME, Context.MODE_PRIVATE);
                version = prefs.getLong(VERSION_KEY, 0);

                reportNum = prefs.getInt(REPORT_NUM_KEY, 50);
                reportTime = prefs.getInt(REPORT_TIME_KEY, 5);

                // parseUrls yields null when the key is absent or the JSON is malformed.
                urls = parseUrls(prefs.getString(URLS_KEY, null));
                loaded = true;
                // Wakes any thread waiting on lock once the values are in place.
                lock.notifyAll();
            }
        }catch (Exception e){

        }

    }

    /**
     * Returns null for a null or empty string or unparseable JSON, and otherwise a list built by
     * jsonToList.
     */
    private ArrayList<String> parseUrls(String strUrls){
        if (TextUtils.isEmpty(strUrls)){
            return null;
        }
        try{
            JSONArray jsonArray = new JSONArray(strUrls);
            return jsonToList(jsonArray);
        }catch (JSONException e){

        }
        return null;
    }

    /**
     * A null array gives an empty list rather than null. Elements that getString rejects are
     * skipped, so ["a", …] keeps only readable entries.
     */
    private ArrayList<String> jsonToList(JSONArray jsonArray){
        ArrayList<String> lst = new ArrayList<>();
        if (jsonArray == null){
            return lst;
        }
        for (int i=0; i< jsonArray.length(); i++){
            try{
                lst.add(jsonArray.getString(i));
            }catch (JSONException e){

            }
        }
        return lst;
    }

    public final int getReportTime() {
        return reportTime;
    }

    public final int getReportNum() {
        return reportNum;
    }
}
