/*
 * Runs a capture page. It builds a camera configuration from the current card's settings, opens
 * the camera through the global detect process, and passes each algorithm frame result to a
 * DetectStrategy that calls back into this presenter as its controller. Detection starts only
 * through startDetectIfReady, which runs only when no loading spinner, dialog or fragment covers
 * the page and the camera is open. Showing any of these calls tryStopCapture, and hiding them
 * tries to start again. The presenter also switches between the collect page and an upload preview
 * page, maps card boxes between frame and screen coordinates, and builds each tracking event from
 * the shared page parameters. Most entry points quit the SDK with a state exception when the
 * detect process is null.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.DetectRegion;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.IUploader;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.AlgoCallback;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.CaptureCallback;
import com.didi.safety.onesdk.callback.ModelDetectCallback;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.FragmentUtils;
import com.didi.safety.onesdk.util.GLSurfaceUtils;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ResourceUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.IMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集页的 Presenter：负责相机、算法检测、上传页及埋点的调度。
 */
public class DetectPresenterImpl extends BaseDetectPresenter implements DetectController,
        GLSurfaceUtils.PhotoFrameConfigCallback {
    /**
     * Assigned only in onViewCreated; every method that touches the view assumes that call has
     * already happened.
     */
    protected IDetectView detectView;

    /**
     * Supplies camera settings and preview images, and receives start, stop and algorithm results.
     * The constructor registers this presenter as its controller.
     */
    protected DetectStrategy detectStrategy;

    // 自定义相机配置
    public CameraConfig mCameraConfig;

    // 检测是否已经再进行算法检测
    public boolean isDetecting;

    // 对话框显示数
    public int dialogShowCount;

    // 闪光灯状态
    public boolean torchOn = false;

    // 定时隐藏对焦框
    public final Runnable hideFocusRectTask = new Runnable() {
        @Override
        public void run() {
            detectView.setFocusRectVisible(false);
        }
    };

    /**
     * Returns early when the requested state equals the current one, so the process and view are
     * not told twice. The field changes only after the process is known to exist, so it never
     * records a state the process did not receive.
     */
    public void changeTorchState(boolean torchOn) {

        if (this.torchOn == torchOn) {
            return;
        }

        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }

        this.torchOn = torchOn;
        if (torchOn) {
            OneSdkManager.getDetectProcess().torchOn();
        } else {
            OneSdkManager.getDetectProcess().torchOff();
        }

        detectView.setTorchOn(this.torchOn);
    }

    /**
     * Returns the share of the on-screen detect rectangle that the card box covers, not the share
     * of the card. Example: camera view 1000x2000, frame 500x1000, detect rectangle offset
     * (100,200) with size 800x500, card (100,150)-(400,300). The card scales to
     * (200,300)-(800,600), the overlap is 600x300 = 180000, and the rectangle area is 400000, so
     * the result is 0.45.
     */
    @Override
    public float getCardAreaRatioInDetectRect(int width, int height, float x1, float y1, float x2, float y2) {
        detectView.getCameraViewLocation(cameraViewLocation);
        detectView.getDetectRectViewLocation(detectRectLocation);

        // Only the difference of the two locations is used, which puts the detect rectangle in
        // camera-view pixels.
        float l = detectRectLocation[0] - cameraViewLocation[0];
        float t = detectRectLocation[1] - cameraViewLocation[1];
        float r = detectRectLocation[0] - cameraViewLocation[0] + detectView.getDetectRectViewWidth();
        float b = detectRectLocation[1] - cameraViewLocation[1] + detectView.getDetectRectViewHeight();

        // Scales the card box from frame pixels to camera-view pixels, with separate x and y
        // factors, so the frame and view need not share an aspect ratio.
        float cl = x1 * detectView.getCameraViewWidth() / width;
        float ct = y1 * detectView.getCameraViewHeight() / height;
        float cr = x2 * detectView.getCameraViewWidth() / width;
        float cb = y2 * detectView.getCameraViewHeight() / height;

        float ol = Math.max(l, cl);
        float ot = Math.max(t, ct);
        float or = Math.min(r, cr);
        float ob = Math.min(b, cb);

        // With no overlap on an axis the width or height would be zero or negative, so zero is
        // returned instead of a negative area.
        if (or - ol <= 0) {
            return 0;
        }
        if (ob - ot <= 0) {
            return 0;
        }

        float overlap = (or - ol) * (ob - ot);
        return overlap / ((detectView.getDetectRectViewWidth()) * (detectView.getDetectRectViewHeight()));
    }

    /**
     * Works in the opposite direction to the ratio method. It maps the detect rectangle into frame
     * pixels and needs the card to lie fully inside, with edges inclusive. With the numbers above,
     * the rectangle becomes (50,100)-(450,350) in the frame, so the card (100,150)-(400,300) is
     * inside.
     */
    @Override
    public boolean isCardInDetectRect(int width, int height, float x1, float y1, float x2, float y2) {
        detectView.getCameraViewLocation(cameraViewLocation);
        detectView.getDetectRectViewLocation(detectRectLocation);

        int cw = detectView.getCameraViewWidth();
        int ch = detectView.getCameraViewHeight();
        int dw = detectView.getDetectRectViewWidth();
        int dh = detectView.getDetectRectViewHeight();
        return x1 >= (detectRectLocation[0] - cameraViewLocation[0]) * width / (float) cw
                && y1 >= (detectRectLocation[1] - cameraViewLocation[1]) * height / (float) ch
                && x2 <= (detectRectLocation[0] - cameraViewLocation[0] + dw) * width / (float) cw
                && y2 <= (detectRectLocation[1] - cameraViewLocation[1] + dh) * height / (float) ch;
    }

    /**
     * Crops the bitmap to the part under the detect rectangle. The rectangle's offset and size in
     * the camera view are scaled by the bitmap's size and rounded to the nearest pixel. Example:
     * view width 1000, bitmap width 720, offset 100, rectangle width 800 gives x = 72 and w = 576.
     * A null bitmap gives null.
     */
    @Override
    public Bitmap cropImageInDetectRect(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        detectView.getCameraViewLocation(cameraViewLocation);
        detectView.getDetectRectViewLocation(detectRectLocation);

        int cw = detectView.getCameraViewWidth();
        int ch = detectView.getCameraViewHeight();
        int dw = detectView.getDetectRectViewWidth();
        int dh = detectView.getDetectRectViewHeight();

        int x;
        // A zero view width would divide by zero, so the crop then starts at the left edge and
        // spans the whole width.
        if (cw == 0) {
            x = 0;
        } else {
            x = (int) ((float) (detectRectLocation[0] - cameraViewLocation[0]) / cw * bitmap.getWidth() + 0.5f);
        }
        // Keeps the origin inside the bitmap. Capping at width-1 still leaves room for a one-pixel
        // crop, which createBitmap accepts.
        if (x < 0) {
            x = 0;
        } else if (x >= bitmap.getWidth()) {
            x = bitmap.getWidth() - 1;
        }

        int y;
        if (ch == 0) {
            y = 0;
        } else {
            y = (int) ((float) (detectRectLocation[1] - cameraViewLocation[1]) / ch * bitmap.getHeight() + 0.5f);
        }
        if (y < 0) {
            y = 0;
        } else if (y >= bitmap.getHeight()) {
            y = bitmap.getHeight() - 1;
        }

        int w;
        if (cw == 0) {
            w = bitmap.getWidth();
        } else {
            w = (int) ((float) dw / cw * bitmap.getWidth() + 0.5f);
        }
        // createBitmap needs a positive width and x + w no larger than the bitmap width, so w is
        // raised to 1 or trimmed to the remaining width.
        if (w <= 0) {
            w = 1;
        } else if (x + w > bitmap.getWidth()) {
            w = bitmap.getWidth() - x;
        }

        int h;
        if (ch == 0) {
            h = bitmap.getHeight();
        } else {
            h = (int) ((float) dh / ch * bitmap.getHeight() + 0.5f);
        }
        // Same clamping as the width. For example, y = 900 and h = 300 on a 1000-pixel-high bitmap
        // trims h to 100.
        if (h <= 0) {
            h = 1;
        } else if (y + h > bitmap.getHeight()) {
            h = bitmap.getHeight() - y;
        }

        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /**
     * Taken from the strategy in onViewCreated: index 0 is the camera width and index 1 the
     * height. They are swapped for vertical cards before being passed to onAlgoResult.
     */
    public int cameraResolution[];
    /**
     * Incremented by each preview success or preview exception log, so successive camera open
     * attempts carry increasing sequence numbers.
     */
    public int previewSeq = 0;

    /**
     * Builds a new snapshot of the page state for every tracking event, so each event reflects the
     * visible page, the current round and the latest preId at that moment. captureSeq starts at -1
     * and is reported as 0 until the first round starts.
     */
    public final BuryPoint.BusinessParam createBusinessParam() {
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        param.oneId = params.oneId;
        param.token = params.token;
        param.bizCode = params.bizCode;
        param.cardArray = params.cardArray;
        param.collectCard = params.card.cardName;
        param.algo = isEnableAlgo() ? 1 : 0;
        param.alivePlan = params.card.alivePlan;
        param.captureSeq = Math.max(captureSeq, 0);
        param.pageId = getPageId();
        param.preId = preId;
        // 实时传输相关
        param.featureNumbers = params.card.featureNumbers;
        param.isRealTimeUpload = params.card.isRealTimeUpload;
        // OneStop建模服务
        param.oneStopModel = params.card.oneStopModel;
        return param;
    }

    /**
     * The two page ids reported by getPageId; the upload id wins whenever the upload page is
     * visible.
     */
    protected final String PAGE_ID_UPLOAD = "uploadpg";
    protected final String PAGE_ID_COLLECT = "collpg";

    @Override
    public String getPageId() {
        return detectView.isUploadPageVisible() ? PAGE_ID_UPLOAD : PAGE_ID_COLLECT;
    }

    /**
     * Stores the collaborators only. The view is not available until onViewCreated, so no view
     * calls may happen here.
     */
    public DetectPresenterImpl(final FragmentActivity activity, final PageParams params,
                               DetectStrategy detectStrategy, IUploader uploader) {
        this.activity = activity;
        this.detectStrategy = detectStrategy;
        this.uploader = uploader;
        this.params = params;
        if (detectStrategy != null) {
            detectStrategy.setController(this); // the strategy reaches the page's card and camera through it
        }
    }

    /**
     * Last tip passed to showTip. It is kept so a tip is tracked only when it changes, and it is
     * updated even when nothing is tracked.
     */
    public String lastTipText = null;

    @Override
    public void showTip(String tip, int resultType) {

        if (!(resultType <= 0) && (tip != null && !(tip.equals(lastTipText)))) {
            // 提示信息不为空且该提示有变更时上报
            newBuryPoint().trackCollectPageAlgoResultTask(resultType);
        }

        lastTipText = tip;
        detectView.showDetectTip(tip);
    }

    @Override
    public void playVoice(String audioName) {
        playVoice(audioName, null);
    }

    @Override
    public void playVoice(String audioName, MediaPlayer.OnCompletionListener listener) {
        if (params.card.voicebroadcastSwitch && isVoiceOn()) {
            int resId = ResourceUtil.getLocalResourceId(params.businessType, audioName);
            if (resId >= 0) {
                IMediaPlayer.getInstance().doPlay(resId);
                if (listener != null) {
                    IMediaPlayer.getInstance().setOnCompletionListener(listener);
                }
            } else {
                String path = ResourceUtil.getDownloadResourcePath(params.businessType, audioName);
                if (!TextUtils.isEmpty(path)) {
                    boolean exist = false;
                    // Any exception from the existence check is treated as a missing file, so
                    // playback is skipped.
                    try {
                        exist = new File(path).exists();
                    } catch (Throwable th) {
                        // do nothing
                    }

                    if (exist) {
                        IMediaPlayer.getInstance().videoPlayer(path);
                        if (listener != null) {
                            IMediaPlayer.getInstance().setOnCompletionListener(listener);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void removeFragment() {
        if (fragment != null) {
            FragmentUtils.closeFragment(fragment);
            fragment = null;
        }
        startDetectIfReady();
    }

    @Override
    public void onPause() {
        if (OneSdkManager.isGlobalColorful()) {
            OneSdkManager.getColorFaceMsg().append("->onPause");
        }
        if (torchOn && !(activity.isFinishing() || activity.isDestroyed())) {
            changeTorchState(false);
        }
        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getOneSdkParam().bizType) {
            if (OneSdkManager.getDetectProcess() != null) {
                OneSdkManager.getDetectProcess().notifyCloseCamera();
            }
        }

        IMediaPlayer.getInstance().reset();
        tryStopCapture();
    }

    @Override
    public void onResume() {
        if (OneSdkManager.isGlobalColorful()) {
            OneSdkManager.getColorFaceMsg().append("->onResume");
        }
        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getOneSdkParam().bizType) {
            if (null != mCameraConfig && OneSdkManager.getDetectProcess() != null) {
                long openCameraTime = System.currentTimeMillis();
                OneSdkManager.getDetectProcess().notifyOpenCamera();
                long openCameraTimeInterval = System.currentTimeMillis() - openCameraTime;
                newBuryPoint().logOpenCameraTime(openCameraTimeInterval);
            }
        } else {
            startDetectIfReady();
        }
    }

    @Override
    public void onClickShowBigImg() {
        trackUploadPageClickShowBigImg();
        detectView.setBigImagePageVisible(true);
    }

    @Override
    public void onClickVoice() {
        newBuryPoint().trackVoiceButtonClick();
        boolean voiceOn = !isVoiceOn();
        setVoiceOn(voiceOn);
        detectView.setVoiceOn(voiceOn);
        if (!voiceOn) {
            IMediaPlayer.getInstance().reset();
        }
    }

    /**
     * Stored per business type under voiceSwitchKey; apply writes asynchronously.
     */
    public void setVoiceOn(boolean voiceOn) {
        OneSdkManager.getSpHelper().put(voiceSwitchKey(), voiceOn).apply();
    }

    @Override
    public void quitSdk(OneSdkError e, JSONObject data) {
        trackExitSdk(e);

        quitPage();
        OneSdkManager.exitAndCallbackBiz(e, data);
    }

    @Override
    public void onClickDegrade() {
    }

    @Override
    public void showUploadPage() {
        enterUploadPage();
    }

    @Override
    public void showUploadResultPage() {
        enterUploadPage();
    }

    @Override
    public void onClickConfirmUpload() {
        trackUploadPageUploadButtonClick();
        uploader.onUpload(params.cardIndex);
    }

    /**
     * Sends an album bitmap to the strategy and shows it as both the upload thumbnail and the
     * enlarged image.
     */
    public void lazySetAlbumImage(Bitmap bitmap) {
        detectStrategy.onAlbumPicture(bitmap);
        detectView.setUploadImage(bitmap);
        detectView.setBigImage(bitmap);
    }

    @Override
    public void onClickRecapture() {
        trackUploadPageRecaptureButtonClick();
        if (mCameraConfig == null) {
            quitToGuide();
        } else {
            newBuryPoint().trackCollectPageShow(4);
            showDetectPage();
        }
    }

    @Override
    public void onClickCloseBigImg() {
        detectView.setBigImagePageVisible(false);
    }

    @Override
    public void onClickRequire() {
        newBuryPoint().trackExampleButtonClick();
        detectView.setCaptureRequirePageVisible(true);
        tryStopCapture();
    }

    @Override
    public void onClickCloseRequire() {
        detectView.setCaptureRequirePageVisible(false);
        startDetectIfReady();
    }

    @Override
    public void onClickManualCapture() {
        newBuryPoint().trackCollectPageShootButtonClick();
        detectStrategy.onManualCapture();
    }

    @Override
    public void onClickTorch() {
        newBuryPoint().trackCollectPageLightButtonClick();
        changeTorchState(!torchOn);
    }

    @Override
    public void onBackPressed() {
        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }
        onUserCancel();
    }

    @Override
    public void quitPage() {
        if (OneSdkManager.getDetectProcess() != null) {
            tryStopCapture();
        }
        activity.finish();
    }

    @Override
    public void onDestroy() {
        cancelUiRunnable(hideFocusRectTask);
        detectStrategy.onDetectPageQuit();
    }

    public void onShowUserCancelDialog(OneSdkFaceNotifyDialog.CustomClickListener cancelCallBack, OneSdkFaceNotifyDialog.CustomClickListener restartCallback) {
        newDialog().showUserCancelDialog(cancelCallBack, restartCallback);
    }

    /**
     * The dialog's button does nothing more. Closing the dialog still lowers dialogShowCount and
     * retries detection through the dismiss listener set in newDialog.
     */
    public void onShowVideoExceptionDialog() {
        newDialog().showVideoExceptionDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

    @Override
    public void showCollectPage() {
        if (mCameraConfig == null) {
            quitToGuide();
        } else {
            setAutoResumeAlgo(true);
            showDetectPage();
        }
    }

    public void onUserCancel() {
        // The first listener is empty, so that choice only closes the dialog, and detection
        // resumes through the dismiss listener. The second quits with USER_CANCEL.
        onShowUserCancelDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {

            }
        }, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                quitSdk(OneSdkError.USER_CANCEL, null);
            }
        });
    }

    @Override
    public DiSafetyLoading newLoading() {
        return new DiSafetyLoading(activity)
                .setDrawable(R.drawable.safety_onesdk_loading)
                .setListener(new DiSafetyLoading.LoadingListener() {
                    @Override
                    public void onHide() {
                        if (OneSdkManager.isGlobalColorful()) {
                            OneSdkManager.getColorFaceMsg().append("->loadingHide");
                        }
                        loadingCount = Math.max(0, loadingCount - 1);
                        startDetectIfReady();
                    }

                    @Override
                    public void onShow() {
                        if (OneSdkManager.isGlobalColorful()) {
                            OneSdkManager.getColorFaceMsg().append("->loadingShow");
                        }
                        loadingCount = Math.max(1, loadingCount + 1);
                        tryStopCapture();
                    }
                });
    }

    @Override
    public OneSdkDialog newDialog() {
        return new OneSdkDialog(activity)
                .setLogBusinessParam(createBusinessParam())
                .setThemeColor(ViewColorUtils.parseColor(
                        TextUtils.equals("zh-HK", OneSdkManager.getOneSdkParam().locale)
                                ? params.card.viewColor.gradientStartColor : params.card.viewColor.themeColor,
                        activity.getResources().getColor(R.color.df_theme_color)))
                .setAlbumUpload(mCameraConfig == null)
                .setShowListener(new Runnable() {
                    @Override
                    public void run() {
                        if (OneSdkManager.isGlobalColorful()) {
                            OneSdkManager.getColorFaceMsg().append("->dialogShow");
                        }
                        dialogShowCount = Math.max(1, dialogShowCount + 1);
                        tryStopCapture();
                    }
                })
                .setDismissListener(new Runnable() {
                    @Override
                    public void run() {
                        if (OneSdkManager.isGlobalColorful()) {
                            OneSdkManager.getColorFaceMsg().append("->dialogDismiss");
                        }
                        dialogShowCount = Math.max(0, dialogShowCount - 1);
                        startDetectIfReady();
                    }
                });
    }

    public final void quitToGuide() {

        quitPage();

        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }

        OneSdkManager.getDetectProcess().notifyGuide(cardIndex());
    }

    /**
     * Returns false, so unless overridden onViewCreated always takes the camera branch.
     */
    public boolean getAlbumCollectState() {
        return false;
    }

    public void cancelUiRunnable(Runnable runnable) {
        DiSafetyThreadManager.getUiHandler().removeCallbacks(runnable);
    }

    /**
     * Always posts, even from the UI thread, so the runnable runs after the current message. A
     * delay of zero or less posts without delay.
     */
    public void runOnUiThread(Runnable runnable, int delay) {
        if (delay > 0) {
            DiSafetyThreadManager.getUiHandler().postDelayed(runnable, delay);
        } else {
            DiSafetyThreadManager.getUiHandler().post(runnable);
        }
    }

    @Override
    public void autoFocus(IFocusCallback callback) {
        notifyFocus(true, 1, callback);
    }

    /**
     * Requests focus when the camera is open and tracks the start and end times in the camera's
     * callback. Results that arrive after the activity starts finishing are dropped. With the
     * camera closed, a failed focus is tracked and false is returned to the callback at once. In
     * both cases the focus rectangle is shown, and its hide is rescheduled 2000 ms out, so
     * repeated taps extend the display.
     */
    public void notifyFocus(final boolean isAuto, final int reason, final IFocusCallback callback) {
        final long start = System.currentTimeMillis();
        if (isCameraOpened()) {
            if (OneSdkManager.getDetectProcess() == null) {
                quitSdk(OneSdkError.STATE_EXCEPTION, null);
                return;
            }
            OneSdkManager.getDetectProcess().notifyFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(final boolean b, Camera camera) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // func: 对焦的开始时间与结束时间上报
                    final long end = System.currentTimeMillis();
                    newBuryPoint().trackCollectPageFocusTask(b, isAuto, reason, start, end);
                    if (callback != null) {
                        callback.onFocus(b);
                    }
                }
            });
        } else {
            newBuryPoint().trackCollectPageFocusTask(false, isAuto, reason, start, System.currentTimeMillis());
            if (callback != null) {
                callback.onFocus(false);
            }
        }
        detectView.setFocusRectVisible(true);
        cancelUiRunnable(hideFocusRectTask);
        runOnUiThread(hideFocusRectTask, 2000);
    }

    @Override
    public void onClickDetectRect() {
        notifyFocus(false, -1, null);
    }

    /**
     * Scratch buffers refilled by each geometry method, so no array is allocated per frame. Only
     * the difference between the two locations is used.
     */
    public final int[] cameraViewLocation = new int[2];
    public final int[] detectRectLocation = new int[2];

    @Override
    public void showManualCapture(boolean isShow) {
    }

    /**
     * Stops any voice prompt when a new detection round begins.
     */
    public void onStartDetect() {
        IMediaPlayer.getInstance().reset();
    }

    @Override
    public Bitmap convert(byte[] data, int w, int h, int orientation) {
        return mCameraConfig.isBackCamera() ?
                ImageUtils.generateBitmap(data, w, h, params.card.isVertical(), orientation)
                : ImageUtils.generateFrontFaceBitmap(data, w, h, params.card.isVertical(), orientation);
    }

    /**
     * Camera states 2 and 3 both count as open; the frame callback below treats 3 as focusing. A
     * missing process ends the SDK and returns false.
     */
    public final boolean isCameraOpened() {
        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return false;
        }
        int state = OneSdkManager.getDetectProcess().getCameraState();
        return 2 == state || 3 == state;
    }

    /**
     * Same null handling as isCameraOpened, asking the process whether its algorithm loop is
     * running.
     */
    public final boolean isAlgoDetecting2() {
        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return false;
        }
        return OneSdkManager.getDetectProcess().isAlgoDetecting();
    }

    public final void enterUploadPage() {
        // Does nothing if the upload page is already shown. It stops capture before taking the
        // strategy's preview and zoom images, turns the torch off, and hides the camera view.
        // startDetectIfReady makes the camera view visible again.
        if (isUploadPageVisible()) {
            return;
        }

        tryStopCapture();
        detectView.setUploadImage(detectStrategy.getPreviewImage());
        detectView.setBigImage(detectStrategy.getZoomInImage());
        setUploadPageVisible(true);
        changeTorchState(false);
        detectView.getCameraView().setVisibility(View.GONE);
    }

    public void trackClickClose() {
        newBuryPoint().trackQuitButtonClick();
    }

    @Override
    public void onClickClose() {
        trackClickClose();
        onUserCancel();
    }

    @Override
    public void setModelType(String[] modelType) {
        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }
        OneSdkManager.getDetectProcess().changeModelType(modelType);
    }

    /**
     * -1 until the first detection round starts. Each start adds 1, and createBusinessParam
     * reports it clamped to 0.
     */
    public int captureSeq = -1;

    @Override
    public void onCloseModelCheck() {
        tryStopCapture();
    }

    /**
     * 检查器描边改变事件
     *
     * @param base64Resource
     */
    @Override
    public void setDetectOutlineImage(String base64Resource) {
        detectView.setDetectRectOutlineImage(base64Resource);
    }

    @Override
    public void setDetectOutlineImage(Uri uri) {
        detectView.setDetectRectOutlineImage(uri);
    }

    @Override
    public void setCardOutlineImage(String base64Resource) {
        detectView.setCardOutlineImage(base64Resource);
    }

    @Override
    public void setCardImageVisible(boolean visible) {
        detectView.setCardOutlineVisible(visible);
    }

    @Override
    public boolean isVoiceOn() {
        if (params.businessType == BIZ_TYPE.TYPE_FACE) {
            return (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), true);
        } else if (params.businessType == BIZ_TYPE.TYPE_CAR_FACE) {
            return (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), true);
        } else if (params.businessType == BIZ_TYPE.TYPE_GLOBAL_OCR) {
            return params.card.voicebroadcastSwitch &&
                    (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), false);
        } else if (params.businessType == BIZ_TYPE.TYPE_GLOBAL_FACE) {
            return (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), true);
        } else {
            return (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), false);
        }
    }

    public final String voiceSwitchKey() {
        // One stored setting per business type, keyed by the type's string form, so types do not
        // share the voice choice.
        return "voiceOn_" + params.businessType.toString();
    }

    public final void startDetectIfReady() {

        if (loadingCount > 0 || dialogShowCount > 0) {
            return;
        }
        if (fragment != null && fragment.isAdded()) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!detectView.isDetectPageVisible()) {
            return;
        }
        if (mCameraConfig == null) {
            quitToGuide();
            return;
        }

        detectView.getCameraView().setVisibility(View.VISIBLE);

        if (!isCameraOpened()) {
            return;
        }

        detectView.setCardOutlineVisible(true);

        notifyFocus(true, 0, null);

        if (!autoResumeAlgo) {
            return;
        }

        // With the algorithm enabled, the process is asked to start only if it is not already
        // running, and round setup waits for onAlgoStart. Without the algorithm the round is set
        // up at once. Each round increments captureSeq, resets algoStatus to -1 and draws a new
        // preId.
        if (isEnableAlgo()) {
            if (!isAlgoDetecting2()) {
                if (OneSdkManager.getDetectProcess() == null) {
                    quitSdk(OneSdkError.STATE_EXCEPTION, null);
                    return;
                }
                OneSdkManager.getDetectProcess().notifyStartAlgo(new AlgoCallback() {
                    @Override
                    public void onAlgoStart() {
                        captureSeq++;
                        algoStatus = -1;
                        preId = generateId();
                        newBuryPoint().trackStartModelChecking();
                        onStartDetect();
                        newBuryPoint().logAlgoStart();
                        isDetecting = true;
                        detectStrategy.onStartDetect();
                    }
                });
            }
        } else {
            captureSeq++;
            algoStatus = -1;
            preId = generateId();
            onStartDetect();
            isDetecting = true;
            detectStrategy.onStartDetect();
        }
    }

    /** False while a video is being recorded, so the page ignores clicks meanwhile. */
    private boolean activityClickable = true;

    public void setActivityClickable(boolean clickable) {
        activityClickable = clickable;
    }

    public boolean isActivityClickable() {
        return activityClickable;
    }

    /**
     * Null until the first onPreviewSuccess stores the opened camera's info.
     */
    public OneSdkCameraInfo cameraInfo;

    @Override
    public OneSdkCameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void tryStopCapture() {
        // Does nothing once the activity is finishing, the camera is closed, or no round is
        // running. Otherwise it stops the record animation and, if the algorithm is running, logs
        // the pending algoStatus once and marks it 0. Then it stops the algorithm and tells the
        // strategy the round has ended.
        if (!(activity.isFinishing() || activity.isDestroyed()) && isCameraOpened()) {
            if (!isDetecting) {
                return;
            }

            detectView.stopRecordAnimator();

            if (isEnableAlgo() && isAlgoDetecting2()) {
                if (OneSdkManager.getDetectProcess() == null) {
                    quitSdk(OneSdkError.STATE_EXCEPTION, null);
                    return;
                }
                if (algoStatus != 0) {
                    newBuryPoint().logAlgoResult(algoStatus);
                    algoStatus = 0;
                }
                OneSdkManager.getDetectProcess().notifyStopAlgo();
            }

            isDetecting = false;
            detectStrategy.onStopDetect();
        }
    }

    public void setUploadPageVisible(boolean visible) {
        // Tracks the upload page show only when it goes from hidden to visible. Hiding it retries
        // detection, since the upload page blocks the detect page.
        if (visible && !isUploadPageVisible()) {
            // 可见且现在不可见
            trackUploadPageShow();
        }
        detectView.setUploadPageVisible(visible);
        if (!visible) {
            startDetectIfReady();
        }
    }

    public boolean isUploadPageVisible() {
        return detectView.isUploadPageVisible();
    }

    @Override
    public void setStatusBarColor(int color) {
        if (null != activity) {
            OneStatusBarUtil.setStatusBarColor(activity.getWindow(), color);
        }
    }

    @Override
    public GuideResponseResult.Card getCard() {
        return params.card;
    }

    @Override
    public boolean isEnableAlgo() {
        return getCard().algoModelSwitch;
    }

    /**
     * When false, startDetectIfReady still shows the preview and focuses but does not start a
     * round. showCollectPage and setAutoResumeAlgo(true) turn it back on.
     */
    public boolean autoResumeAlgo = true;

    public void showDetectPage() {
        // Refreshes the fallback flag, then removes each blocker in turn. startDetectIfReady is
        // called directly and again by setUploadPageVisible(false) and removeFragment, so a round
        // starts as soon as the last blocker is gone.
        mCameraConfig.setEnableFallback(detectStrategy.getFallbackState());
        detectView.setCaptureRequirePageVisible(false);
        startDetectIfReady();
        setUploadPageVisible(false);
        removeFragment();
    }

    @Override
    public void setAutoResumeAlgo(boolean autoResume) {
        autoResumeAlgo = autoResume;
        if (autoResumeAlgo) {
            startDetectIfReady();
        }
    }

    public VideoConfig[] getVideoLength() {
        // Converts the card's video length from seconds to milliseconds, for example 5 to 5000, in
        // a single config with camera fingerprinting off.
        VideoConfig config = new VideoConfig();
        config.enableCameraFingurePrint = false;
        config.videoLength = (params.card.videoLength * 1000);
        return new VideoConfig[]{config};
    }

    public String getVisibleMark() {
        // A JSON object holding oneId under "ki". If building it fails, "{}" is returned.
        try {
            JSONObject mark = new JSONObject();
            mark.put("ki", params.oneId);
            return mark.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public void playRecordAnim(Animator.AnimatorListener listener) {
        detectView.setCardOutlineVisible(false);
        detectView.playRecordAnimator(2000, listener);
    }

    /**
     * Fed into the camera config as the algorithm delay; here it is always 0.
     */
    public long algoDelay() {
        return 0;
    }

    /**
     * 获取相机默认显示位置
     */
    public int getCameraConfigViewPosition() {

        return 0;
    }

    @Override
    public void onViewCreated(IDetectView view) {

        detectView = view;
        newBuryPoint().trackCollectPageShow(params.from);

        detectView.setViewColor(params.card.viewColor);
        detectView.setPageTitle(params.card.cardImgDesc);
        String exampleImage = params.card.previewUrl;
        if (!TextUtils.isEmpty(exampleImage)) {
            detectView.setExampleImage(exampleImage);
        }
        String detectRectOutlineImage = params.card.collectPageFrameUrl;
        if (!TextUtils.isEmpty(detectRectOutlineImage)) {
            detectView.setDetectRectOutlineImage(detectRectOutlineImage);
        }
        String requireRectOutlineImage = params.card.guidePageFrameUrl;
        if (!TextUtils.isEmpty(requireRectOutlineImage)) {
            detectView.setRequireRectOutlineImage(requireRectOutlineImage);
        }
        String cardOutlineImage = params.card.outlineUrl;
        if (!TextUtils.isEmpty(cardOutlineImage)) {
            detectView.setCardOutlineImage(cardOutlineImage);
        }
        detectView.setTorchOn(false);
        detectView.setTorchSwitchVisible(params.card.flashlightSwitch);
        detectView.setVoiceOn(isVoiceOn());
        detectView.setVoiceSwitchVisible(params.card.voicebroadcastSwitch);
        detectView.setManualCaptureButtonVisible(!isEnableAlgo());
        detectView.setRequireTitle(params.card.hintWritingTitle);
        detectView.setRequireContent(params.card.hintWriting);
        detectView.setRequireCardType(params.card.cardImgDesc);

        // message:判断调用相册的本地上传
        if (getAlbumCollectState()) {
            // message:相册采集的需要做特定处理
            detectView.setRecaptureText(OneSdkManager.getString(R.string.safety_onesdk_reselect));
            detectView.setIsAlbum(true);
            showUploadPage();
        } else {
            mCameraConfig = new CameraConfig();
            mCameraConfig.setUseCamera2(false);
            // The vertical card flag maps to orientation 0 and horizontal to 1. A front-camera
            // strategy maps to camera id 1, otherwise 0.
            mCameraConfig.setCameraOrientation(params.card.isVertical() ? 0 : 1);
            mCameraConfig.setCameraID(detectStrategy.isUseFrontCamera() ? 1 : 0);
            mCameraConfig.setCallAlgorithm(isEnableAlgo());
            mCameraConfig.setIgnoreFocusFrame(true);
            mCameraConfig.setThirdParty(detectStrategy.isThirdParty());
            mCameraConfig.setCustomize(detectStrategy.isCustomizePreviewSize());
            mCameraConfig.setEnableEncrypt(detectStrategy.isEnableVideoEncrypt());
            DetectModel[] detectModels = detectStrategy.getDetectModels();
            String[] modelTypes = null;
            // Builds a list of model types, one per detect model and in the same order, with null
            // for a null model. It stays null when the strategy has no models.
            if (detectModels != null && detectModels.length > 0) {
                modelTypes = new String[detectModels.length];
                for (int i = 0; i < detectModels.length; i++) {
                    DetectModel model = detectModels[i];
                    modelTypes[i] = model != null ? model.type() : null;
                }
            }
            mCameraConfig.setModelTypes(modelTypes);
            mCameraConfig.setSubDirectory("access_security_onesdk");
            // Must hold at least a width and a height. It is kept in the field because the frame
            // callbacks need it to size results.
            cameraResolution = detectStrategy.getCameraResolution();
            mCameraConfig.setCameraWidth(cameraResolution[0]);
            mCameraConfig.setCameraHeight(cameraResolution[1]);
            // The key is set only when video encryption is on; otherwise it is null.
            mCameraConfig.setEncryptKey(detectStrategy.isEnableVideoEncrypt() ? params.oneId : null);
            mCameraConfig.setViewPosition(getCameraConfigViewPosition());
            mCameraConfig.setVideoCompressRate(params.card.videoCompressRatio);
            mCameraConfig.setEnableFallback(detectStrategy.getFallbackState());
            mCameraConfig.setIsCollectLowQualityCase(params.lowQualityPicSwitch);
            mCameraConfig.setOneID(params.oneId);
            mCameraConfig.setBizCode(String.valueOf(params.bizCode));
            mCameraConfig.setAlgoDelay(algoDelay());

            // 设置视频实时上传开关
            mCameraConfig.setRealTimeUpload(detectStrategy.isRealtimeUpload());

            // 实时传输常规化配置
            mCameraConfig.setVideoFps(detectStrategy.fps());
            mCameraConfig.setVideoBpp(detectStrategy.bpp());

            // The global face type only initialises media components here; its camera opens in
            // onResume and closes in onPause. Every other type opens the camera immediately.
            if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getOneSdkParam().bizType) {
                if (OneSdkManager.getDetectProcess() == null) {
                    quitSdk(OneSdkError.STATE_EXCEPTION, null);
                    return;
                }
                OneSdkManager.getDetectProcess().initMediaComponents(mCameraConfig, detectView.getCameraView(), new ModelDetectCallback() {

                    // Remembers the last error text so that consecutive identical camera errors
                    // are logged once.
                    private String lastCameraError = null;

                    @Override
                    public void onDetectResult(byte[] result, DetectResultBean resultBean) {

                        boolean prepareRecord;
                        if (OneSdkManager.getDetectProcess() == null) {
                            quitSdk(OneSdkError.STATE_EXCEPTION, null);
                            prepareRecord = false;
                        } else {
                            prepareRecord = OneSdkManager.getDetectProcess().isPrepareRecord();
                        }

                        if (prepareRecord) {
                            if (algoStatus != 0) {
                                algoStatus = 4;
                            }
                            return;
                        }

                        if (!isAlgoDetecting2()) {
                            if (algoStatus != 0) {
                                algoStatus = 3;
                            }
                            return;
                        }

                        if (!isCameraOpened()) {
                            if (algoStatus != 0) {
                                algoStatus = 2;
                            }
                            return;
                        }

                        boolean focusing = false;
                        if (OneSdkManager.getDetectProcess() == null) {
                            quitSdk(OneSdkError.STATE_EXCEPTION, null);
                        } else if (3 == OneSdkManager.getDetectProcess().getCameraState()) {
                            focusing = true;
                        }

                        if (focusing) {
                            if (algoStatus != 0) {
                                algoStatus = 1;
                            }
                            return;
                        }

                        // 0 表示本轮算法状态已上报
                        if (algoStatus != 0) {
                            algoStatus = 0;
                            newBuryPoint().logAlgoResult(algoStatus);
                        }

                        // Vertical cards swap the configured width and height, so the strategy
                        // gets the frame's size as oriented.
                        if (params.card.isVertical()) {
                            detectStrategy.onAlgoResult(resultBean, result, cameraResolution[1], cameraResolution[0]);
                        } else {
                            detectStrategy.onAlgoResult(resultBean, result, cameraResolution[0], cameraResolution[1]);
                        }
                    }

                    @Override
                    public void onCameraException(String msg) {
                        if (!TextUtils.equals(lastCameraError, msg)) {
                            lastCameraError = msg;
                            newBuryPoint().logCameraUseError(msg, ApolloHolder.isOpenOtherSideCamera());
                        }
                    }

                    @Override
                    public void onPreviewException(Throwable throwable) {
                        // A preview failure is logged with the next sequence number and ends the
                        // SDK with a camera-unavailable error.
                        newBuryPoint().logPreviewException(previewSeq++, ApolloHolder.isOpenOtherSideCamera(), String.valueOf(throwable));
                        quitSdk(OneSdkError.CAMERA_UNAVAILABLE, null);
                    }

                    @Override
                    public void onPreviewSuccess(final OneSdkCameraInfo cameraInfo) {

                        DetectPresenterImpl.this.cameraInfo = cameraInfo;
                        if (OneSdkManager.isGlobalColorful()) {
                            OneSdkManager.getColorFaceMsg().append("->onPreviewSuccess");
                        }

                        newBuryPoint().logPreviewSuccess(previewSeq++, ApolloHolder.isOpenOtherSideCamera());

                        // 适配裁剪
                        if (detectStrategy.getPhotoFrameConfigType() != 0) {
                            float offsetX = params.card.offsetX;
                            offsetX = offsetX > 1 ? 1 : (offsetX < -1 ? -1 : offsetX);
                            float offsetY = params.card.offsetY;
                            offsetY = offsetY > 1 ? 1 : (offsetY < -1 ? -1 : offsetY);
                            GLSurfaceUtils.autoAdjust(detectView.getCameraView(),
                                    detectView.getDetectRect(),
                                    offsetX,
                                    offsetY,
                                    mCameraConfig.getCameraWidth(),
                                    mCameraConfig.getCameraHeight(),
                                    detectStrategy.getPhotoFrameConfigType(), DetectPresenterImpl.this);
                        }

                        startDetectIfReady();
                    }
                }, new CameraStateCallback() {
                    // Forwards each camera status report unchanged to a new tracking event.
                    @Override
                    public void trackCameraOpenStatus(String interval, String status) {
                        newBuryPoint().trackCameraOpenStatus(interval, status);
                    }

                    @Override
                    public void trackCameraAutoFocusStatus(String interval, String status) {
                        newBuryPoint().trackCameraAutoFocusStatus(interval, status);
                    }

                    @Override
                    public void trackCameraTorchStatus(String interval, String status) {
                        newBuryPoint().trackCameraTorchStatus(interval, status);
                    }

                    @Override
                    public void trackCameraRecordingStatus(String interval, String status) {
                        newBuryPoint().trackCameraRecordingStatus(interval, status);
                    }

                    @Override
                    public void trackCameraImageStatus(String interval, String status) {
                        newBuryPoint().trackCameraImageStatus(interval, status);
                    }

                    @Override
                    public void trackCameraErrorStatus(String interval, String errorFlag, String errs) {
                        newBuryPoint().trackCameraErrorStatus(interval, errorFlag, errs);
                    }

                    @Override
                    public void trackCamera2WbStatus(String status, String wbFlag) {
                        newBuryPoint().trackCamera2TemperatureState(status, wbFlag);
                    }

                    @Override
                    public void trackCameraWBSupportState(String state, String wbFlag) {
                        newBuryPoint().trackCameraWBSupportState(state, wbFlag);
                    }

                    @Override
                    public void trackVerifyCameraCrash(Map<String, Object> tracker) {
                        newBuryPoint().trackVerifyCameraCrash(tracker);
                    }
                }, activity);
            } else {
                if (OneSdkManager.getDetectProcess() == null) {
                    quitSdk(OneSdkError.STATE_EXCEPTION, null);
                    return;
                }
                // Opens the camera now with the same config, view and state tracking. The frame,
                // error and preview callbacks below behave exactly as in the global face branch.
                OneSdkManager.getDetectProcess().notifyOpenCamera(mCameraConfig, detectView.getCameraView(), new ModelDetectCallback() {

                    private String lastCameraError = null;

                    @Override
                    public void onDetectResult(byte[] result, DetectResultBean resultBean) {

                        boolean prepareRecord;
                        if (OneSdkManager.getDetectProcess() == null) {
                            quitSdk(OneSdkError.STATE_EXCEPTION, null);
                            prepareRecord = false;
                        } else {
                            prepareRecord = OneSdkManager.getDetectProcess().isPrepareRecord();
                        }

                        if (prepareRecord) {
                            if (algoStatus != 0) {
                                algoStatus = 4;
                            }
                            return;
                        }

                        if (!isAlgoDetecting2()) {
                            if (algoStatus != 0) {
                                algoStatus = 3;
                            }
                            return;
                        }

                        if (!isCameraOpened()) {
                            if (algoStatus != 0) {
                                algoStatus = 2;
                            }
                            return;
                        }

                        boolean focusing = false;
                        if (OneSdkManager.getDetectProcess() == null) {
                            quitSdk(OneSdkError.STATE_EXCEPTION, null);
                        } else if (3 == OneSdkManager.getDetectProcess().getCameraState()) {
                            focusing = true;
                        }

                        if (focusing) {
                            if (algoStatus != 0) {
                                algoStatus = 1;
                            }
                            return;
                        }

                        // 0 表示本轮算法状态已上报
                        if (algoStatus != 0) {
                            algoStatus = 0;
                            newBuryPoint().logAlgoResult(algoStatus);
                        }

                        // Width and height are swapped for vertical cards, as in the other branch.
                        if (params.card.isVertical()) {
                            detectStrategy.onAlgoResult(resultBean, result, cameraResolution[1], cameraResolution[0]);
                        } else {
                            detectStrategy.onAlgoResult(resultBean, result, cameraResolution[0], cameraResolution[1]);
                        }
                    }

                    @Override
                    public void onCameraException(String msg) {
                        if (!TextUtils.equals(lastCameraError, msg)) {
                            lastCameraError = msg;
                            newBuryPoint().logCameraUseError(msg, ApolloHolder.isOpenOtherSideCamera());
                        }
                    }

                    @Override
                    public void onPreviewException(Throwable throwable) {
                        newBuryPoint().logPreviewException(previewSeq++, ApolloHolder.isOpenOtherSideCamera(), String.valueOf(throwable));
                        quitSdk(OneSdkError.CAMERA_UNAVAILABLE, null);
                    }

                    @Override
                    public void onPreviewSuccess(final OneSdkCameraInfo cameraInfo) {

                        DetectPresenterImpl.this.cameraInfo = cameraInfo;
                        if (OneSdkManager.isGlobalColorful()) {
                            OneSdkManager.getColorFaceMsg().append("->onPreviewSuccess");
                        }

                        newBuryPoint().logPreviewSuccess(previewSeq++, ApolloHolder.isOpenOtherSideCamera());

                        // 适配裁剪
                        if (detectStrategy.getPhotoFrameConfigType() != 0) {
                            float offsetX = params.card.offsetX;
                            offsetX = offsetX > 1 ? 1 : (offsetX < -1 ? -1 : offsetX);
                            float offsetY = params.card.offsetY;
                            offsetY = offsetY > 1 ? 1 : (offsetY < -1 ? -1 : offsetY);
                            GLSurfaceUtils.autoAdjust(detectView.getCameraView(),
                                    detectView.getDetectRect(),
                                    offsetX,
                                    offsetY,
                                    mCameraConfig.getCameraWidth(),
                                    mCameraConfig.getCameraHeight(),
                                    detectStrategy.getPhotoFrameConfigType(), DetectPresenterImpl.this);
                        }

                        startDetectIfReady();
                    }
                }, new CameraStateCallback() {
                    @Override
                    public void trackCameraOpenStatus(String interval, String status) {
                        newBuryPoint().trackCameraOpenStatus(interval, status);
                    }

                    @Override
                    public void trackCameraAutoFocusStatus(String interval, String status) {
                        newBuryPoint().trackCameraAutoFocusStatus(interval, status);
                    }

                    @Override
                    public void trackCameraTorchStatus(String interval, String status) {
                        newBuryPoint().trackCameraTorchStatus(interval, status);
                    }

                    @Override
                    public void trackCameraRecordingStatus(String interval, String status) {
                        newBuryPoint().trackCameraRecordingStatus(interval, status);
                    }

                    @Override
                    public void trackCameraImageStatus(String interval, String status) {
                        newBuryPoint().trackCameraImageStatus(interval, status);
                    }

                    @Override
                    public void trackCameraErrorStatus(String interval, String errorFlag, String errs) {
                        newBuryPoint().trackCameraErrorStatus(interval, errorFlag, errs);
                    }

                    @Override
                    public void trackCamera2WbStatus(String status, String wbFlag) {
                        newBuryPoint().trackCamera2TemperatureState(status, wbFlag);
                    }

                    @Override
                    public void trackCameraWBSupportState(String state, String wbFlag) {
                        newBuryPoint().trackCameraWBSupportState(state, wbFlag);
                    }

                    @Override
                    public void trackVerifyCameraCrash(Map<String, Object> tracker) {
                        newBuryPoint().trackVerifyCameraCrash(tracker);
                    }
                }, activity);
            }
        }

    }

    @Override
    public int cardIndex() {
        return params.cardIndex;
    }

    /**
     * Status of the current detection round: -1 after each start, 1 to 4 for the last reason a
     * frame was skipped, and 0 once the status has been logged.
     */
    public int algoStatus = -1;

    /**
     * Null until GLSurfaceUtils.autoAdjust reports a frame configuration through
     * onPhotoFrameConfig.
     */
    public PhotoFrameConfig photoFrameConfig;

    @Override
    public PhotoFrameConfig getPhotoFrameConfig() {
        return photoFrameConfig;
    }

    @Override
    public void onPhotoFrameConfig(PhotoFrameConfig config, boolean updatePreviewWindow) {
        // message:缓存预览框参数
        photoFrameConfig = config;
        if (updatePreviewWindow) {
            // message:更新相机的预览区域
            DetectRegion detectRegion = DetectRegion.create((int) config.leftMargin, (int) config.topMargin, (int) config.rightMargin, (int) config.bottomMargin);
            mCameraConfig.setViewRect(detectRegion);
        }
    }

    @Override
    public void switchCaptureType(boolean algoModelSwitch) {
        params.card.algoModelSwitch = algoModelSwitch;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public DetectController getDetectController() {
        return this;
    }

    @Override
    public void takePhoto(final IPhotoCallback callback) {
        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }
        newBuryPoint().logTakePhoto();
        OneSdkManager.getDetectProcess().notifyTakePhoto(new CaptureCallback() {
            @Override
            public void onCaptureFailed(Throwable throwable) {
                newBuryPoint().logTakePhotoFail(String.valueOf(throwable));
                newDialog().showPhotoExceptionDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }

            @Override
            public void onCaptureFinished(@NonNull CaptureCallback.CaptureResult result) {
                newBuryPoint().logTakePhotoSuccess();
                if (callback != null) {
                    callback.onPhoto(result);
                }
            }
        });
    }

    /**
     * The fields below are shared with the anonymous callbacks, which read and update them after
     * the constructor and onViewCreated have run.
     */
    protected FragmentActivity activity;
    protected IUploader uploader;
    protected PageParams params;
    /**
     * The fragment last shown through showFragment. Only when it is attached does
     * startDetectIfReady wait; removeFragment closes it and clears it.
     */
    public Fragment fragment = null;
    /**
     * Id drawn at the start of each detection round and sent with every tracking event, so events
     * from one round can be grouped.
     */
    public String preId = null;
    /**
     * Number of loading views currently shown. Each show and hide adjusts it, and detection waits
     * while it is above zero.
     */
    public int loadingCount = 0;

    public static String generateId() {
        // Packs the UUID's 128 bits into 16 bytes and encodes them as URL-safe Base64 without
        // padding or line breaks, which always gives 22 characters. '_' is then replaced by '-',
        // so the id uses only letters, digits and '-'.
        UUID uuid = UUID.randomUUID();
        ByteBuffer buf = ByteBuffer.wrap(new byte[16]);
        buf.putLong(uuid.getMostSignificantBits());
        buf.putLong(uuid.getLeastSignificantBits());
        return Base64.encodeToString(buf.array(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).replace('_', '-');
    }

    @Override
    public void showFragment(Fragment fragment) {
        int viewId = detectView.getFragmentContainerId();
        if (viewId == 0) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(viewId, fragment);
        // message:支持返回事件
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        this.fragment = fragment;
        tryStopCapture();
    }

    public void trackUploadPageClickShowBigImg() {
        newBuryPoint().trackUploadPageEnlargeButtonClick();
    }

    @Override
    public BuryPoint newBuryPoint() {
        return new BuryPoint(createBusinessParam());
    }

    public void trackExitSdk(OneSdkError e) {
        // Sends two events with the same error code, one for all errors and one for the SDK exit.
        newBuryPoint().trackAllErrorCode(e.code);
        newBuryPoint().trackSdkExit(e.code);
    }

    public void trackUploadPageRecaptureButtonClick() {
        newBuryPoint().trackUploadPageRecaptureButtonClick();
    }

    public void trackUploadPageUploadButtonClick() {
        newBuryPoint().trackUploadPageUploadButtonClick();
    }

    public void trackUploadPageShow() {
        newBuryPoint().trackUploadPageShow();
    }

    @Override
    public void startRecordVideo(final IVideoCallback callback) {
        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }
        final long start = System.currentTimeMillis();
        OneSdkManager.getDetectProcess().notifyStartRecord(new RecordCallback() {
            // Cleared again on each start, so an error from an earlier recording does not hide
            // this one's result.
            private boolean hasException = false;

            @Override
            public void onRecordStart() {
                hasException = false;
                detectView.setCardOutlineVisible(false);
                detectView.playRecordAnimator(params.card.videoLength * 1000 + 1000);
                setActivityClickable(false);
                // mark:端内OCR - 开始视频采集任务
                if (isEnableAlgo()) {
                    newBuryPoint().trackCollectPageStartVideoTask(1);
                } else {
                    newBuryPoint().trackCollectPageStartVideoTask(0);
                }
                newBuryPoint().trackCollectPageVideoTask("onRecordStart", "ok");
                if (callback != null) {
                    callback.onStartRecord();
                }
            }

            @Override
            public void onRecordFinished(@NonNull RecordCallback.RecordResult result) {
                newBuryPoint().trackCollectPageVideoTask("onRecordFinished", "ok");
                // A finishing activity returns before clicks are re-enabled or the callback runs,
                // so no UI work touches a closing page.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    newBuryPoint().trackCollectPageVideoTask("onRecordFinished", "activity exception");
                    return;
                }
                setActivityClickable(true);
                if (hasException) {
                    newBuryPoint().trackCollectPageVideoTask("onRecordFinished", "exp exception");
                } else {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onRecordException(Exception exception) {
                newBuryPoint().trackCollectPageVideoTask("onRecordException", exception.getMessage());
                if (activity.isFinishing() || activity.isDestroyed()) {
                    newBuryPoint().trackCollectPageVideoTask("onRecordException", "activity exception");
                    return;
                }
                // Marks the recording as failed, so a finish report that follows does not reach
                // the success callback.
                hasException = true;
                long end = System.currentTimeMillis();
                newBuryPoint().trackRecordException(start, end, params.card.detectBadFrameRatio, String.valueOf(exception));
                setActivityClickable(true);
                onShowVideoExceptionDialog();
            }
        }, getVideoLength());
    }

    @Override
    public void stopRecordVideo() {
        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }
        OneSdkManager.getDetectProcess().notifyStopRecord();
    }
}
