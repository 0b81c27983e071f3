/*
 * Uploads daily synthesis statistics recorded in SynthesizerDB and then removes the uploaded rows.
 * uploadStatDatas is the entry point: isWillUpload limits attempts to one per 30 minutes, and if
 * the network is connected uploadStats runs. uploadStats reads rows since the last upload time,
 * builds one JSON object per day with buildDayJson and sends the array with postRecords. Only a
 * reported success deletes rows and advances the stored upload time, so after a failed post the
 * rows stay for a later attempt.
 */
package com.didi.speechsynthesizer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.didi.speechsynthesizer.android.DeviceID;
import com.didi.speechsynthesizer.network.ConnectManager;
import com.didi.speechsynthesizer.network.ProxyHttpClient;
import com.didi.speechsynthesizer.publicutility.SharePreferencesUtils;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didi.speechsynthesizer.publicutility.TimeUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbUploadHelper {
    public static void uploadStats(Context context, long currentTime) {
        // Last successful upload time; rows between it and currentTime, both ends included, are
        // the candidates.
        long tamp = SharePreferencesUtils.getLastUploadStatTime(context);
        SynthesizerDB tb = SynthesizerDB.getInstance(context);
        Cursor cursor;
        synchronized (tb) {
            if (tb.isClosed()) {
                return;
            }
            cursor = tb.querySynthesize(tamp, currentTime);
        }
        JSONObject jObj;
        if (cursor != null) {
            Date date;
            try {
                if (cursor.getCount() >= 1) {
                    if (cursor.moveToNext()) {
                        JSONArray records = new JSONArray();
                        // Whole days between the two times as TimeUtils counts them; the loop
                        // below walks from day 0, which is currentTime, back dayNum days.
                        int dayNum = TimeUtils.getDays(tamp, currentTime);
                        // When the span reaches 360 days or more, rows up to the last upload time
                        // are deleted without any upload, and the stored time is advanced to
                        // currentTime.
                        if (dayNum < 360) {
                            for (int day = 0; day <= dayNum; day++) {
                                // The long literal keeps the product in long arithmetic. With
                                // currentTime at noon on one day and day = 2, the date is noon two
                                // days earlier, formatted as that day's key.
                                date = new Date(currentTime - day * 86400000L);
                                jObj = buildDayJson(context, tb, TimeUtils.sdfDate.format(date));
                                // Days with no rows give an empty object and are left out of the
                                // upload.
                                if (jObj.length() > 0) {
                                    records.put(jObj);
                                }
                            }
                            if (postRecords(context, records.toString())) {
                                synchronized (tb) {
                                    if (!tb.isClosed()) {
                                        // Rows up to currentTime are removed only after the server
                                        // accepts the batch. isClosed is checked again under the
                                        // lock because the database may have closed during the
                                        // network call.
                                        tb.deletSynthesize(currentTime);
                                        SharePreferencesUtils.setLastUploadStatTime(context, currentTime);
                                        SpeechLogger.logD("updateTime===" + currentTime);
                                    }
                                }
                            }
                        } else {
                            tb.deletSynthesize(tamp);
                            SharePreferencesUtils.setLastUploadStatTime(context, currentTime);
                            return;
                        }
                    }
                }
            } catch (SQLiteException e) {
            } catch (Exception e2) {
            } finally {
                // Runs on every path, including the early return and the swallowed exceptions, so
                // the range cursor is always closed.
                cursor.close();
            }
        }
    }

    public static JSONObject buildDayJson(Context context, SynthesizerDB tb, String day) {
        // Fallback labels, used when the engine info is missing or is not JSON with both keys.
        String language = "zh";
        String speaker = "narrator";
        try {
            JSONObject jObj = new JSONObject(DeviceID.getEngineInfo());
            language = jObj.getString("language");
            speaker = jObj.getString("speaker");
        } catch (Exception e) {
        }
        JSONObject data = new JSONObject();
        // Number of rows stored for this day; zero skips all the building and returns an empty
        // object.
        int count = tb.querySynthesizeByDay(day);
        if (count > 0) {
            Cursor c = null;
            try {
                JSONArray language_array = new JSONArray();
                JSONObject item = new JSONObject();
                item.putOpt("speaker", language);
                item.putOpt("pv", "" + count);
                language_array.put(item);
                data.put("voiceName", language_array);
                language_array = new JSONArray();
                item = new JSONObject();
                item.putOpt("speech", speaker);
                item.putOpt("pv", "" + count);
                language_array.put(item);
                data.put("language", language_array);
                int errorCount = 0;
                JSONArray error_array = new JSONArray();
                int i;
                // Error codes 1 through 5 are queried one at a time; the previous code's cursor is
                // closed before c is reassigned.
                for (i = 1; i < 6; i++) {
                    JSONArray array;
                    if (c != null) {
                        c.close();
                    }
                    c = tb.queryError("" + i, day);
                    language_array = new JSONArray();
                    // Only codes with at least one row add an entry holding the code, its row
                    // count and every stored text. errorCount adds up the row counts across all
                    // codes.
                    if (c != null && c.moveToNext()) {
                        errorCount += c.getCount();
                        item = new JSONObject();
                        do {
                            array = language_array;
                            language_array.put(c.getString(c.getColumnIndex("text")));
                        } while (c.moveToNext());
                        item.put("errorCode", "" + i);
                        item.put("pv", "" + c.getCount());
                        item.put("text", array);
                        error_array.put(item);
                    }
                }
                data.put("errorNum", "" + errorCount);
                data.put("appName", WsgSecInfo.packageName(context));
                data.put("pv", "" + count);
                data.put("uuid", DeviceID.getUid(context));
                data.put("date", day);
                data.put("error", error_array);
                data.put("versionCode", "2.0.16.11");
            } catch (JSONException e2) {
                // A JSON failure returns the fields added so far, and finally still closes the
                // last cursor.
                return data;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return data;
    }

    /**
     * Sends records as one UTF-8 form field named record. It returns true only for HTTP 200 with a
     * non-empty body that parses as JSON with err_no equal to the string 0; any other status, an
     * unparsable body or an I/O error gives false.
     */
    public static boolean postRecords(Context context, String records) {
        HttpPost httpPost = new HttpPost("https://tts-stats.example/ttsrec");
        httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
        List<NameValuePair> params = new ArrayList();
        SpeechLogger.logD("records===" + records);
        params.add(new BasicNameValuePair("record", records));
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "utf-8");
            entity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(entity);
        boolean postSuccess = false;
        ProxyHttpClient httpClient = new ProxyHttpClient(context);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String entity2 = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                if (TextUtils.isEmpty(entity2)) {
                    // The client is closed on every exit path, including before an unexpected
                    // Throwable is rethrown.
                    httpClient.close();
                    return false;
                }
                try {
                    if ("0".equals(new JSONObject(entity2).optString("err_no"))) {
                        SpeechLogger.logD("entity:" + entity2);
                        postSuccess = true;
                    }
                } catch (JSONException e2) {
                    SpeechLogger.logE("parse:" + e2.toString());
                } catch (Exception e3) {
                    SpeechLogger.logE("parse:" + e3.toString());
                }
            }
            httpClient.close();
            return postSuccess;
        } catch (ClientProtocolException e4) {
            httpClient.close();
            return false;
        } catch (IOException e5) {
            httpClient.close();
            return false;
        } catch (Throwable th) {
            httpClient.close();
            throw th;
        }
    }

    public static boolean isWillUpload(Context context) {
        long tamp = SharePreferencesUtils.getLastRequestStatTime(context);
        long currentTimeMillis = System.currentTimeMillis();
        // Thirty minutes in milliseconds. The time is saved as soon as the check passes, before
        // the network check and the upload, so a failed attempt still waits the full interval.
        if (currentTimeMillis - tamp >= 1800000L) {
            SharePreferencesUtils.setLastRequestStatTime(context, currentTimeMillis);
            return true;
        }
        return false;
    }

    public static synchronized void uploadStatDatas(Context context) {
        // isWillUpload runs first and records the attempt. The method is synchronized on the
        // class, so two callers cannot run uploads that overlap.
        if (isWillUpload(context) && ConnectManager.isNetworkConnected(context)) {
            uploadStats(context, System.currentTimeMillis());
        }
    }
}
