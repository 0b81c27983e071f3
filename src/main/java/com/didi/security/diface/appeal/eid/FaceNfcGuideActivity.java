/*
 * Shows the guide page that comes before reading an identity card over NFC. The page is launched
 * through start with a FaceNfcGuideResult in the "params" extra, which initDataFromIntent reads
 * back so that setupSubViews can fill the title, hint text and card image. The read button checks
 * whether NFC is on: if it is off, a timed banner and a dialog ask the user to turn it on; if it
 * is on, the detect page starts and this page closes. Both the back icon and the system back key
 * ask for confirmation before ending the flow with FACE_APPEAL_DENY.
 */
package com.didi.security.diface.appeal.eid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.act.DiSafetyBaseActivity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class FaceNfcGuideActivity extends DiSafetyBaseActivity implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public ImageView idCardImage;
    public Button readButton;
    /**
     * Set from the intent before setupSubViews reads cardImgDesc, hintWriting and previewUrl from
     * it.
     */
    public FaceNfcGuideResult guideResult;
    public float screenWidth;
    public float idCardMargin;
    public static final int ZERO_VALUE = 0;
    public View permissionLayout;
    /**
     * Hides the NFC permission banner; it is posted on the UI handler, so it runs on the main
     * thread.
     */
    public final Runnable hidePermissionTask = () -> permissionLayout.setVisibility(View.GONE);


    /**
     * A new tracker is built on each call, so every event carries the facade's current oneId,
     * token and biz code.
     */
    public static BuryPoint getBuryPoint() {
        return new BuryPoint(getBusinessParam());
    }

    /**
     * oneId, token and bizCode come from the facade's appeal params, while algo, pageId and
     * product are fixed for this page.
     */
    public static BuryPoint.BusinessParam getBusinessParam() {
        FaceNfcAppealParam nfcAppealParam = FaceNfcFacade.getInstance().getNfcAppealParam();
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        businessParam.oneId = nfcAppealParam.oneId;
        businessParam.token = nfcAppealParam.token;
        businessParam.bizCode = nfcAppealParam.faceBizCode;
        businessParam.algo = 0;
        businessParam.pageId = "eid_guidepg";
        businessParam.product = 1;
        return businessParam;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, launch
     * the page.
     */
    public static void start(Context context, FaceNfcGuideResult faceNfcGuideResult) {
        Intent intent = new Intent(context, FaceNfcGuideActivity.class);
        intent.putExtra("params", faceNfcGuideResult);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayout() {
        return R.layout.onesdk_face_nfc_activity_layout;
    }

    @Override
    public void initDataFromIntent(Intent intent) {
        super.initDataFromIntent(intent);
        guideResult = (FaceNfcGuideResult) intent.getSerializableExtra("params");
    }

    /**
     * Each dialog uses the facade's theme color, falling back to df_theme_color when that string
     * does not parse, and carries the same tracking params as the page.
     */
    public final OneSdkDialog createDialog() {
        OneSdkDialog dialog = new OneSdkDialog(this).setThemeColor(ViewColorUtils.parseColor(FaceNfcFacade.getInstance().getViewColor().themeColor, getResources().getColor(R.color.df_theme_color)));
        dialog.setLogBusinessParam(getBusinessParam());
        return dialog;
    }

    @Override
    public void onBackPressed() {
        getBuryPoint().trackNfcQuitButtonClick();
        // The first callback does nothing, so that choice only dismisses the dialog; the second
        // closes the page and exits.
        createDialog().showNfcUserCancelDialog(() -> {
        }, () -> {
            // The page finishes before the error code is tracked and the business caller is
            // notified of the denial.
            finish();
            final OneSdkError faceAppealDeny = OneSdkError.FACE_APPEAL_DENY;
            getBuryPoint().trackAllErrorCode(faceAppealDeny.code);
            getBuryPoint().trackSdkExit(faceAppealDeny.code);
            OneSdkManager.exitAndCallbackBiz(faceAppealDeny, null);
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_read_idcard == id) {
            getBuryPoint().trackNfcGuidePageActionButtonClick();
            boolean nfcOpen = NfcUtil.isNfcOpen(this);
            getBuryPoint().trackEidOpenNfc(nfcOpen);
            if (!nfcOpen) {
                //禁用状态下，提示用户打开NFC
                DiSafetyThreadManager.getUiHandler().removeCallbacks(hidePermissionTask);
                permissionLayout.setVisibility(View.VISIBLE);
                DiSafetyThreadManager.getUiHandler().postDelayed(hidePermissionTask, 3000);
                // The dialog body is inflated here so its confirm text can take the theme color
                // before the dialog shows it.
                View contentView = LayoutInflater.from(this).inflate(R.layout.onesdk_face_nfc_open_nfc_layout, null);
                TextView confirmButton = contentView.findViewById(R.id.tv_try_capture);
                confirmButton.setTextColor(ViewColorUtils.parseColor(FaceNfcFacade.getInstance().getViewColor().themeColor, getResources().getColor(R.color.df_theme_color)));
                createDialog().showNfcOpenNFCDialog(contentView, null);
            } else {
                // The same guide result is passed on, and this page finishes so that back from the
                // detect page does not return here.
                FaceNfcDetectActivity.start(this, guideResult);
                finish();
            }
        } else if (R.id.iv_back == id) {
            getBuryPoint().trackNfcQuitButtonClick();
            // Same confirmation flow as onBackPressed, so the back icon and the system back key
            // end the flow in the same way.
            createDialog().showNfcUserCancelDialog(() -> {
            }, () -> {
                finish();
                final OneSdkError faceAppealDeny = OneSdkError.FACE_APPEAL_DENY;
                getBuryPoint().trackAllErrorCode(faceAppealDeny.code);
                getBuryPoint().trackSdkExit(faceAppealDeny.code);
                OneSdkManager.exitAndCallbackBiz(faceAppealDeny, null);
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar mode is applied to the window before the base activity's own creation
        // steps run.
        OneStatusBarUtil.oneStatusModeSetting(getWindow(), false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupSubViews() {
        getBuryPoint().trackNfcGuidePageShow();
        permissionLayout = findViewById(R.id.ly_permission);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.iv_back).setOnClickListener(this);

        readButton = findViewById(R.id.tv_read_idcard);
        readButton.setBackground(ViewColorUtils.getPositiveBtnBackground(FaceNfcFacade.getInstance().getViewColor().gradientStartColor, FaceNfcFacade.getInstance().getViewColor().gradientEndColor));
        readButton.setOnClickListener(this);
        readButton.setVisibility(View.VISIBLE);

        idCardImage = findViewById(R.id.iv_idcard);
        idCardImage.setVisibility(View.VISIBLE);

        // Any failure here is ignored, and the image keeps the margin from its layout XML.
        try {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            float idCardWidth = getResources().getDimension(R.dimen.face_nfc_idcard_width);
            // The margin centers the card horizontally, for example a 1080 px screen and a 600 px
            // card give 240 px.
            idCardMargin = (screenWidth - idCardWidth) / 2;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idCardImage.getLayoutParams();
            // Adding 0.5 before the cast rounds to the nearest pixel, for example 240.5 becomes
            // 241.
            layoutParams.rightMargin = (int) (idCardMargin + 0.5F);
            idCardImage.setLayoutParams(layoutParams);
        } catch (Throwable ignored) {
        }
        // Empty or null server text falls back to a default string resource.
        titleView.setText(TextUtils.isEmpty(guideResult.cardImgDesc) ? getResources().getString(R.string.onesdk_face_nfc_default_page_title) : guideResult.cardImgDesc);
        contentView.setText(TextUtils.isEmpty(guideResult.hintWriting) ? getResources().getString(R.string.onesdk_face_nfc_please_prepare_idcard) : guideResult.hintWriting);
        DiSafetyImageLoader.with(this).load(guideResult.previewUrl).into(idCardImage);
    }
}
