package com.didi.sdk.keyreport.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.util.SidConverter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/** Small shared helpers of the key report feature: client side, access keys, location, tracking, logging. */
public class CommonUtil {

    /** True when the report comes from the driver app (user type "1"). */
    public static boolean isDriverClient(FixInfo fixInfo) {
        return fixInfo != null && Constant.USER_TYPE_DRIVER.equals(fixInfo.getUsertype());
    }

    public static String bizIdToAcckey(int bizId) {
        return SidConverter.bizIdToAcckey(bizId);
    }

    /** The last known device location, or null when there is none. */
    public static DIDILocation getLocation(Context context) {
        if (context == null) {
            return null;
        }
        return DIDILocationManager.getInstance(context.getApplicationContext()).getLastKnownLocation();
    }

    /** The last known device location as a map point, or null when there is none. */
    public static LatLng getRealLocation(Context context) {
        DIDILocation location = getLocation(context);
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file at the path, or null for an empty path. */
    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * Writes the screenshot scaled down by sampleSize as JPEG next to the original and returns that
     * file, or null when the image cannot be read or written.
     */
    public static File getCompressScreenShotFile(String path, int sampleSize) {
        if (!fileExists(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File compressed = new File(path + "_compress.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(compressed);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return compressed;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Now, in milliseconds, for tracking events. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The history API with user fields is used when the caller passes extra parameters (extendValue). */
    public static boolean isNewAPiVersion(ReportHistoryParameter parameter) {
        return parameter != null && !TextUtils.isEmpty(parameter.extendValue);
    }

    /** The request parameters as "key=value" pairs joined by "&", for the log. */
    public static String getCurrentParam(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /** The web page parameters as "key=value" pairs joined by "&", for the log. */
    public static String getCurrentParamOfparams(Map<String, String> params) {
        return params == null ? "" : getCurrentParam(new HashMap<String, Object>(params));
    }

    /**
     * Title icon of a report type in day or night colours. The per-type art is not in this
     * build, so every type shows the default report icon.
     */
    public static int getDrawableId(boolean isNightMode, String reportType) {
        return isNightMode ? R.drawable.driver_report_default_icon_night : R.drawable.driver_report_default_icon_day;
    }

    /** A verification answer as text, for the log. */
    public static String getVerificationEventResult(VerificationEventResult result) {
        return result == null ? "result is empty" : result.toString();
    }

    /** Tracks a timed report request: order status, page, time taken and its performance level. */
    public static void trackEvent1(String eventId, String orderStatus, String currentPageId, long costTime,
                                   int performanceLevel, FixInfo fixInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_status", orderStatus);
        params.put("entrance_id", currentPageId);
        params.put("time", costTime);
        params.put("level", performanceLevel);
        if (fixInfo != null) {
            params.put("product_id", fixInfo.getProductid());
            params.put("usertype", fixInfo.getUsertype());
        }
        Omega.trackEvent(eventId, params);
    }

    /** True when the given runtime permission is granted to the app. */
    public static boolean selfPermissionGranted(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Speed of the last known device location in m/s, 0 when there is none. */
    public static float getLastKnownLocationSpeed(Context context) {
        DIDILocation location = getLocation(context);
        return location == null ? 0f : location.getSpeed();
    }

    /**
     * Writes the queued PCM chunks as a WAV file (44-byte RIFF header, then the samples) and returns
     * the audio length in milliseconds.
     */
    public static long saveToWavFile(BlockingQueue<byte[]> pcmData, String path, int sampleRate,
                                     int bitsPerSample, int channels) throws IOException {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (byte[] chunk : pcmData) {
            if (chunk != null) {
                pcm.write(chunk, 0, chunk.length);
            }
        }
        byte[] samples = pcm.toByteArray();
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + samples.length)
                .put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt(byteRate)
                .putShort((short) (channels * bitsPerSample / 8)).putShort((short) bitsPerSample)
                .put(new byte[]{'d', 'a', 't', 'a'}).putInt(samples.length);
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(header.array());
            out.write(samples);
        } finally {
            out.close();
        }
        return byteRate == 0 ? 0 : samples.length * 1000L / byteRate;
    }
    /** Deletes the file at the path when there is one; an empty path is ignored. */
    public static boolean deleteFile(String path) {
        File file = getFile(path);
        return file != null && file.exists() && file.delete();
    }

    /** A new, not yet written JPEG file for the camera, in the app's external pictures dir. */
    public static File createTakePictureFile(Context context) {
        return createPictureFile(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context);
    }

    /** Like createTakePictureFile, but in the app's internal files dir (for hosts whose provider serves only that dir). */
    public static File createTakePictureFile1(Context context) {
        return createPictureFile(new File(context.getFilesDir(), "images"), context);
    }

    private static File createPictureFile(File dir, Context context) {
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        return new File(dir, "report_" + time + ".jpg");
    }

    /** The file path behind a content URI (its _data column), or null when the provider does not give one. */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver resolver) {
        if (uri == null || resolver == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** MIME type of the URI: from its provider for content URIs, else from the file extension. */
    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /** A URI for the file, through the FileProvider of the authority on N and later, else a file URI. */
    public static Uri getUriFromFile(Context context, String authority, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(authority)) {
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Decodes the image scaled down to about width x height, then writes it as JPEG to dest,
     * lowering the quality until it is at most maxSize bytes (or the quality floor is reached).
     */
    public static void compressImage(String srcPath, long maxSize, int width, int height, File dest)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        int sampleSize = 1;
        while (width > 0 && height > 0
                && (bounds.outWidth / (sampleSize * 2) >= width || bounds.outHeight / (sampleSize * 2) >= height)) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            while (maxSize > 0 && bytes.size() > maxSize && quality > 10) {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            FileOutputStream out = new FileOutputStream(dest);
            try {
                bytes.writeTo(out);
            } finally {
                out.close();
            }
        } finally {
            bitmap.recycle();
        }
    }
    /** Receives the result of reverseTop. */
    public interface ReverseCallback {
        void onReverseSuccess(String address, String addressAmend, String bussinessId);

        void onReverseFail(int code, Exception e);
    }

    /** Tracks a report page event with the user type. */
    public static void trackEvent(String eventId, String userType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("usertype", userType);
        Omega.trackEvent(eventId, params);
    }

    /**
     * Tracks a report page event with the user type, the report (sub)type, the order state of the
     * real time info and any extra params.
     */
    public static void trackEventWithRealTimeParams(String eventId, String userType, String subReportType,
                                                    String reportType, RealTimeInfo realTimeInfo,
                                                    Map<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("usertype", userType);
        if (!TextUtils.isEmpty(reportType)) {
            params.put("report_type", reportType);
        }
        if (!TextUtils.isEmpty(subReportType)) {
            params.put("sub_report_type", subReportType);
        }
        if (realTimeInfo != null) {
            params.put("order_id", realTimeInfo.getOrderID());
            params.put("order_status", realTimeInfo.getOrderStatus());
            params.put("entrance_id", realTimeInfo.getCurrentPageId());
            params.put("page_status", getPageStatus(realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId()));
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        Omega.trackEvent(eventId, params);
    }

    /** Page status for tracking: the order status (no order when empty), with the page id when there is one. */
    public static String getPageStatus(String orderStatus, String currentPageId) {
        String status = TextUtils.isEmpty(orderStatus) ? Constant.REPORT_ORDER_STATUS_NO_ORDER : orderStatus;
        return TextUtils.isEmpty(currentPageId) ? status : status + "_" + currentPageId;
    }

    /** The point a report starts from: the last known device location, or (0, 0) when there is none. */
    public static LatLng getDefaultPosition(Context context) {
        LatLng location = getRealLocation(context);
        return location != null ? location : new LatLng(0, 0);
    }

    /**
     * Reverse geocodes the point through the poi base service and hands the first poi's address,
     * display name and poi id to the callback; no poi or a failed request ends in onReverseFail.
     */
    public static void reverseTop(Context context, LatLng point, String bussinessId, final ReverseCallback callback) {
        ReverseGeoParam param = new ReverseGeoParam();
        param.productid = parseInt(bussinessId);
        param.accKey = bizIdToAcckey(param.productid);
        param.coordinate_type = "gcj02";
        RpcPoiBaseInfo target = new RpcPoiBaseInfo();
        target.lat = point.latitude;
        target.lng = point.longitude;
        param.targetAddress = target;
        param.currentAddress = target;
        PoiBaseApiFactory.createDidiApi(context).getReversePoiResult(param, new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult result) {
                if (callback == null) {
                    return;
                }
                ArrayList<RpcPoi> pois = result == null ? null : result.getRegoResutl();
                if (pois == null || pois.isEmpty() || pois.get(0) == null || pois.get(0).base_info == null) {
                    callback.onReverseFail(-1, null);
                    return;
                }
                RpcPoiBaseInfo info = pois.get(0).base_info;
                callback.onReverseSuccess(info.address, info.displayname, info.poi_id);
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onReverseFail(-1, e);
                }
            }
        });
    }

    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /** Converts dp to whole pixels with the system display density. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    /** Day/night mode of the report pages, set by the page that shows them. */
    public static boolean isNightMode;

    public static void setIsNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    public static boolean isIsNightMode() {
        return isNightMode;
    }

    /** Token of the user-experience (event popup) pages, set from the popup's fix info. */
    public static String userExpToken;

    public static void setUserExpToken(String token) {
        userExpToken = token;
    }

    public static String getUserExpToken() {
        return userExpToken;
    }

    /** Report types 2, 6 and 8 are road blocks (the "block" kind). */
    public static boolean isBlockEvent(int reportType) {
        return reportType == 2 || reportType == 6 || reportType == 8;
    }

    /** True when the activity is gone or going: null, finishing or destroyed. */
    public static boolean invalidActivity(android.app.Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Screen height in pixels, read from the display each time (no cached value). */
    public static int getScreenHeightWithoutCathe(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen width in pixels, read from the display each time (no cached value). */
    public static int getScreenWidthWithoutCathe(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The real-time trip values as "name=value" pairs joined by ", ", for the log ("null" without info). */
    public static String convertRealTimeParams(RealTimeInfo info) {
        if (info == null) {
            return "null";
        }
        return "cityCode=" + info.getCityCode()
                + ", currentPageId=" + info.getCurrentPageId()
                + ", orderStatus=" + info.getOrderStatus()
                + ", orderType=" + info.getOrderType()
                + ", carpoolType=" + info.carpoolType()
                + ", routeID=" + info.getRouteID()
                + ", orderID=" + info.getOrderID()
                + ", travelID=" + info.getTravelID()
                + ", direction=" + info.getDirection();
    }
}
