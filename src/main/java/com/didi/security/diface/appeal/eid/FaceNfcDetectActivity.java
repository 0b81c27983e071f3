/*
 * Runs the screen where the user holds an ID card to the phone so that its chip is read over NFC.
 * onResume calls checkNfcAndStart, which either asks for NFC to be turned on or initializes the
 * eID reader, and the init callback enables reader mode. Each tag goes through onNfcEvent to the
 * reader, whose resultListener updates the view and, on success, uploads the record with
 * uploadRecord. currentState tracks the view through waiting, finding and reading, while nfcState
 * and dialogShowCount keep reader mode off whenever a dialog is open or the activity is paused.
 */
package com.didi.security.diface.appeal.eid;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diface.appeal.eid.model.FaceNfcUploadDataJson;
import com.didichuxing.dfbasesdk.act.DiSafetyBaseActivity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.eid.core.ReadCardManager;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FaceNfcDetectActivity extends DiSafetyBaseActivity implements View.OnClickListener {

    /**
     * These are the values of currentState. STATE_FINDING_NFC (1) is also compared with nfcState
     * in resultListener and EidUnknownErrorRunnable, where it equals the reader-enabled value.
     */
    public final int STATE_DEFAULT = -1;
    public final int STATE_WAITING = 0;
    public final int STATE_FINDING_NFC = 1;
    public final int STATE_READING = 2;

    public static final int ZERO_VALUE = 0;
    /**
     * It starts at the default so that the first checkNfcAndStart shows the waiting view and arms
     * the 30-second auto-advance.
     */
    public int currentState = STATE_DEFAULT;

    public ImageView waitGifView;
    public ImageView idCardView;
    public ImageView phoneView;
    public View reactionRegion;
    public TextView titleView;
    public TextView contentView;
    public TextView subContentView;
    public Button operatorTipButton;

    public FaceNfcGuideResult guideResult;

    public NfcAdapter nfcAdapter;

    // Number of dialogs currently shown; NFC reading resumes only when none is visible.
    public int dialogShowCount = 0;

    // 0: reader idle, 1: reader enabled, 2: eid initializing.
    public int nfcState = 0;

    /**
     * The guide result travels as a serializable extra that initDataFromIntent reads back.
     * NEW_TASK allows a context that is not an activity to start this screen.
     */
    public static void start(Context context, FaceNfcGuideResult result) {
        Intent intent = new Intent(context, FaceNfcDetectActivity.class);
        intent.putExtra("params", result);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayout() {
        return com.didi.security.diface.R.layout.onesdk_face_nfc_activity_layout;
    }

    @Override
    public void initDataFromIntent(Intent intent) {
        super.initDataFromIntent(intent);
        guideResult = (FaceNfcGuideResult) intent.getSerializableExtra("params");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OneStatusBarUtil.oneStatusModeSetting(getWindow(), false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupSubViews() {
        getBuryPoint().trackNfcCollectPageShow();
        titleView = findViewById(com.didi.security.diface.R.id.tv_title);
        contentView = findViewById(com.didi.security.diface.R.id.tv_content);
        subContentView = findViewById(com.didi.security.diface.R.id.tv_sub_content);
        operatorTipButton = findViewById(com.didi.security.diface.R.id.tv_operator_tip);
        operatorTipButton.setText(com.didi.security.diface.R.string.onesdk_face_nfc_can_not_found_nfc);
        operatorTipButton.setOnClickListener(this);
        operatorTipButton.setVisibility(View.VISIBLE);
        findViewById(com.didi.security.diface.R.id.iv_back).setOnClickListener(this);

        waitGifView = findViewById(com.didi.security.diface.R.id.iv_wait_gif);
        waitGifView.setVisibility(View.VISIBLE);
        idCardView = findViewById(com.didi.security.diface.R.id.iv_idcard);
        idCardView.setVisibility(View.GONE);
        // The card image starts at the phone margin so that it matches the first animation frame.
        // Any failure here is swallowed and leaves the layout's own margin.
        try {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) idCardView.getLayoutParams();
            params.rightMargin = calcPhoneMargin();
            idCardView.setLayoutParams(params);
        } catch (Throwable e) {
        }
        phoneView = findViewById(com.didi.security.diface.R.id.iv_phone);
        phoneView.setVisibility(View.GONE);
        reactionRegion = findViewById(com.didi.security.diface.R.id.reaction_region);
        reactionRegion.setVisibility(View.GONE);

        // Falls back to the default title when the guide result has no card description.
        titleView.setText(TextUtils.isEmpty(guideResult.cardImgDesc)
                ? getResources().getString(com.didi.security.diface.R.string.onesdk_face_nfc_default_page_title) : guideResult.cardImgDesc);
    }

    /**
     * A new bury point is built on each call from the facade's current appeal parameters.
     */
    public static BuryPoint getBuryPoint() {
        return new BuryPoint(buildBusinessParam());
    }

    public static BuryPoint.BusinessParam buildBusinessParam() {
        FaceNfcAppealParam appealParam = FaceNfcFacade.getInstance().getNfcAppealParam();
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        // With no appeal param yet, the business param is returned with none of these fields set.
        if (null != appealParam) {
            param.oneId = appealParam.oneId;
            param.token = appealParam.token;
            param.bizCode = appealParam.faceBizCode;
            param.collectCard = "EID_S1";
            param.pageId = "eid_collpg";
            param.product = 1;
        }
        return param;
    }

    /**
     * Pausing cancels the pending timeout and unknown-error dialogs and turns reader mode off.
     * This resets nfcState to 0, so the next onResume initializes the eID reader again.
     */
    @Override
    public void onPause() {
        super.onPause();
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
        disableReaderMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNfcAndStart();
    }

    /**
     * Resetting currentState also ends the card animation loop, which stops once the state is not
     * 1.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DiSafetyThreadManager.getUiHandler().removeCallbacks(waitingRunnable);
        currentState = STATE_DEFAULT;
        ReadCardManager.reset();
    }

    /**
     * Back does not finish directly but asks for confirmation. Only the second listener ends the
     * flow, with appeal-denied.
     */
    @Override
    public void onBackPressed() {
        getBuryPoint().trackNfcQuitButtonClick();
        createDialog().showNfcUserCancelDialog(
                new FaceNfcDetectActivity$16(),
                new FaceNfcDetectActivity$17(this));
    }

    @Override
    public void onClick(View v) {
        if (com.didi.security.diface.R.id.iv_back == v.getId()) {
            getBuryPoint().trackNfcQuitButtonClick();
            createDialog().showNfcUserCancelDialog(
                    new FaceNfcDetectActivity$16(),
                    new FaceNfcDetectActivity$17(this));
        } else if (com.didi.security.diface.R.id.tv_operator_tip == v.getId()) {
            // The operator tip button skips the rest of the 30-second wait and starts the guide
            // animation at once.
            getBuryPoint().trackNfcCollPageFindNfcButtonClick();
            DiSafetyThreadManager.getUiHandler().removeCallbacks(waitingRunnable);
            showReadingState(guideResult.hintWriting);
        }
    }

    /**
     * The activity finishes first, then the code is tracked twice and the error goes to the SDK
     * manager with no result data. Failures and the appeal-success path all end here.
     */
    public static void finishWithError(FaceNfcDetectActivity activity, OneSdkError error) {
        activity.finish();
        getBuryPoint().trackAllErrorCode(error.code);
        getBuryPoint().trackSdkExit(error.code);
        OneSdkManager.exitAndCallbackBiz(error, null);
    }

    /**
     * checkNfcAndStart posts this for 30 s, so the guide animation starts by itself if the user
     * does nothing. The tip button, the start of reading and onDestroy cancel it.
     */
    public final Runnable waitingRunnable = new Runnable() {
        @Override
        public void run() {
            showReadingState(guideResult.hintWriting);
        }
    };

    /**
     * Resets every view to the waiting layout.
     */
    public void showWaiting(String hint, String guideUrl) {
        currentState = STATE_WAITING;
        operatorTipButton.setText(com.didi.security.diface.R.string.onesdk_face_nfc_can_not_found_nfc);
        operatorTipButton.setEnabled(true);
        operatorTipButton.setVisibility(View.VISIBLE);
        subContentView.setVisibility(View.GONE);
        contentView.setText(TextUtils.isEmpty(hint)
                ? getResources().getString(com.didi.security.diface.R.string.onesdk_face_nfc_place_idcard_in_phone_back) : hint);
        waitGifView.setVisibility(View.VISIBLE);
        idCardView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        reactionRegion.setVisibility(View.GONE);
        // When a guide image URL is present, it is loaded into the waiting image view.
        if (!TextUtils.isEmpty(guideUrl)) {
            DiSafetyImageLoader.with(this).load(guideUrl).into(waitGifView);
        }
    }

    /**
     * Switches to the finding state, disables the tip button, parks the card at the phone margin
     * with the phone shown 24 dp down, and starts the looping card animation.
     */
    public final void showReadingState(String hint) {
        currentState = STATE_FINDING_NFC;
        operatorTipButton.setText(com.didi.security.diface.R.string.onesdk_face_nfc_find_nfc_follow_guide);
        operatorTipButton.setEnabled(false);
        operatorTipButton.setVisibility(View.VISIBLE);
        subContentView.setVisibility(View.GONE);
        contentView.setText(TextUtils.isEmpty(hint)
                ? getResources().getString(com.didi.security.diface.R.string.onesdk_face_nfc_place_idcard_in_phone_back) : hint);
        waitGifView.setVisibility(View.GONE);
        idCardView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams idCardParams = (FrameLayout.LayoutParams) idCardView.getLayoutParams();
        idCardParams.topMargin = 0;
        idCardParams.rightMargin = calcPhoneMargin();
        idCardView.setLayoutParams(idCardParams);
        phoneView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams phoneParams = (FrameLayout.LayoutParams) phoneView.getLayoutParams();
        phoneParams.topMargin = ResUtils.dp2px(24);
        phoneView.setLayoutParams(phoneParams);
        reactionRegion.setVisibility(View.GONE);

        int phoneMargin = calcPhoneMargin();
        int idCardMargin = calcIdCardMargin();
        // The keyframes are a 700 ms slide from the phone margin to center, then 300 ms holds
        // alternating with 700 ms drops of 28 dp, ending at 56 dp at 3000 ms. The holds at 0, 28
        // and 56 dp are where the highlight appears.
        LinkedList<IdCardAnimPathNode> pathNodeList = new LinkedList<>();
        pathNodeList.add(new IdCardAnimPathNode(0, phoneMargin, 0));
        pathNodeList.add(new IdCardAnimPathNode(700, idCardMargin, 0));
        pathNodeList.add(new IdCardAnimPathNode(1000, idCardMargin, 0));
        pathNodeList.add(new IdCardAnimPathNode(1700, idCardMargin, ResUtils.dp2px(28)));
        pathNodeList.add(new IdCardAnimPathNode(2000, idCardMargin, ResUtils.dp2px(28)));
        pathNodeList.add(new IdCardAnimPathNode(2700, idCardMargin, ResUtils.dp2px(56)));
        pathNodeList.add(new IdCardAnimPathNode(3000, idCardMargin, ResUtils.dp2px(56)));

        FaceNfcDetectActivity$2 animationRunnable = new FaceNfcDetectActivity$2(this, pathNodeList);
        DiSafetyThreadManager.getUiHandler().post(animationRunnable);
    }

    /**
     * This is the entry point from onResume and from every dialog dismissal. It does nothing while
     * any dialog is open or while the activity is finishing or destroyed.
     */
    public final void checkNfcAndStart() {
        if (dialogShowCount > 0) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only an idle reader is started. A value of 1 or 2 means reader mode is on or
        // initialization is already running.
        if (0 == nfcState) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // If NFC is missing or off, the open-NFC dialog is shown, and its dismissal calls back
            // here to check again.
            if (null == nfcAdapter || !nfcAdapter.isEnabled()) {
                nfcState = 0;
                View dialogView = LayoutInflater.from(this).inflate(com.didi.security.diface.R.layout.onesdk_face_nfc_open_nfc_layout, null);
                TextView tryView = dialogView.findViewById(com.didi.security.diface.R.id.tv_try_capture);
                tryView.setTextColor(ViewColorUtils.parseColor(FaceNfcFacade.getInstance().getViewColor().themeColor, getResources().getColor(com.didi.security.diface.R.color.df_theme_color)));
                createDialog().showNfcOpenNFCDialog(dialogView, null);
            } else {
                // nfcState is set to 2 before the asynchronous init, so a second call made
                // meanwhile does not start another one.
                nfcState = 2;
                final DiSafetyLoading loading = createLoading();
                loading.show();
                ReadCardManager.initEid(this, new FaceNfcDetectActivity$15(this, loading));
            }
        }
        // The waiting view and its 30-second timer are set up only from the default or reading
        // states. Resuming during waiting or the animation keeps the current view. This runs even
        // when the open-NFC dialog was just shown.
        if (STATE_WAITING != currentState && STATE_FINDING_NFC != currentState) {
            DiSafetyThreadManager.getUiHandler().postDelayed(waitingRunnable, 30 * 1000);
            showWaiting(guideResult.hintWriting, guideResult.outlineUrl);
        }
    }

    /**
     * nfcState is always reset to 0, even when no adapter was fetched, so the next
     * checkNfcAndStart starts over.
     */
    public void disableReaderMode() {
        if (null != nfcAdapter) {
            nfcAdapter.disableReaderMode(this);
        }
        nfcState = 0;
    }

    /**
     * Runs on the UI thread. It clears the 10-second timeout and passes the tag to the reader only
     * if eID init left one in ReadCardManager.eid; otherwise the tag is ignored.
     */
    public void onNfcEvent(final Tag tag) {
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        if (null != ReadCardManager.eid) {
            ReadCardManager.eid.readIDCard(tag, resultListener);
        }
    }

    /**
     * Shows the timeout dialog with client code -1. Its show listener turns reader mode off, and
     * its dismiss listener restarts detection through checkNfcAndStart.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            createDialog().showNfcClientFailDialog(
                    OneSdkError.EID_USER_TIME_OUT.code,
                    -1,
                    OneSdkManager.getString(R.string.safety_onesdk_eid_timeout_retry),
                    null);
        }
    };

    /**
     * Posts the read record to the gateway as a form with the appeal session id, NFC biz code,
     * token and a JSON body carrying reqId. A new callback handles the reply, holding the loading
     * spinner, start time and reqId for retries.
     */
    public static void uploadRecord(final FaceNfcDetectActivity activity, final String reqId) {
        final DiSafetyLoading loading = activity.createLoading()
                .setMessage(OneSdkManager.getString(R.string.safety_onesdk_in_uploading));
        loading.show();
        final String requestUrl = OneSdkManager.getUrl("sec/risk-gateway/common/dd_eid_record_v2?apiVersion=1.0.0");
        final OneSdkService service = new RpcServiceFactory(OneSdkManager.getApplicationContext()).
                newRpcService(OneSdkService.class, requestUrl);
        final long startTime = System.currentTimeMillis();
        // The facade must hold an appeal param at this point, because its fields are read
        // directly.
        FaceNfcAppealParam appealParam = FaceNfcFacade.getInstance().getNfcAppealParam();
        Map<String, Object> header = new HashMap<>();
        Map<String, Object> form = new HashMap<>();
        form.put("oneId", appealParam.eidAppealSessionId);
        form.put("bizCode", appealParam.nfcBizCode);
        form.put("token", appealParam.token);
        FaceNfcUploadDataJson dataJson = new FaceNfcUploadDataJson();
        dataJson.reqId = reqId;
        dataJson.cardsImgCode = "EID-S1";
        form.put("dataJson", GsonUtils.toJson(dataJson, true));
        // Passing true selects the wsg upload path in upload.
        activity.upload(service, form, header, true,
                new FaceNfcDetectActivity$3(activity, loading, startTime, requestUrl, reqId));
    }

    public final OnGetResultListener resultListener = new OnGetResultListener() {
        // Reading has begun. The step cancels the auto-advance and leaves state 1, which stops the
        // card animation. It then shows the card centered over the phone at top margin 0, with the
        // reading and do-not-move texts.
        @Override
        public void onStart() {
            super.onStart();
            DiSafetyThreadManager.getUiHandler().removeCallbacks(waitingRunnable);
            currentState = STATE_READING;
            operatorTipButton.setVisibility(View.GONE);
            subContentView.setText(com.didi.security.diface.R.string.onesdk_face_nfc_not_move_idcard);
            subContentView.setVisibility(View.VISIBLE);
            contentView.setText(com.didi.security.diface.R.string.onesdk_face_nfc_reading);
            waitGifView.setVisibility(View.GONE);
            FrameLayout.LayoutParams idCardParams = (FrameLayout.LayoutParams) idCardView.getLayoutParams();
            idCardParams.topMargin = 0;
            idCardParams.rightMargin = calcIdCardMargin();
            idCardView.setLayoutParams(idCardParams);
            idCardView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams phoneParams = (FrameLayout.LayoutParams) phoneView.getLayoutParams();
            phoneParams.topMargin = 0;
            phoneView.setLayoutParams(phoneParams);
            phoneView.setVisibility(View.VISIBLE);
            reactionRegion.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(VeltefenResult veltefenResult) {
            veltefenResult.toString();
            // Proceeds only while nfcState is 1, the reader-enabled value. Results that arrive
            // after a dialog or a pause has reset it to 0 are dropped.
            if (STATE_FINDING_NFC == nfcState) {
                getBuryPoint().trackNfcDetectSuccess();
                disableReaderMode();
                DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
                DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
                // With an empty reqId nothing is uploaded, reader mode stays off, and the screen
                // stays in the reading view.
                if (!TextUtils.isEmpty(veltefenResult.reqId)) {
                    uploadRecord(FaceNfcDetectActivity.this, veltefenResult.reqId);
                }
            }
        }

        // Known codes show a dialog at once, but only while reader mode is on. An unknown code is
        // debounced: each new one replaces the pending runnable and its code, so the dialog
        // appears 3 s after the last such failure, for example the third of three quick failures.
        @Override
        public void onFailed(int code, String desc) {
            switch (code) {
                // -93001 and -1 map to EID_MOVE_CARD and use the high dialog variant.
                case -93001:
                case -1:
                    if (STATE_FINDING_NFC == nfcState) {
                        createDialog().showNfcClientFailDialogHigh(
                                OneSdkError.EID_MOVE_CARD.code,
                                code,
                                OneSdkManager.getString(R.string.safety_onesdk_eid_move_card),
                                null);
                    }
                    break;
                case -93002:
                    if (STATE_FINDING_NFC == nfcState) {
                        createDialog().showNfcClientFailDialog(
                                OneSdkError.EID_WRONG_CARD.code,
                                code,
                                OneSdkManager.getString(R.string.safety_onesdk_eid_wrong_card),
                                null);
                    }
                    break;
                // All of these reader codes are reported as a network exception.
                case -91005:
                case -93005:
                case -22003:
                case -20003:
                case -20002:
                case -20001:
                    if (STATE_FINDING_NFC == nfcState) {
                        createDialog().showNfcClientFailDialog(
                                OneSdkError.EID_NET_EXCEPTION.code,
                                code,
                                OneSdkManager.getString(R.string.safety_onesdk_net_exception),
                                null);
                    }
                    break;
                default:
                    DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
                    unknownErrorRunnable.errorCode = code;
                    DiSafetyThreadManager.getUiHandler().postDelayed(unknownErrorRunnable, 3000);
                    break;
            }
        }
    };
    /**
     * A single instance lets removeCallbacks cancel it and lets errorCode be overwritten before
     * each repost.
     */
    public final EidUnknownErrorRunnable unknownErrorRunnable = new EidUnknownErrorRunnable();

    /**
     * wsg selects uploadWithWsgEnv instead of the plain upload. uploadRecord always passes true.
     */
    public void upload(OneSdkService service, Map<String, Object> form, Map<String, Object> header, boolean wsg, RpcService.Callback<String> callback) {
        if (wsg) {
            service.uploadWithWsgEnv(form, header, callback);
        } else {
            service.upload(form, header, callback);
        }
    }

    /**
     * Shows the reread dialog for the last unknown reader code, unless reader mode has been turned
     * off since the code was posted.
     */
    public class EidUnknownErrorRunnable implements Runnable {

        public int errorCode = ZERO_VALUE;

        @Override
        public void run() {
            if (STATE_FINDING_NFC == nfcState) {
                createDialog().showNfcClientFailDialog(
                        OneSdkError.EID_NFC_ERROR.code,
                        errorCode,
                        OneSdkManager.getString(R.string.safety_onesdk_eid_msg_reread),
                        null);
            }
        }
    }

    /**
     * Each dialog is new, themed with the facade color and falling back to the default theme
     * color. Showing one raises dialogShowCount, cancels both pending dialog runnables and turns
     * reader mode off. Dismissing one lowers the count and tries to restart detection.
     */
    public final OneSdkDialog createDialog() {
        OneSdkDialog dialog = new OneSdkDialog(FaceNfcDetectActivity.this);
        dialog.setThemeColor(ViewColorUtils.parseColor(
                FaceNfcFacade.getInstance().getViewColor().themeColor, getResources().getColor(com.didi.security.diface.R.color.df_theme_color)));
        dialog.setShowListener(new Runnable() {
            @Override
            public void run() {
                // The Math.max guards keep the count at least 1 after a show and never below 0
                // after a dismiss. An unmatched dismiss therefore cannot block the restart.
                dialogShowCount = Math.max(1, dialogShowCount + 1);
                DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
                DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
                disableReaderMode();
            }
        }).setDismissListener(new Runnable() {
            @Override
            public void run() {
                dialogShowCount = Math.max(0, dialogShowCount - 1);
                checkNfcAndStart();
            }
        });
        dialog.setLogBusinessParam(buildBusinessParam());
        return dialog;
    }

    public final DiSafetyLoading createLoading() {
        return new DiSafetyLoading(this)
                .setDrawable(R.drawable.safety_onesdk_loading);
    }

    /**
     * Returns the right margin that puts the card's right edge at the left edge of a centered
     * phone image: half the free width plus the phone width. For example, a 1080 px screen and a
     * 600 px phone give 240 + 600 = 840.
     */
    public final int calcPhoneMargin() {
        float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        float phoneWidth = this.getResources().getDimension(com.didi.security.diface.R.dimen.face_nfc_phone_width);
        return (int) ((screenWidth - phoneWidth) / 2f + phoneWidth);
    }

    /**
     * Returns the right margin that centers the card horizontally. For example, a 1080 px screen
     * and an 800 px card give 140.
     */
    public final int calcIdCardMargin() {
        float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        float idCardWidth = this.getResources().getDimension(com.didi.security.diface.R.dimen.face_nfc_idcard_width);
        return (int) ((screenWidth - idCardWidth) / 2);
    }

    /**
     * One animation keyframe: the time in ms from the start of the path and the card's right and
     * top margins in pixels at that time.
     */
    public static class IdCardAnimPathNode {

        public IdCardAnimPathNode(final long timeMillis, final int rightMargin, final int topMargin) {
            this.timeMillis = timeMillis;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
        }

        public final long timeMillis;
        public final int rightMargin;
        public final int topMargin;
    }

}
