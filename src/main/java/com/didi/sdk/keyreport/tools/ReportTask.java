/*
 * Runs on a worker thread to upload one report with its attachments. It gathers a screenshot file,
 * an audio file and gallery images from the item's extra info. It then picks a transport by
 * gallery size: more than one gallery image goes as a multipart list through a Carrot service
 * proxy. Otherwise the injected RpcServiceReport gets the screenshot, at most one gallery file,
 * the audio, the speech text and the debug info as separate arguments. The callback receives the
 * result from whichever service is used, and the task ends by logging the request parameters.
 */
package com.didi.sdk.keyreport.tools;

import android.text.TextUtils;

import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.tools.carrot.CarrotPoiServiceFactory;
import com.didi.sdk.keyreport.tools.carrot.CarrotRpcServiceReport;
import com.didi.sdk.keyreport.tools.carrot.CarrotServiceProxy;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class ReportTask implements Runnable {
    private final ReportItem item;
    private final HashMap params;
    private final RpcService.Callback<ReportResult> callback;
    private final String debugInfo;
    private final RpcServiceReport service;

    public ReportTask(ReportItem item, String debugInfo, HashMap params, RpcService.Callback<ReportResult> callback, RpcServiceReport rpcService) {
        this.item = item;
        this.debugInfo = debugInfo;
        this.params = params;
        this.callback = callback;
        this.service = rpcService;
    }

    @Override
    public void run() {
        String screenShotImagePath = item.extraInfo.mScreenShotImagePath;
        boolean hasScreenShot = ScreenshotHelper.hasScreenShot(item, screenShotImagePath);
        boolean hasAudio = CommonUtil.fileExists(item.extraInfo.mRecordAudioPath);

        LogUtils.w("ReportTrace", "Report attachment, hasScreenShot:%b, hasAudio:%b", hasScreenShot, hasAudio);
        File imageFile = null;
        if (hasScreenShot)
            imageFile = CommonUtil.getCompressScreenShotFile(screenShotImagePath, 2);
        // If no compressed copy was produced, a File for the raw path is used instead, so a
        // non-empty path can still yield an attachment even when hasScreenShot returned false.
        if (imageFile == null && !TextUtils.isEmpty(screenShotImagePath))
            //if has no image file, use screenShotImagePath to create a file instance from path
            imageFile = CommonUtil.getFile(screenShotImagePath);
        // Audio is attached only when CommonUtil finds the recording file; otherwise null is
        // passed on to either service.
        File audioFile = hasAudio ? new File(item.extraInfo.mRecordAudioPath) : null;
        List<String> galleryImagePathList = item.extraInfo.mGalleryImagePathList;
        HashMap params = this.params;
        // Two or more gallery images switch to the multipart Carrot request, while zero or one
        // stay on the standard service; for example three paths give three photocontent parts, and
        // a single path goes as threePictureFile.
        if (galleryImagePathList != null && galleryImagePathList.size() > 1) {
            //request by carrot
            CarrotRpcServiceReport carrotRpcServiceReport = new CarrotPoiServiceFactory().createApiService(CarrotRpcServiceReport.class, System.getProperty("kf.mappoi.host", "https://map-poi.example"));
            CarrotServiceProxy proxy = new CarrotServiceProxy(carrotRpcServiceReport);

            // Each part is added only if its file exists or its text is non-empty, so missing
            // attachments are dropped from the list rather than failing the request.
            ArrayList<MultipartBody.Part> list = new ArrayList<>();
            if (imageFile != null && imageFile.exists()) {
                RequestBody imageRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), imageFile);
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("piccontent", imageFile.getName(), imageRequestBody);
                list.add(imagePart);
            }

            // Every existing gallery image becomes its own part under the same photocontent field
            // name, in list order.
            for (String imagePath : item.extraInfo.mGalleryImagePathList) {
                File gallery = CommonUtil.getFile(imagePath);
                if (gallery != null && gallery.exists()) {
                    RequestBody imageRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), gallery);
                    MultipartBody.Part imagePart = MultipartBody.Part.createFormData("photocontent", gallery.getName(), imageRequestBody);
                    list.add(imagePart);
                }
            }

            if (audioFile != null && audioFile.exists()) {
                RequestBody audioRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), audioFile);
                MultipartBody.Part audioPart = MultipartBody.Part.createFormData("audiocontent", audioFile.getName(), audioRequestBody);
                list.add(audioPart);
            }

            if (!TextUtils.isEmpty(item.showInfo.speechContent)) {
                MultipartBody.Part speechContentPart = MultipartBody.Part.createFormData("speechcontent", item.showInfo.speechContent);
                list.add(speechContentPart);
            }

            if (!TextUtils.isEmpty(debugInfo)) {
                MultipartBody.Part debugInfoPart = MultipartBody.Part.createFormData("debugcontent", debugInfo);
                list.add(debugInfoPart);
            }

            proxy.reportImplement(params, list, callback);
            PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "reportImplement: request by Carrot , %s", "galleryImagePathList.size:" + item.extraInfo.mGalleryImagePathList.size());
        } else {
            // Exactly one gallery path becomes the third picture argument; an empty or null list
            // gives null.
            File threePictureFile = galleryImagePathList != null && galleryImagePathList.size() == 1 ? CommonUtil.getFile(item.extraInfo.mGalleryImagePathList.get(0)) : null;
            // On this path the files are passed without an existence check, so imageFile may name
            // a path that is not on disk.
            service.reportImplement(this.params, "", imageFile, threePictureFile, audioFile, item.showInfo.speechContent, debugInfo, callback);
        }

        // Logged for both paths after the request is handed off, reading the description and paths
        // straight from the item.
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "prams of reportImplement: %s", CommonUtil.getCurrentParam(params) + ",  text:" + item.extraInfo.mDescription +
                ", voicePath:" + item.extraInfo.mRecordAudioPath + ", picPathList:" + item.extraInfo.mGalleryImagePathList);
    }
}
