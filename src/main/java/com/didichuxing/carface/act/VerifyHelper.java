/*
 * Prepares and sends the car-face capture uploads for DiCarFaceActivity. The activity records
 * timing and frame statistics through markOpenCamera, markFinishShoot, setTotalFrames and
 * setImageBeforeRecord. buildVerifyJson and buildTimeoutJson fold those statistics into a metadata
 * object. uploadVerify or uploadTimeout then encrypt the media with a fresh key, store that key in
 * encrypted form under "sc", and post through HttpRequester. getSuspectImageMap,
 * CompressPictureBySatck and yuvToJpeg turn raw frames into JPEG bytes for those uploads.
 * Statistics must be recorded before the JSON is built, or they are sent as zero.
 */
package com.didichuxing.carface.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sec.algo.AlphaCarFaceConfig;
import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.http.HttpRequester;
import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.carface.http.data.VerifyResult;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyHelper {
    private final DiCarFaceActivity activity;
    VerifyHelper(DiCarFaceActivity activity) {
        this.activity = activity;
    }
    /**
     * Session id and token fall back to empty strings when the manager holds no parameters, as
     * after finish has cleared them. suspectImgs must not be null; only its "suspectImg1" and
     * "suspectImg2" entries are sent, which are the first two keys getSuspectImageMap produces.
     */
    final void uploadVerify(String videoPath,String xyzPath,byte[] bestImg,int verifyType,byte[] alertsImg,Map<String,byte[]> suspectImgs,byte[] timeoutImg,
                            String errorMsg,int isTimeout,String userName,JSONObject para_json,AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult> c){

        DiCarFaceParameters temParameter = null;
        String sessionId = "";
        String token = "";
        if (DiCarFaceManage.getInstance() != null) {
         temParameter = DiCarFaceManage.getInstance().getParameters();
        }
        if (temParameter != null) {
            sessionId = temParameter.getSessionId();
            token = temParameter.getToken();
        }
        // A new key is generated for each upload and the server gets it only in encrypted form
        // inside para_json, so the JSON and every encrypted part must use this same key.
        byte []rawAesKey = Encrypter.generateKey();
        String aesKeyEncrypted = Encrypter.encryptKey(rawAesKey);
        if (para_json == null) {
            para_json = new JSONObject();
        }
        try {
            para_json.put("sc", aesKeyEncrypted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Missing files and empty paths become null here, before encryption.
        File videoFile = getExistingFile(videoPath);
        File xyzFile = getExistingFile(xyzPath);
        videoFile = Encrypter.encryptFile(videoFile, rawAesKey);
        xyzFile = Encrypter.encryptFile(xyzFile, rawAesKey);

        byte[]temSuspect1 = suspectImgs.get("suspectImg1");
        byte[]temSuspect2 = suspectImgs.get("suspectImg2");
        byte[] encryptedSuspect1 = Encrypter.encrypt(temSuspect1, rawAesKey);
        byte[] encryptedSuspect2 = Encrypter.encrypt(temSuspect2, rawAesKey);
        byte[] encryptedBestImg = Encrypter.encrypt(bestImg, rawAesKey);
        byte[] encryptedAlertsImg = Encrypter.encrypt(alertsImg, rawAesKey);
        Encrypter.encrypt((byte[]) null, rawAesKey);

        // Each image part is included only when its unencrypted input was non-null; the part
        // itself carries the encrypted bytes.
        HttpRequester.getInstance(activity).getRequester().verify(sessionId, token,
                xyzFile,

                bestImg == null ? null : new MultiSerializerForAccessSecurity.MemJpg(encryptedBestImg, "bestImg.jpg"),
                verifyType,
                alertsImg == null ? null :new MultiSerializerForAccessSecurity.MemJpg(encryptedAlertsImg, "markPic.jpg"), videoFile,
                temSuspect1 == null ? null : new MultiSerializerForAccessSecurity.MemJpg(encryptedSuspect1, "suspectImg1.jpg"),
                temSuspect2 == null ? null : new MultiSerializerForAccessSecurity.MemJpg(encryptedSuspect2, "suspectImg2.jpg"),
                null,activity.getShootSide() != null ? activity.getShootSide().getName() : "", errorMsg, 0, userName,para_json.toString(),HttpUtils.getParams(),c);
    }
    final void uploadTimeout(byte[]imgByte,JSONObject json_uploadTimeout, AbsRpcCallback<NewBaseResult<VerifyResult>,VerifyResult> c){
        DiCarFaceParameters temParameter = null;
        String sessionId = "";
        String token = "";
        if (DiCarFaceManage.getInstance() != null) {
            temParameter = DiCarFaceManage.getInstance().getParameters();
        }
        if (temParameter != null) {
            sessionId = temParameter.getSessionId();
            token = temParameter.getToken();
        }
        // Uses the same per-upload key scheme as uploadVerify, with the encrypted key placed under
        // "sc".
        byte []rawAesKey = Encrypter.generateKey();
        String aesKeyEncrypted = Encrypter.encryptKey(rawAesKey);
        if (json_uploadTimeout == null) {
            json_uploadTimeout = new JSONObject();
        }
        try {
            json_uploadTimeout.put("sc", aesKeyEncrypted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The image is replaced by its encrypted form, and the null test below is made on that
        // result.
        imgByte=Encrypter.encrypt(imgByte, rawAesKey);
        HttpRequester.getInstance(activity).getRequester()
                .uploadTimeoutPic(sessionId, token,
                        imgByte == null ? null:new MultiSerializerForAccessSecurity.MemJpg(imgByte, "timeoutImg.jpg"), activity.getShootSide() != null ? activity.getShootSide().getName() : "","",1,"超时",json_uploadTimeout.toString(),HttpUtils.getParams(),c);
    }
    @Nullable
    private File getExistingFile(String path) {
        File f = TextUtils.isEmpty(path) ? null : new File(path);
        if (f == null || !f.exists()) {
            return null;
        } else {
            return f;
        }
    }
    /**
     * Keys are numbered from 1 in queue iteration order, so a queue of three pictures gives
     * suspectImg1 to suspectImg3. A null or empty queue yields an empty map rather than null, and
     * a picture that fails to compress is stored as a null value.
     */
    final Map<String,byte[]>getSuspectImageMap(Queue<AlphaCarFaceConfig.Callback.Picture> temPictureQueue){

        Map<String,byte[]>suspectImgMap=new HashMap<String, byte[]>();
        if (temPictureQueue != null && !temPictureQueue.isEmpty()){
            int index = 0;
            for (AlphaCarFaceConfig.Callback.Picture picture : temPictureQueue) {
                byte[]temPicture=CompressPictureBySatck(picture);
                suspectImgMap.put("suspectImg" + ++index, temPicture);
            }
        }
        return suspectImgMap;
    }
    /**
     * Frame taken before recording starts; buildVerifyJson includes it only when it has been set.
     */
    private AlphaCarFaceConfig.Callback.Picture imageBeforeRecord;

    /**
     * Capture statistics set by the activity; both JSON builders send them, as 0 if never set, and
     * the two times are wall-clock milliseconds.
     */
    private int totalFrames;
    private long openCameraTime;
    private long finishShootTime;

    final JSONObject buildVerifyJson(AlphaCarFaceConfig.Callback.Picture bestPicture,Queue<AlphaCarFaceConfig.Callback.Picture> pictureQueues){
        JSONObject para_json=new JSONObject();
        if (bestPicture != null){
            JSONArray json_bestImg = pictureToJson(bestPicture);
            try {
                para_json.put("bestImg",json_bestImg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Suspect entries are numbered the same way as getSuspectImageMap, so the metadata for
        // suspectImg2 sits under the same key as its uploaded image part.
        if (pictureQueues != null){
            int index = 0;
            for (AlphaCarFaceConfig.Callback.Picture fr : pictureQueues) {
                try {
                    para_json.put("suspectImg"+ ++index,pictureToJson(fr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (imageBeforeRecord != null){
            JSONArray json_record = pictureToJson(imageBeforeRecord);
            try {
                para_json.put("imgBeforeRecord",json_record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            para_json.put("totalFrames",totalFrames);
            para_json.put("openCameraTime",openCameraTime);
            para_json.put("finishShootTime",finishShootTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return para_json;
    }
    /**
     * Packs a picture into a fixed 16-value array: pitch, roll, score, distance, face rect left,
     * top, right, bottom, brightness, yaw, body rect left, top, right, bottom, sharpness,
     * timestamp. If a put fails, for example on a non-finite double or a null rect, the array is
     * returned holding only the values added before the failure.
     */
    private  JSONArray pictureToJson(AlphaCarFaceConfig.Callback.Picture picture){
        JSONArray array = new JSONArray();
        try {
            array.put(picture.pitch).put(picture.roll)
                    .put(picture.score).put(picture.distance).put(picture.faceRect.left)
                    .put(picture.faceRect.top).put(picture.faceRect.right).put(picture.faceRect.bottom).put(picture.brightness).put(picture.yaw)
                    .put(picture.bodyRect.left).put(picture.bodyRect.top).put(picture.bodyRect.right).put(picture.bodyRect.bottom)
                    .put(picture.sharpness).put(picture.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Builds the timeout metadata from a raw feature array, which needs at least 17 values since
     * indices 1 to 16 are read; a shorter array stops the fill early and leaves a partial array.
     * The ninth value is feature 9 when typeView equals "车头" and feature 10 otherwise, and the
     * last is the current time, where pictureToJson puts the picture's timestamp.
     */
    final JSONObject buildTimeoutJson(float[] faceFeature,String typeView){
        JSONObject para_json=new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(faceFeature[13]).put(faceFeature[14]).put(faceFeature[15]).put(faceFeature[16]).put(faceFeature[1])
                    .put(faceFeature[2]).put(faceFeature[3]).put(faceFeature[4]).put("车头".equals(typeView)?faceFeature[9]:faceFeature[10]).put(faceFeature[12]).put(faceFeature[5])
                    .put(faceFeature[6]).put(faceFeature[7]).put(faceFeature[8]).put(faceFeature[11]).put(System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            para_json.put("timeoutImg", jsonArray);
            para_json.put("totalFrames",totalFrames);
            para_json.put("openCameraTime",openCameraTime);
            para_json.put("finishShootTime",finishShootTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return para_json;
    }

    /**
     * Expects picture.data to hold width * height ARGB_8888 pixels at 4 bytes each, so a 640x480
     * frame needs 1,228,800 bytes; a shorter buffer makes copyPixelsFromBuffer throw, which is
     * caught and gives null. The output is JPEG at quality 80.
     */
    final byte[] CompressPictureBySatck(AlphaCarFaceConfig.Callback.Picture picture) {
        if (picture == null || picture.data == null) {
            return null;
        }
        Bitmap tempBitmap = null;
        ByteArrayOutputStream bos = null;
        try {
            tempBitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888);
            tempBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(picture.data));
            bos = new ByteArrayOutputStream();
            // 将位图压缩到指定输出流中
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The returned byte array is taken before this block runs, so closing the stream and
            // recycling the bitmap here leave the result intact.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable e) {
                }
            }
            if (tempBitmap != null && !tempBitmap.isRecycled()) {
                try {
                    tempBitmap.recycle();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    /**
     * Formats the body rectangle, not the face rectangle, as "left,top,right,bottom", for example
     * "10,20,110,220".
     */
    public final String formatFaceRect(AlphaCarFaceConfig.Callback.Picture picture) {
        return picture.bodyRect.left + "," + picture.bodyRect.top + ","
                + picture.bodyRect.right + ","+ picture.bodyRect.bottom;
    }

    final void markOpenCamera(){
        openCameraTime = System.currentTimeMillis();
    }

    final void markFinishShoot(){
        finishShootTime = System.currentTimeMillis();
    }

    final void setTotalFrames(int totalFrames) {
        this.totalFrames = totalFrames;
    }

    final void setImageBeforeRecord(AlphaCarFaceConfig.Callback.Picture imageBeforeRecord) {
        this.imageBeforeRecord = imageBeforeRecord;
    }

    /**
     * Treats the input as one NV21 frame of fixed size 640x480, which is 640*480*3/2 = 460,800
     * bytes. The frame is encoded to JPEG at quality 80, decoded to a bitmap, rotated by 90 and
     * re-encoded at quality 100; a failure in the later steps is logged and gives null.
     */
    final byte[] yuvToJpeg(byte[] date){
        ByteArrayOutputStream baos = null;
        Bitmap tempBitmap = null;
        try{
            try {

                YuvImage yuv = new YuvImage(date, ImageFormat.NV21, 640,480, null);
                baos = new ByteArrayOutputStream();
                yuv.compressToJpeg(new Rect(0, 0, 640, 480), 80, baos);
                byte[] data = baos.toByteArray();
                tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                baos.close();
            } catch (Exception e) {
                // A failure in the first encode is only logged and the method carries on with
                // tempBitmap possibly still null; if a later step throws, the outer catch returns
                // null.
                SystemUtils.log(Log.ERROR,"VerifyHelper", "Error:" + e.getMessage(),
                        null);
            }
            // 实例化字节数组输出流
            baos = new ByteArrayOutputStream();
            // 将位图压缩到指定输出流中
            Bitmap rotatedBitmap = BitmapUtils.rotate(tempBitmap,90);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if(rotatedBitmap!=null){
                rotatedBitmap.recycle();
            }
            if(tempBitmap!=null)
                tempBitmap.recycle();

            // 刷新此输出流并强制写出所有缓冲的输出字节
            baos.flush();
            return baos.toByteArray();
        }catch (Exception e){
            LogUtils.logStackTrace(e);
        } finally {
            FileUtils.closeQuietly(baos);
        }
        return null;
    }



}
