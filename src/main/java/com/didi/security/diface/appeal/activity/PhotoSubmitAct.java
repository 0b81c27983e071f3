/*
 * Lets the user take a face photo for an appeal and upload it. start launches the screen with an
 * AppealParam extra, which handleIntent reads back. Tapping the photo opens TakePhotoAct, and its
 * TakePhotoDoneEvent arrives on the Otto bus, fills photoBytes and enables the submit button.
 * Submitting encrypts the compressed photo with a fresh key, attaches the encrypted key to the
 * param and posts both through SubmitModel. The response code then leads to a result screen, a
 * success dialog or a failure toast. Cancel paths and the success dialog report through the
 * business strategy's result callback before finishing.
 */
package com.didi.security.diface.appeal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.security.diface.R;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.appeal.event.AppealCanceledEvent;
import com.didi.security.diface.appeal.event.AppealDoneEvent;
import com.didi.security.diface.appeal.event.TakePhotoDoneEvent;
import com.didi.security.diface.appeal.model.SubmitModel;
import com.didi.security.diface.appeal.model.SubmitResult;
import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.dfbasesdk.act.DiSafetyBaseActivity;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.ottoevent.ForceExitEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class PhotoSubmitAct extends DiSafetyBaseActivity {

    /**
     * Read from the "param" extra in handleIntent; uploadPhoto changes it, clearing name and
     * adding the "sc" extra, before sending it.
     */
    private AppealParam appealParam;
    private DiFaceBusinessStrategy businessStrategy;

    private ImageView appealPhotoView;
    private ImageView topPhotoView;
    private Button submitButton;
    /**
     * Raw bytes of the last photo that decoded into a bitmap; stays null until such a
     * TakePhotoDoneEvent arrives, and uploadPhoto compresses and encrypts it.
     */
    private byte[] photoBytes;
    /**
     * Set when the photo view is tapped, and paired with the event time when the outcome of taking
     * the photo is tracked.
     */
    private long startTime;

    public static void start(Context context, AppealParam appealParam) {
        Intent photoSubmitIntent = new Intent(context, PhotoSubmitAct.class);
        photoSubmitIntent.putExtra("param", appealParam);
        // NEW_TASK lets start be called with a context that is not an Activity, such as the
        // application context.
        photoSubmitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(photoSubmitIntent);
    }


    /**
     * Otto handler: any AppealDoneEvent posted on the bus closes this screen.
     */
    @Subscribe
    public void onAppealDoneEvent(AppealDoneEvent appealDoneEvent) {
        finish();
    }

    @Subscribe
    public void onTakePhotoDoneEvent(TakePhotoDoneEvent event) {
        String path = event.path;
        // event.data is assumed non-null. If the bytes cannot be decoded, decodeByteArray returns
        // null and the screen and the earlier photo are left unchanged.
        Bitmap bitmap = BitmapFactory.decodeByteArray(event.data, 0, event.data.length);
        // A failed decode is tracked with outcome 0 and a successful one with 1, both measured
        // from the tap time.
        if (bitmap == null) {
            businessStrategy.getTracker().trackPhotoTaken(0, startTime, System.currentTimeMillis());
            return;
        }
        businessStrategy.getTracker().trackPhotoTaken(1, startTime, System.currentTimeMillis());
        photoBytes = event.data;
        submitButton.setEnabled(true);
        appealPhotoView.setImageBitmap(bitmap);
        // topPhotoView goes INVISIBLE, which keeps its layout space, once the taken photo fills
        // appealPhotoView.
        topPhotoView.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onForceExitEvent(ForceExitEvent event) {
        finish();
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.onesdk_face_photo_submit_layout;
    }

    @Override
    protected final void handleIntent(Intent intent) {
        appealParam = (AppealParam) intent.getSerializableExtra("param");
        // Every tracker and result-callback call in this class goes through this cast strategy.
        businessStrategy = ((DiFaceBusinessStrategy) OneSdkManager.getBusinessStrategy());
    }


    @Override
    protected final void initViews() {
        TextView note1 = ((TextView) findViewById(R.id.note1));
        note1.setTextColor(getResources().getColor(R.color.df_appeal_title_color_hxz));
        appealPhotoView = (ImageView) findViewById(R.id.iv_appeal_photo);
        appealPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTime = System.currentTimeMillis();
                businessStrategy.getTracker().trackPhotoClick();
                // The capture result comes back through onTakePhotoDoneEvent rather than through a
                // return value here.
                TakePhotoAct.start(PhotoSubmitAct.this, "face.jpg");
            }
        });
        topPhotoView = (ImageView) findViewById(R.id.iv_appeal_photo_top);
        submitButton = (Button) findViewById(R.id.submit_btn);
        // The button background follows the SDK style: 1, 2 and 3 each pick a drawable and any
        // other value picks the default. With no SDK param, the layout's own background stays.
        if (OneSdkManager.getOneSdkParam() != null) {
            int style = OneSdkManager.getOneSdkParam().style;
            if (style == 1) {
                submitButton.setBackgroundResource(R.drawable.onesdk_face_hxz_btn_bg_out);
            } else if (style == 2) {
                submitButton.setBackgroundResource(R.drawable.onesdk_face_pink_btn_bg_out);
            } else if (style == 3) {
                submitButton.setBackgroundResource(R.drawable.onesdk_face_honghu_btn_bg_out);
            } else {
                submitButton.setBackgroundResource(R.drawable.onesdk_face_default_btn_bg_out);
            }
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                businessStrategy.getTracker().trackSubmitClick();
                uploadPhoto();
            }
        });
        // The title back button reports USER_CANCEL but, unlike onCancel, posts no
        // AppealCanceledEvent.
        findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessStrategy.getResultCallback().onResult(OneSdkError.USER_CANCEL, null);
                finish();
            }
        });
    }

    @Override
    protected final boolean onCancel() {
        // Cancel path: posts AppealCanceledEvent, reports USER_CANCEL, finishes, then returns
        // true.
        BusUtils.post(new AppealCanceledEvent());
        businessStrategy.getResultCallback().onResult(OneSdkError.USER_CANCEL, null);
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks a page show on every resume, which includes coming back from TakePhotoAct.
        businessStrategy.getTracker().trackPageShow();
    }

    @Override
    protected final boolean isBackEnabled() {
        return true;
    }

    // 上传照片
    private void uploadPhoto() {
        final DiSafetyLoading loading = new DiSafetyLoading(this);
        loading.setMessage(OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_in_uploading));
        loading.setIcon(R.drawable.safety_onesdk_loading);
        loading.show();
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<MultiSerializerForAccessSecurity.MemJpg> valueBytesList = new ArrayList<>();
        // A new key is generated for each upload. The photo is encrypted with it, and the key
        // itself, passed through encryptKey, travels as the "sc" extra on the param.
        byte[] key = Encrypter.generateKey();
        // The name field is emptied before the param is sent.
        appealParam.name = "";
        appealParam.buildExtra("sc", Encrypter.encryptKey(key));
        // keyList and valueBytesList run in parallel: index 0 pairs the field bareHeadPhoto with
        // the encrypted photo part named face.jpg.
        keyList.add("bareHeadPhoto");
        valueBytesList.add(new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encrypt(DFileUtils.compressImage(photoBytes), key), "face.jpg"));
        SubmitModel submitModel = new SubmitModel(this);
        submitModel.submit(appealParam, keyList, valueBytesList, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                handleResult((SubmitResult) baseResult);
            }

            private void handleResult(SubmitResult result) {
                // The response can arrive after the screen has begun finishing; returning early
                // skips dismissing the loader and any navigation.
                if (isFinishing()) {
                    return;
                }
                loading.dismiss();
                int code = result.data.code;
                String message = result.data.message;
                String[] highLights = null;
                if (result.data.result != null) {
                    highLights = result.data.result.highlightKeys;
                }
                // Code 100001 opens AppealResultAct with 2, the server message and the highlight
                // keys, then closes this screen. Any code other than 100001 and 100000 goes to
                // onFailed.
                if (code == 100001) {
                    AppealResultAct.start(PhotoSubmitAct.this, 2, message, highLights);
                    finish();
                } else if (code == 100000) {// 通过
                    showSuccessDialog();
                } else {
                    onFailed(code, message);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (isFinishing()) {
                    return;
                }
                loading.dismiss();
                ToastHelper.show(PhotoSubmitAct.this, getString(R.string.df_appeal_materials_submit_failed_msg), R.drawable.onesdk_submit_failed_icon);
            }
        }, 0);
    }

    private int getResultIconRes() {
        // Style 3 and any unlisted style share one success icon; styles 1 and 2 have their own.
        int style = OneSdkManager.getOneSdkParam().style;
        if (style == 1) {
            return R.drawable.onesdk_appeal_result_success1;
        }
        if (style == 2) {
            return R.drawable.onesdk_appeal_result_success2;
        }
        if (style == 3) {
            return R.drawable.onesdk_appeal_result_success;
        }
        return R.drawable.onesdk_appeal_result_success;
    }

    private void showSuccessDialog() {
        // Not cancelable, so the dialog closes only through its button, which reports
        // FACE_APPEAL_SUS and then finishes the screen.
        new AlertDialogFragment.Builder(PhotoSubmitAct.this).setIcon(getResultIconRes()).setMessage(getString(R.string.df_appeal_success_note)).setCancelable(false).setPositiveButton(R.string.df_I_know, new AlertDialogFragment.OnClickListener() {
            @Override
            public final void onClick(AlertDialogFragment dialog, View view) {
                dialog.dismiss();
                businessStrategy.getResultCallback().onResult(OneSdkError.FACE_APPEAL_SUS, null);
                finish();
            }
        }).setPositiveDefault().create()
                .show(getSupportFragmentManager(), "");
    }
}
