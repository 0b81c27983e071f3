package com.didichuxing.carface.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.sec.algo.AlphaCarFaceConfig;
import com.didi.sec.algo.CallbackAdapter;
import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceResult;
import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.http.data.VerifyResult;
import com.didichuxing.carface.toolkit.CarFaceWrapper;
import com.didichuxing.carface.toolkit.GlSurfaceViewUtils;
import com.didichuxing.carface.toolkit.MarkPicProcessor;
import com.didichuxing.carface.toolkit.StatisticsCallback;
import com.didichuxing.carface.view.DiCarfaceMaskView;
import com.didichuxing.dfbasesdk.camera.ICamera;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.Arrays;
import java.util.Queue;

/**
 * The car face shoot page. The back camera's preview runs under the mask, laid out by the guide's
 * offset. The detector's events reach this page and the statistics report through CarFaceWrapper:
 * its pictures go up as the best picture, its marked copy and the suspect pictures. When no
 * pictures come within SHOOT_TIMEOUT_MS, the last preview frame goes up as the timeout picture.
 * The server's answer ends the flow.
 */
public class DiCarFaceActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String EXTRA_GUIDE = "carface_guide";

    /** How long the page waits for the detector's pictures. */
    static final long SHOOT_TIMEOUT_MS = 15000;

    /** The NV21 frame size that VerifyHelper.yuvToJpeg reads. */
    private static final int PREVIEW_WIDTH = 640;

    private static final int PREVIEW_HEIGHT = 480;

    private static final int CODE_VERIFY_OK = 100000;

    /** The side of the car the page shoots; its name goes up as the coordinate. */
    enum ShootSide {
        HEAD("车头");

        private final String name;

        ShootSide(String name) {
            this.name = name;
        }

        final String getName() {
            return name;
        }
    }

    /** The watermark comes from the detector library; without it the picture goes up unmarked. */
    private static final MarkPicProcessor.MarkListener NO_WATERMARK = new MarkPicProcessor.MarkListener() {
        @Override
        public int onWatermark(byte[] argb, int width, int height, byte[] outImage, int code) {
            return 0;
        }
    };

    final ICamera camera = new ICamera();

    /** Handed the detector's events; the detector stand-in of this build sends none. */
    AlphaCarFaceConfig.Callback detectCallback;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private VerifyHelper verifyHelper;

    private byte[] lastFrame;

    private SurfaceHolder surfaceHolder;

    private int frames;

    private boolean uploading;

    public static void start(Context context, GuideResult guide) {
        Intent intent = new Intent(context, DiCarFaceActivity.class);
        intent.putExtra(EXTRA_GUIDE, guide);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyHelper = new VerifyHelper(this);
        FrameLayout root = new FrameLayout(this);
        GLSurfaceView preview = new GLSurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        DiCarfaceMaskView mask = new DiCarfaceMaskView(this);
        root.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        detectCallback = new CarFaceWrapper(Arrays.<AlphaCarFaceConfig.Callback>asList(new PageCallback(),
                new StatisticsCallback()));
        camera.setCameraWidth(PREVIEW_WIDTH);
        camera.setCameraHeight(PREVIEW_HEIGHT);
        GlSurfaceViewUtils.adjustPreview(this, camera, preview, mask,
                (GuideResult) getIntent().getSerializableExtra(EXTRA_GUIDE), null);
        handler.postDelayed(timeout, SHOOT_TIMEOUT_MS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera.openCamera(this, Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setPreviewCallback(this);
            verifyHelper.markOpenCamera();
            if (surfaceHolder != null) {
                surfaceCreated(surfaceHolder);
            }
        } catch (Throwable e) {
            LogUtils.logStackTrace(e);
            finishWith(DiCarFaceResult.create(PermissionActivity.CODE_NO_CAMERA_PERMISSION));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.closeCamera();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishWith(DiCarFaceResult.create(102));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        Camera device = camera.getCamera();
        if (device == null) {
            return;
        }
        try {
            device.setPreviewDisplay(holder);
            device.startPreview();
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera device) {
        lastFrame = data;
        verifyHelper.setTotalFrames(++frames);
    }

    final ShootSide getShootSide() {
        return ShootSide.HEAD;
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!startUpload()) {
                return;
            }
            // No detector of this build gives frame numbers, so the timeout picture goes up without them.
            verifyHelper.uploadTimeout(lastFrame == null ? null : verifyHelper.yuvToJpeg(lastFrame),
                    verifyHelper.buildTimeoutJson(null, getShootSide().getName()), new VerifyCallback());
        }
    };

    /** Only the first of the pictures and the timeout goes up. */
    private boolean startUpload() {
        if (uploading || isFinishing()) {
            return false;
        }
        uploading = true;
        handler.removeCallbacks(timeout);
        verifyHelper.markFinishShoot();
        return true;
    }

    private void finishWith(DiCarFaceResult result) {
        handler.removeCallbacks(timeout);
        DiCarFaceManage.getInstance().finish(result);
        finish();
    }

    private final class PageCallback extends CallbackAdapter {

        @Override
        public void onPicture(Picture picture) {
            verifyHelper.setImageBeforeRecord(picture);
        }

        @Override
        public void onPictures(Picture best, Queue<Picture> suspects) {
            if (best == null || !startUpload()) {
                return;
            }
            byte[] bestJpeg = verifyHelper.CompressPictureBySatck(best);
            MarkPicProcessor.Result marked = MarkPicProcessor.markPicture(DiCarFaceActivity.this, 0, bestJpeg,
                    NO_WATERMARK);
            verifyHelper.uploadVerify(null, null, bestJpeg, marked.code, marked.data,
                    verifyHelper.getSuspectImageMap(suspects), null, verifyHelper.formatFaceRect(best), 0, "",
                    verifyHelper.buildVerifyJson(best, suspects), new VerifyCallback());
        }
    }

    /** Answer code 100000 ends the flow as a success (0); other codes end it with the server's code. */
    private final class VerifyCallback extends AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult> {

        @Override
        protected void onSuccess(VerifyResult data, int code, String msg) {
            finishWith(new DiCarFaceResult(code == CODE_VERIFY_OK ? 0 : code, msg));
        }

        @Override
        protected void onFailure(int code, String msg) {
            finishWith(DiCarFaceResult.create(3));
        }
    }
}
