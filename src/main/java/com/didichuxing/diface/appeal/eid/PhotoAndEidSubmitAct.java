/*
 * Appeal screen that collects two proofs, a face photo from TakePhotoAct and an eid check run
 * through EidSdk, and submits them together. The photo arrives as a TakePhotoDoneEvent on the bus,
 * and the eid result arrives through an EidSdk callback. Each side enables the submit button only
 * when the other side's flag is already set, so the button turns on whichever finishes last.
 * Submitting uploads the photo bytes with the param and branches on data.code: 100000 shows a
 * success dialog, FAIL_CODE_UNDERWAY opens AppealResultAct, and every other code shows a failure
 * toast.
 */
package com.didichuxing.diface.appeal.eid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.dfbasesdk.act.DFBaseAct;
import com.didichuxing.dfbasesdk.ottoevent.ForceExitEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.diface.appeal.internal.AppealCanceledEvent;
import com.didichuxing.diface.appeal.internal.AppealDoneEvent;
import com.didichuxing.diface.appeal.internal.AppealResultAct;
import com.didichuxing.diface.appeal.internal.LogEvents;
import com.didichuxing.diface.appeal.internal.PhotoSubmitAct;
import com.didichuxing.diface.appeal.internal.SubmitModel;
import com.didichuxing.diface.appeal.internal.TakePhotoAct;
import com.didichuxing.diface.appeal.internal.TakePhotoDoneEvent;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;
import com.didichuxing.security.eid.Callback;
import com.didichuxing.security.eid.EidParam;
import com.didichuxing.security.eid.EidSdk;
import com.didichuxing.security.eid.IdCard;
import com.zenvinia.rider.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拍照与 eid 申诉提交界面
 */
public class PhotoAndEidSubmitAct extends DFBaseAct {
    /**
     * Read from the intent extra "param" written by start. It supplies the eid session id, bizCode
     * and token, and is passed whole to submitEid.
     */
    private EidSubmitParam param;
    private boolean photoTaken = false;
    private boolean eidVerified = false;
    /**
     * Holds the last photo that decoded successfully and stays null until one arrives. It is the
     * only file uploaded on submit.
     */
    private byte[] photoBytes;

    private ImageView photoImage;
    private ImageView eidImage;
    private ImageView photoTopImage;
    private ImageView eidTopImage;
    private Button submitBtn;

    public static void start(Context context, EidSubmitParam param) {

        Intent intent = new Intent(context, PhotoAndEidSubmitAct.class);
        // The key "param" must match the one read in initDataFromIntent.
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    @Override
    protected final void initDataFromIntent(Intent intent) {
        param = (EidSubmitParam) intent.getSerializableExtra("param");
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.act_df_photo_submit_layout_eid;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.df_appeal_act_title;
    }

    @Override
    protected final void setupViews() {
        LogEvents.logEvent("92");
        TextView note1View = (TextView) findViewById(R.id.note1);
        TextView note3View = (TextView) findViewById(R.id.note3);
        // Any non-zero style recolors notes 1 and 3; style 0 keeps the colors from the layout.
        if (0 != PhotoSubmitAct.style) {
            note1View.setTextColor(getResources().getColor(R.color.df_appeal_title_color_hxz));
            note3View.setTextColor(getResources().getColor(R.color.df_appeal_title_color_hxz));
        }

        photoImage = (ImageView) findViewById(R.id.iv_appeal_photo);
        eidImage = (ImageView) findViewById(R.id.iv_appeal_eid);
        eidImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogEvents.logEvent("94");
                // The uuid is fixed at "1", and bizCode is turned into a String by concatenation,
                // so bizCode 3 becomes "3".
                startEidVerify(param.getAppealSessionId(), "1", param.getBizCode() + "", param.getToken());
            }
        });

        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogEvents.logEvent("93");
                // The photo does not come back through onActivityResult. It comes back as a
                // TakePhotoDoneEvent, handled by onTakePhotoDoneEvent.
                TakePhotoAct.start(PhotoAndEidSubmitAct.this, "face.jpg");
            }
        });

        eidTopImage = (ImageView) findViewById(R.id.iv_appeal_eid_top);
        photoTopImage = (ImageView) findViewById(R.id.iv_appeal_photo_top);

        submitBtn = findViewById(R.id.submit_btn);
        // A style outside 0 to 2 leaves the button background as the layout sets it.
        if (0 == PhotoSubmitAct.style) {
            submitBtn.setBackgroundResource(R.drawable.df_photo_submit_btn_bg);
        } else if (1 == PhotoSubmitAct.style) {
            submitBtn.setBackgroundResource(R.drawable.df_photo_submit_btn_bg1);
        } else if (2 == PhotoSubmitAct.style) {
            submitBtn.setBackgroundResource(R.drawable.df_photo_submit_btn_bg2);
        }
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAppeal();
            }
        });
    }

    @Override
    protected final int getProgressMsgResId() {
        return R.string.df_appeal_submit_progress_msg;
    }

    private void startEidVerify(String appealSessionId, String uuid, String bizCode, String token) {
        EidParam eidParam = new EidParam();
        eidParam.sessionId = appealSessionId;
        eidParam.uuid = uuid;
        eidParam.bizCode = bizCode;
        eidParam.token = token;
        // The style is forwarded so that the eid screens use the same look as this appeal flow.
        eidParam.style = PhotoSubmitAct.style;

        EidSdk.start(this, eidParam, new Callback() {
            @Override
            public void onSuccess(@NonNull IdCard idCard) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("eid_callback", "success");
                LogEvents.logMap("95", params);
                // Style 0 uses one confirm icon, and every other style uses the hxz variant.
                eidTopImage.setImageResource((PhotoSubmitAct.style == 0 ? R.drawable.df_appeal_confirm : R.drawable.df_appeal_confirm_hxz));
                eidVerified = true;
                // If the photo is still missing, the button stays as it is; onTakePhotoDoneEvent
                // enables it later.
                if (photoTaken) {
                    submitBtn.setEnabled(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogEvents.logCode("95", code);
                // An eid error clears the flag and disables submit even if a photo is already
                // taken. It also resets the eid icon and shows the SDK's own message.
                eidVerified = false;
                submitBtn.setEnabled(false);
                eidTopImage.setImageResource(R.drawable.df_appeal_eid_top);
                ToastHelper.show(PhotoAndEidSubmitAct.this, msg);
            }
        });
    }


    @Subscribe
    public void onAppealDoneEvent(AppealDoneEvent event) {
        finish();
    }

    @Subscribe
    public void onTakePhotoDoneEvent(TakePhotoDoneEvent event) {
        String imagePath = event.imagePath;
        // Decoding serves both as a check and for display. Bytes that do not decode are ignored,
        // so the earlier photo, the flags and the button all stay unchanged.
        Bitmap bitmap = BitmapFactory.decodeByteArray(event.imageBytes, 0, event.imageBytes.length);
        if (bitmap == null) {
            return;
        }
        // A new photo replaces the earlier bytes, so only the latest valid photo is uploaded.
        photoBytes = event.imageBytes;
        photoTaken = true;
        if (eidVerified) {
            submitBtn.setEnabled(true);
        }
        this.photoImage.setImageBitmap(bitmap);
        photoTopImage.setVisibility(View.INVISIBLE);
    }


    @Subscribe
    public void onForceExitEvent(ForceExitEvent event) {
        finish();
    }

    @Override
    protected final void onBackClicked() {
        // The title back button and the hardware back (handleBackPressed) both post
        // AppealCanceledEvent, so listeners learn of the cancel either way.
        BusUtils.post(new AppealCanceledEvent());
        finish();
    }

    @Override
    protected final boolean handleBackPressed() {
        BusUtils.post(new AppealCanceledEvent());
        return false;
    }

    private void submitAppeal() {
        LogEvents.logEvent("96");
        showProgress();
        // The two lists are paired by index, so the key "userImage" at index 0 names the buffer at
        // index 0. Any added file needs a key and a buffer at the same position.
        final ArrayList<String> fileKeys = new ArrayList<>();
        final ArrayList<byte[]> fileBuffers = new ArrayList<>();
        fileKeys.add("userImage");
        fileBuffers.add(photoBytes);
        SubmitModel model = new SubmitModel(this);
        model.submitEid(param, fileKeys, fileBuffers, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                // The cast expects submitEid to deliver an EidSubmitResult; any other BaseResult
                // subclass throws ClassCastException here.
                handleResult((EidSubmitResult) result);
            }

            private void handleResult(EidSubmitResult result) {
                // When the activity is already finishing, the result is dropped before any UI
                // work, including hiding the progress indicator.
                if (PhotoAndEidSubmitAct.this.isFinishing()) {
                    return;
                }
                hideProgress();
                int errno = result.data.code;
                final String errMsg = result.data.message;
                String highlightKeys = result.data.highlightKeys;
                LogEvents.logCode("97", errno);

                // Code 100000 shows highlightKeys as the dialog message. For example, code 100001
                // instead opens AppealResultAct with type 2, errMsg, and highlightKeys as its only
                // parameter.
                if (errno == 100000) {
                    showResultDialog(highlightKeys);

                } else if (errno == EidSubmitResult.FAIL_CODE_UNDERWAY) {
                    String[] params = new String[]{highlightKeys};
                    AppealResultAct.start(PhotoAndEidSubmitAct.this, 2, errMsg, params);

                } else {
                    // Any other code goes through onFailed, which shows a fixed failure string, so
                    // the server's errMsg is not displayed.
                    onFailed(errno, errMsg);
                }
            }

            @Override
            public void onFailed(int errorNo, String errMsg) {
                if (PhotoAndEidSubmitAct.this.isFinishing()) {
                    return;
                }
                LogEvents.logCode("97", errorNo);
                hideProgress();
                ToastHelper.showWithIcon(PhotoAndEidSubmitAct.this, getString(R.string.df_appeal_materials_submit_failed_msg), R.drawable.df_submit_failed_icon);
            }
        });
    }

    /**
     * Style 1 and style 2 have their own icons, and style 0 or any other value gets the default
     * success icon.
     */
    private int getResultIcon() {
        int resultIcon;
        if (PhotoSubmitAct.style == 1) {
            resultIcon = R.drawable.df_appeal_result_success1;
        } else if (PhotoSubmitAct.style == 2) {
            resultIcon = R.drawable.df_appeal_result_success2;
        } else {
            resultIcon = R.drawable.df_appeal_result_success;
        }
        return resultIcon;
    }

    private void showResultDialog(String msg) {
        // The dialog cannot be cancelled, so the user must tap the button. That tap posts
        // AppealDoneEvent(true, 1) for listeners and then closes this screen.
        new AlertDialogFragment.Builder(this)
                .setIcon(getResultIcon())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.df_I_know, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment fragment, View view) {
                        fragment.dismiss();
                        BusUtils.post(new AppealDoneEvent(true, 1));
                        finish();
                    }
                })
                .setPositiveButtonDefault()
                .create()
                .show(getSupportFragmentManager(), "");
    }

    /**
     * Returning true is what lets the Subscribe handlers in this class receive AppealDoneEvent,
     * TakePhotoDoneEvent and ForceExitEvent.
     */
    @Override
    protected final boolean shouldRegisterBus() {
        return true;
    }
}
