/*
 * Builds the multipart upload bodies for captured card images and turns the server's upload
 * replies into result pages, dialogs or SDK exits for an OCR business strategy.
 * getUploadRequestBody compresses and watermarks the best frame, encrypts every image and video
 * with a fresh AES key, and hands the map to a callback; when the OCR interface switch is on,
 * encryptRequestMap then moves the text fields into one encrypted enReq entry. Each successful
 * per-card upload reaches customOnUploadSuccess, which collects card names and, at the last card,
 * issues one getOcr request whose reply ends in strategy.onUploadSuccess or onUploadFail.
 * customOnUploadFail maps known error codes to result-page layouts, some of which chain
 * vinAnalysis and x1RuleCheck calls. State shared across these paths is held in fields: the AES
 * keys, the uploading gate, the last result-page code and a result-page controller that falls back
 * to a no-op one.
 */
package com.didichuxing.security.ocr;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.model.UploadParamDataJson;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.http.SystemParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.alphaonesdk.databean.bankcard.BankcardResultBean;
import com.didichuxing.alphaonesdk.databean.doorgod.DoorGodResultBean;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity.MemJpg;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.ocr.doorgod.UploadResultPageController;
import com.didichuxing.security.ocr.doorgod.model.DoorGodResponse;
import com.didichuxing.security.ocr.doorgod.model.DoorGodRpcCallback;
import com.didichuxing.security.ocr.doorgod.model.DoorGodUploadRespResult;
import com.didichuxing.security.ocr.doorgod.model.VinAnalysisRequestBody;
import com.didichuxing.security.ocr.doorgod.model.VinAnalysisRespResult;
import com.didichuxing.security.ocr.doorgod.model.X1RuleCheckRequestBody;
import com.didichuxing.security.ocr.doorgod.model.X1RuleCheckRespResult;
import com.didichuxing.security.ocr.doorgod.ui.DoorGodFailedFragment;
import com.didichuxing.security.ocr.eid.model.EidUploadDataJson;
import com.didichuxing.security.ocr.utils.CardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import helper.LayoutInflaterHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One helper per strategy; its public fields carry state between request building, the final
 * getOcr call and the result page, so all calls for one session must go through the same instance.
 */
public class OcrUploadHelper {
    /**
     * Supplies the SDK parameters, init result, detect controller and the retryCollect, quitSdk
     * and onUpload callbacks that every flow here ends in.
     */
    public final OcrBusinessStrategy strategy;

    /**
     * Set only when the encrypted getOcr request is built; the reply handlers read this field
     * later to decrypt enRes.
     */
    public byte[] aesKey = null;
    /**
     * Gate for the final getOcr request: customOnUploadSuccess sets it before sending and skips
     * sending while it is true; customOnUpload is where it is cleared.
     */
    public boolean uploading = false;
    /**
     * Key most recently passed to encryptRequestMap, returned by getUploadAesKey.
     */
    public byte[] uploadAesKey = null;
    /**
     * Inflated on the first showAssistantEntry call and reused on later result pages; only its
     * click listener is replaced each time.
     */
    public View assistantView;

    public OcrUploadHelper(OcrBusinessStrategy strategy) {
        // Other fields start at their defaults: no keys, not uploading, result code 0 and no
        // controller.
        this.strategy = strategy;
    }

    // 图片和视频以外的参数加密后放入enReq
    public final void encryptRequestMap(HashMap requestParamsMap, byte[] aesRequestKey) {
        // Every entry whose key does not contain "Img" or "video" (case-sensitive) is moved; for
        // example bestImg1, suspectImg1 and video1 stay as parts, while oneId, bizCode, token and
        // dataJson move into the encrypted text. Keys must be Strings, since each is cast.
        HashMap textArgsMap = new HashMap();
        ArrayList<String> keyList = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) requestParamsMap.entrySet()) {
            if (((String) entry.getKey()).contains("Img")
                    || ((String) entry.getKey()).contains("video")) {
                continue;
            }
            // Keys are gathered first and removed in a second loop because removing from the map
            // while iterating its entry set would throw ConcurrentModificationException.
            keyList.add((String) entry.getKey());
            textArgsMap.put(entry.getKey(), entry.getValue());
        }
        for (String key : keyList) {
            requestParamsMap.remove(key);
        }
        // The text fields become one JSON object encrypted with the same key that the callers used
        // for the file parts, so one key decrypts the whole request.
        JSONObject reqJson = JsonUtils.convertToJSONObject(textArgsMap);
        String encryptedData = Encrypter.encrypt(reqJson.toString(), aesRequestKey);
        // Recorded before the map is changed so getUploadAesKey reflects this request's key.
        this.uploadAesKey = aesRequestKey;
        // The map is changed in place; the caller passes this same map on as the request body.
        requestParamsMap.put("enReq", encryptedData);
        // The AES key travels in the request in the form Encrypter.encryptAesKey produces, next to
        // enReq.
        requestParamsMap.put("key", Encrypter.encryptAesKey(aesRequestKey));
    }

    public final DetectController getDetectController() {
        // Resolved through the detect strategy on every call rather than cached, so it follows
        // whatever controller the strategy currently holds.
        return strategy.getDetectStrategy().getController();
    }

    /**
     * Null until setUploadResultPageController is called; getUploadResultPageController installs a
     * no-op implementation in that case.
     */
    public UploadResultPageController resultPageController = null;

    /**
     * 本次上传结果页的错误码
     */
    public int uploadResultCode;


    /**
     * Builds a new map from the pair apiVersion / 1.0.0 on each call; it is passed as the extra
     * parameter map of every RPC issued here.
     */
    public static HashMap apiVersionParams() {
        return LayoutInflaterHelper.newHashMap("apiVersion", "1.0.0");
    }

    /**
     * Goes through the JSON text so Gson fills DoorGodUploadRespResult; msg must not be null,
     * which is why each caller falls back to an empty result when it is.
     */
    public static DoorGodUploadRespResult parseUploadResult(JSONObject msg) {
        DoorGodUploadRespResult result = GsonUtils.fromJson(msg.toString(), DoorGodUploadRespResult.class);
        return result;
    }

    /**
     * Clears the page code and the uploading gate so a later last-card success can send a new
     * getOcr request; it always returns false.
     */
    public boolean customOnUpload(int errorCode) {
        this.uploadResultCode = 0;
        uploading = false;
        return false;
    }

    /**
     * Returns true when errorCode is one of the codes handled here and false for any other code,
     * without touching the page in that case. Each page branch records uploadResultCode,
     * configures the result page through the controller, then shows it; the two dialog branches
     * for 2000xx codes only show a dialog and leave the code as it was.
     */
    public boolean customOnUploadFail(int errorCode, String message, final JSONObject msg) {
        boolean dealOtherError = true;
        // 100004: cards that CardUtil.isDZJ1 accepts get a page with only a retry button; every
        // other card gets a two-button page with a skip action and a retake action.
        if (100004 == errorCode) {
            this.uploadResultCode = errorCode;
            // With no reply body an empty result is used, so the fields read below stay at their
            // defaults instead of failing on null.
            final DoorGodUploadRespResult result = msg != null ? parseUploadResult(msg) : new DoorGodUploadRespResult();
            if (CardUtil.isDZJ1(getDetectController().getCard())) {
                getUploadResultPageController().setUploadPageOnlyRetryBtnVisible();
                // The server message is the title when present; otherwise the resource string is
                // shown.
                getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(message) ?
                        OneSdkManager.getString(R.string.safety_onesdk_ensure_info_clear) : message);
                getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(result.bugFieldTips));
                getUploadResultPageController().setOnClickRecaptureListener(new Runnable() {
                    @Override
                    public void run() {
                        getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(errorCode);
                        // Retaking goes back through the strategy's collect flow rather than only
                        // changing the page.
                        strategy.retryCollect();
                    }
                });
                getDetectController().showUploadResultPage();
            } else {
                // The two-button layout is selected with true here; 100006 also uses true, while
                // 100011 uses false.
                getUploadResultPageController().setUploadPageBtnLayout(true);
                getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(message) ?
                        OneSdkManager.getString(R.string.safety_onesdk_ensure_info_clear) : message);
                getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(result.bugFieldTips));
                // In this branch the recapture button is relabelled as skip and quits the SDK with
                // this code and the reply, while the confirm button below retakes, so the button
                // names do not match their actions.
                setRecaptureBtnText(R.string.safety_onesdk_skip);
                setRecaptureAction(new Runnable() {
                    @Override
                    public void run() {
                        getDetectController().newBuryPoint().trackResultPageOkButtonClick(errorCode);
                        strategy.quitSdk(new OneSdkError(errorCode, message), msg);
                    }
                });
                // 重新拍摄
                setConfirmBtnText(strategy.getRetryTextRes());
                setConfirmUploadAction(new Runnable() {
                    @Override
                    public void run() {
                        getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(errorCode);
                        strategy.retryCollect();
                    }
                });
                /// 登记入口
                if (result.showAssistant && !TextUtils.isEmpty(result.assistantUrl)) {
                    showAssistantEntry(errorCode, result.assistantUrl, message);
                } else {
                    clearCaptureRequireButton();
                }
                getDetectController().showUploadResultPage();
            }
        } else if (100005 == errorCode) {
            this.uploadResultCode = errorCode;
            final DoorGodUploadRespResult result = msg != null ? parseUploadResult(msg) : new DoorGodUploadRespResult();
            clearCaptureRequireButton();
            showFailedFragment(errorCode, message, result.title, result.body);
        } else if (100006 == errorCode) {
            this.uploadResultCode = errorCode;
            final DoorGodUploadRespResult result = msg != null ? parseUploadResult(msg) : new DoorGodUploadRespResult();
            // Title falls back to a resource string when the reply has none; the card info is set
            // further down from result.carInfo.
            getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(result.title) ? OneSdkManager.getString(R.string.safety_onesdk_confirm_text_x1) : result.title);
            getUploadResultPageController().setUploadPageBtnLayout(true);
            if ((result.showAssistant && !TextUtils.isEmpty(result.assistantUrl))) {
                showAssistantEntry(errorCode, result.assistantUrl, message);
            } else {
                clearCaptureRequireButton();
            }
            // Both button actions capture this object: a vinAnalysis success writes brandId and
            // seriesId into it, so a later confirm click sends the corrected ids, while confirming
            // first sends the ids from the original reply.
            final DoorGodUploadRespResult finalResult = result;
            getDetectController().showUploadResultPage();
            setRecaptureBtnText(R.string.safety_onesdk_info_error);
            setConfirmBtnText(R.string.safety_onesdk_info_correct);
            getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(result.carInfo));
            // One loading instance is shared by both buttons, so each handler must hide it on
            // every callback path.
            final DiSafetyLoading loading = getDetectController().newLoading();
            setRecaptureAction(new Runnable() {
                @Override
                public void run() {
                    getDetectController().newBuryPoint().trackResultPageVinButtonClick();
                    loading.show();
                    // A new RPC service is created on each click, against the host OneSdkManager
                    // reports at that time.
                    RpcServiceFactory factory = new RpcServiceFactory(OneSdkManager.getApplicationContext());
                    OcrService ocrService = factory.newRpcService(OcrService.class, OneSdkManager.getHost());
                    VinAnalysisRequestBody body = new VinAnalysisRequestBody();
                    body.bizCode = strategy.getOneSdkParam().bizCode;
                    body.oneId = strategy.getOneSdkParam().oneId;
                    body.token = strategy.getOneSdkParam().token;
                    // dataJson carries only a freshly built SystemParam; the request identifies
                    // the task through bizCode, oneId and token.
                    SystemParam model = new SystemParam();
                    body.dataJson = GsonUtils.toJson(model, true);
                    ocrService.vinAnalysis(JsonUtils.convertToMap(body), OcrUploadHelper.apiVersionParams(), new DoorGodRpcCallback<DoorGodResponse<VinAnalysisRespResult>, VinAnalysisRespResult>() {
                        @Override
                        public void onBizOk(VinAnalysisRespResult respResult) {
                            loading.hide();
                            VinAnalysisRespResult vinAnalysisRespResult = respResult;
                            // After a successful analysis the recapture button is relabelled and
                            // rebound to retaking, so the vinAnalysis request can be sent only
                            // once per page.
                            setRecaptureBtnText(R.string.safety_onesdk_still_info_error);
                            setRecaptureAction(new Runnable() {
                                @Override
                                public void run() {
                                    getDetectController().newBuryPoint().trackResultPageVinRecaptureButtonClick();
                                    strategy.retryCollect();
                                }
                            });
                            // A null result keeps the page text and the ids unchanged; card info
                            // is replaced only when the new carInfo is non-empty.
                            if (vinAnalysisRespResult != null) {
                                if (!TextUtils.isEmpty(vinAnalysisRespResult.carInfo)) {
                                    getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(vinAnalysisRespResult.carInfo));
                                }
                                finalResult.brandId = vinAnalysisRespResult.brandId;
                                finalResult.seriesId = vinAnalysisRespResult.seriesId;
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            // Transport failures only hide the loading; the page and both buttons
                            // stay as they were, so the user can click again.
                            loading.hide();
                        }

                        @Override
                        public void onBizFail(int bizCode, String bizMsg) {
                            loading.hide();
                            // Business failures are handed to the strategy's generic
                            // upload-failure handling with the new code.
                            strategy.onUploadFail(bizCode, bizMsg);
                        }
                    });
                }
            });
            setConfirmUploadAction(new Runnable() {
                @Override
                public void run() {
                    getDetectController().newBuryPoint().trackResultPageX1ButtonClick();
                    loading.show();
                    // Start time for the trackX1RuleCheckTask duration, recorded once per click.
                    final long begin = System.currentTimeMillis();
                    requestX1RuleCheck(finalResult.brandId, finalResult.seriesId, new DoorGodRpcCallback<DoorGodResponse<X1RuleCheckRespResult>, X1RuleCheckRespResult>() {
                        @Override
                        public void onBizOk(X1RuleCheckRespResult respResult) {
                            //规则验证成功
                            // 本次ocr任务成功
                            loading.hide();
                            getDetectController().newBuryPoint().trackX1RuleCheckTask(OneSdkError.SUCCESS.code, null, begin, System.currentTimeMillis());
                            // A passing rule check completes the task with no result body.
                            strategy.onUploadSuccess(null);
                        }

                        @Override
                        public void onFailed(int bizCode, String bizMsg) {
                            loading.hide();
                            // 记录埋点
                            getDetectController().newBuryPoint().trackX1RuleCheckTask(bizCode, bizMsg, begin, System.currentTimeMillis());
                            // 获取文案
                            String title = "";
                            String body = "";
                            if (respResult != null) {
                                title = respResult.title;
                                body = respResult.body;
                            }
                            // 100009: recapture is relabelled to change the car binding and quits
                            // the SDK with this code; confirm retakes the photo.
                            if (bizCode == 100009) {
                                uploadResultCode = bizCode;
                                getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(title) ? OneSdkManager.getString(R.string.safety_onesdk_title_not_match_rule) : title);
                                getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(body));
                                // Button texts and actions are replaced on the page already shown,
                                // so the layout chosen for 100006 stays.
                                setRecaptureBtnText(R.string.safety_onesdk_change_car_bind);
                                setRecaptureAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        BuryPoint buryPoint = getDetectController().newBuryPoint();
                                        buryPoint.trackResultPageOkButtonClick(bizCode);
                                        strategy.quitSdk(new OneSdkError(bizCode, bizMsg), null);
                                    }
                                });
                                setConfirmBtnText(strategy.getRetryTextRes());
                                setConfirmUploadAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(bizCode);
                                        strategy.retryCollect();
                                    }
                                });
                            } else if (bizCode == 100010) {
                                //车型正在申诉中
                                uploadResultCode = bizCode;
                                getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(title) ?
                                        OneSdkManager.getString(R.string.safety_onesdk_cartype_appealling) : title);
                                getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(body));
                                setRecaptureBtnText(strategy.getRetryTextRes());
                                setRecaptureAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(bizCode);
                                        strategy.retryCollect();
                                    }
                                });
                                setConfirmBtnText(R.string.safety_onesdk_continue_register);
                                setConfirmUploadAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        BuryPoint buryPoint = getDetectController().newBuryPoint();
                                        buryPoint.trackResultPageOkButtonClick(bizCode);
                                        strategy.quitSdk(new OneSdkError(bizCode, bizMsg), null);
                                    }
                                });
                            } else if (bizCode == 100011) {
                                // 100011: confirm opens respResult.rentCarUrl before quitting, and
                                // the button layout is switched with false.
                                uploadResultCode = bizCode;
                                getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(title) ?
                                        OneSdkManager.getString(R.string.safety_onesdk_not_support_company_car) : title);
                                getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(body));
                                getUploadResultPageController().setUploadPageBtnLayout(false);
                                setRecaptureBtnText(strategy.getRetryTextRes());
                                setRecaptureAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(bizCode);
                                        strategy.retryCollect();
                                    }
                                });
                                setConfirmBtnText(R.string.safety_onesdk_buy_car_joinin);
                                setConfirmUploadAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        BuryPoint buryPoint = getDetectController().newBuryPoint();
                                        buryPoint.trackResultPageOkButtonClick(bizCode);
                                        OcrBusinessStrategy.openRentCarUrl(respResult.rentCarUrl);
                                        strategy.quitSdk(new OneSdkError(bizCode, bizMsg), null);
                                    }
                                });
                            } else if (bizCode == 100008
                                    || bizCode == 100005) {
                                // 100008 and 100005 replace the page with the failure fragment
                                // using the reply's title and body.
                                uploadResultCode = bizCode;
                                showFailedFragment(bizCode, bizMsg, title, body);
                            } else {
                                // Any other code goes to the strategy's generic failure handling.
                                strategy.onUploadFail(bizCode, bizMsg);
                            }
                        }
                    });
                }
            });
        } else if (100017 == errorCode) {
            // 100017: no confirmation step; the rule check runs right away with the brandId and
            // seriesId from the upload reply.
            this.uploadResultCode = errorCode;
            final DoorGodUploadRespResult result = msg != null ? parseUploadResult(msg) : new DoorGodUploadRespResult();
            if (result.showAssistant && !TextUtils.isEmpty(result.assistantUrl)) {
                showAssistantEntry(errorCode, result.assistantUrl, message);
            } else {
                clearCaptureRequireButton();
            }
            // retryX1RuleCheck also shows the result page itself once a failure needs it, because
            // this branch has not shown it.
            retryX1RuleCheck(errorCode, result);
        } else if (100012 == errorCode) {
            // 100012: a single action page; confirm is relabelled to adding a new car and quits
            // the SDK, and the recapture button is hidden.
            this.uploadResultCode = errorCode;
            final DoorGodUploadRespResult result = msg != null ? parseUploadResult(msg) : new DoorGodUploadRespResult();
            // The title is taken from the reply with no fallback, so an empty reply body leaves it
            // null.
            getUploadResultPageController().setUploadPageCardTitle(result.title);
            getUploadResultPageController().setUploadPageConfirmBtnText(OneSdkManager.getString(R.string.safety_onesdk_add_new_car));
            getUploadResultPageController().setOnClickConfirmUploadListener(new Runnable() {
                @Override
                public void run() {
                    getDetectController().newBuryPoint().trackResultPageOkButtonClick(errorCode);
                    strategy.quitSdk(new OneSdkError(errorCode, message), null);
                }
            });
            getUploadResultPageController().setUploadPageRecaptureBtnVisible(false);
            if ((result.showAssistant && !TextUtils.isEmpty(result.assistantUrl))) {
                showAssistantEntry(errorCode, result.assistantUrl, message);
            } else {
                clearCaptureRequireButton();
            }
            getDetectController().showUploadResultPage();
        } else if (200026 == errorCode
                || 200027 == errorCode
                || 200028 == errorCode
                || 200030 == errorCode) {
            // 显示dialog 并回到采集页进行重试
            getDetectController().newDialog().showDialogForErrorType2(errorCode, message, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    getDetectController().setAutoResumeAlgo(true);
                }
            }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    getDetectController().showCollectPage();
                }
            });
        } else if (100014 == errorCode
                || 100013 == errorCode) {
            // 100013 and 100014 use the failure fragment with an empty title and the server
            // message as its body.
            this.uploadResultCode = errorCode;
            clearCaptureRequireButton();
            showFailedFragment(errorCode, message, "", message);
        } else if (200029 == errorCode
                || 200031 == errorCode
                || 200032 == errorCode
                || 200033 == errorCode) {
            this.uploadResultCode = errorCode;
            final DoorGodUploadRespResult result = msg != null ? parseUploadResult(msg) : new DoorGodUploadRespResult();
            // For 200029 and 200031 to 200033 a tip-image dialog with the same two actions is used
            // when the reply has an image URL; otherwise the same dialog as the group above is
            // shown.
            if (!TextUtils.isEmpty(result.tipImgUrl)) {
                getUploadResultPageController().showJDKDetailDialog(result.tipImgUrl, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDetectController().setAutoResumeAlgo(true);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDetectController().showCollectPage();
                    }
                });
            } else {
                //显示dialog 并回到采集页进行重试
                getDetectController().newDialog().showDialogForErrorType2(errorCode, message, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        getDetectController().setAutoResumeAlgo(true);
                    }
                }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        getDetectController().showCollectPage();
                    }
                });
            }
        } else {
            // Unlisted codes return false and leave the page and uploadResultCode unchanged.
            dealOtherError = false;
        }

        return dealOtherError;
    }

    public final void retryX1RuleCheck(final int errorCode, final DoorGodUploadRespResult result) {
        // The confirm button is rebound to this same method before the request, so after a
        // transport failure a click repeats the rule check with the same ids; recursion happens
        // only on clicks, never directly.
        setConfirmUploadAction(new Runnable() {
            @Override
            public void run() {
                getDetectController().newBuryPoint().trackUploadPageUploadButtonClick();
                retryX1RuleCheck(errorCode, result);
            }
        });
        // Each call, including each retry click, gets its own loading instance.
        final DiSafetyLoading loading = getDetectController().newLoading();
        loading.show();
        // Start time for this attempt's trackX1RuleCheckTask duration.
        final long begin = System.currentTimeMillis();
        requestX1RuleCheck(result.brandId, result.seriesId, new DoorGodRpcCallback<DoorGodResponse<X1RuleCheckRespResult>, X1RuleCheckRespResult>() {
            @Override
            public void onBizOk(X1RuleCheckRespResult respResult) {
                //规则验证成功
                // 本次ocr任务成功
                loading.hide();
                getDetectController().newBuryPoint().trackX1RuleCheckTask(OneSdkError.SUCCESS.code, null, begin, System.currentTimeMillis());
                // A passing rule check completes the task with no result body, as in the 100006
                // flow.
                strategy.onUploadSuccess(null);
            }

            @Override
            public void onFailed(int bizCode, String bizMsg) {
                // Unlike the inline handler in customOnUploadFail, each page branch here also sets
                // the button layout, shows the feedback entry, handles the assistant entry and
                // shows the result page, since no page was on screen for 100017.
                loading.hide();
                // 记录埋点
                getDetectController().newBuryPoint().trackX1RuleCheckTask(bizCode, bizMsg, begin, System.currentTimeMillis());
                // 获取文案
                String title = "", body = "";
                if (respResult != null) {
                    title = respResult.title;
                    body = respResult.body;
                }
                // 100009: recapture quits the SDK to change the car binding and confirm retakes,
                // as in the 100006 flow.
                if (bizCode == 100009) {
                    uploadResultCode = bizCode;
                    getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(title) ? OneSdkManager.getString(R.string.safety_onesdk_title_not_match_rule) : title);
                    getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(body));
                    setRecaptureBtnText(R.string.safety_onesdk_change_car_bind);
                    setRecaptureAction(new Runnable() {
                        @Override
                        public void run() {
                            BuryPoint buryPoint = getDetectController().newBuryPoint();
                            buryPoint.trackResultPageOkButtonClick(bizCode);
                            strategy.quitSdk(new OneSdkError(bizCode, bizMsg), null);
                        }
                    });
                    setConfirmBtnText(strategy.getRetryTextRes());
                    setConfirmUploadAction(new Runnable() {
                        @Override
                        public void run() {
                            getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(bizCode);
                            strategy.retryCollect();
                        }
                    });
                    getUploadResultPageController().setUploadPageBtnLayout(true);
                    getUploadResultPageController().setUploadPageFeedbackVisible(true);
                    // The assistant entry here depends on the original upload reply in result, not
                    // on the rule-check reply.
                    if (result.showAssistant && !TextUtils.isEmpty(result.assistantUrl)) {
                        showAssistantEntry(bizCode, result.assistantUrl, bizMsg);
                    } else {
                        clearCaptureRequireButton();
                    }
                    // The page is shown only after every text, action and view has been set.
                    getDetectController().showUploadResultPage();
                } else if (bizCode == 100010) {
                    //车型正在申诉中
                    uploadResultCode = bizCode;
                    getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(title) ?
                            OneSdkManager.getString(R.string.safety_onesdk_cartype_appealling) : title);
                    getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(body));
                    setRecaptureBtnText(strategy.getRetryTextRes());
                    setRecaptureAction(new Runnable() {
                        @Override
                        public void run() {
                            getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(bizCode);
                            strategy.retryCollect();
                        }
                    });
                    setConfirmBtnText(R.string.safety_onesdk_continue_register);
                    setConfirmUploadAction(new Runnable() {
                        @Override
                        public void run() {
                            BuryPoint buryPoint = getDetectController().newBuryPoint();
                            buryPoint.trackResultPageOkButtonClick(bizCode);
                            strategy.quitSdk(new OneSdkError(bizCode, bizMsg), null);
                        }
                    });
                    getUploadResultPageController().setUploadPageBtnLayout(true);
                    getUploadResultPageController().setUploadPageFeedbackVisible(true);
                    if (result.showAssistant && !TextUtils.isEmpty(result.assistantUrl)) {
                        showAssistantEntry(bizCode, result.assistantUrl, bizMsg);
                    } else {
                        clearCaptureRequireButton();
                    }
                    getDetectController().showUploadResultPage();
                } else if (bizCode == 100011) {
                    uploadResultCode = bizCode;
                    getUploadResultPageController().setUploadPageCardTitle(TextUtils.isEmpty(title) ?
                            OneSdkManager.getString(R.string.safety_onesdk_not_support_company_car) : title);
                    getUploadResultPageController().setUploadPageCardInfo(HtmlUtils.fromHtml(body));
                    getUploadResultPageController().setUploadPageBtnLayout(false);
                    setRecaptureBtnText(strategy.getRetryTextRes());
                    setRecaptureAction(new Runnable() {
                        @Override
                        public void run() {
                            getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(bizCode);
                            strategy.retryCollect();
                        }
                    });
                    setConfirmBtnText(R.string.safety_onesdk_buy_car_joinin);
                    setConfirmUploadAction(new Runnable() {
                        @Override
                        public void run() {
                            BuryPoint buryPoint = getDetectController().newBuryPoint();
                            buryPoint.trackResultPageOkButtonClick(bizCode);
                            OcrBusinessStrategy.openRentCarUrl(respResult.rentCarUrl);
                            strategy.quitSdk(new OneSdkError(bizCode, bizMsg), null);
                        }
                    });
                    getUploadResultPageController().setUploadPageBtnLayout(false);
                    getUploadResultPageController().setUploadPageFeedbackVisible(true);
                    if (result.showAssistant && !TextUtils.isEmpty(result.assistantUrl)) {
                        showAssistantEntry(bizCode, result.assistantUrl, bizMsg);
                    } else {
                        clearCaptureRequireButton();
                    }
                    getDetectController().showUploadResultPage();
                } else if (bizCode == 100008
                        || bizCode == 100005) {
                    // 100008 and 100005 use the failure fragment instead of the result page.
                    uploadResultCode = bizCode;
                    showFailedFragment(bizCode, bizMsg, title, body);
                } else {
                    // Other codes go to the strategy's generic failure handling.
                    strategy.onUploadFail(bizCode, bizMsg);
                }
            }
        }
        );
    }

    public final void clearCaptureRequireButton() {
        // Passing null empties the slot that showAssistantEntry fills.
        getUploadResultPageController().replaceUploadPageCaptureRequireButton(null);
    }

    public final void setRecaptureAction(Runnable runnable) {
        getUploadResultPageController().setOnClickRecaptureListener(runnable);
    }

    public final void setRecaptureBtnText(@StringRes int resId) {
        // Resource ids are resolved to strings here, so the controller receives only text.
        getUploadResultPageController().setUploadPageRecaptureBtnText(OneSdkManager.getString(resId));
    }

    public final void setConfirmUploadAction(Runnable runnable) {
        getUploadResultPageController().setOnClickConfirmUploadListener(runnable);
    }

    public final void setConfirmBtnText(@StringRes int resId) {
        getUploadResultPageController().setUploadPageConfirmBtnText(OneSdkManager.getString(resId));
    }

    /**
     * Called after each card upload succeeds. Returns true when this call reached the final getOcr
     * step, including when building the encrypted request failed, and false when more cards remain
     * or a request is already under way.
     */
    public boolean customOnUploadSuccess(final JSONObject msg) {
        //触发蓝牙相关代码
        if (getDetectController() != null
                && getDetectController().getCard() != null
                && 12 == getDetectController().getCard().algoType
                && ApolloHolder.isTriggerBluetooth("1")) {
            getDetectController().newBuryPoint().trackTriggerBluetooth(strategy.getOneSdkParam());
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("bizcode",String.valueOf(strategy.getOneSdkParam().bizCode));
                        object.put("oneid",strategy.getOneSdkParam().oneId);
                        object.put("scene","doorgod");
                        SecurityWrapper.doReport("bluetooth",object.toString());
                    } catch (Throwable throwable) {
                    }
                }
            });
        }
        // The card is recorded before the last-card check, so the list builds up across calls;
        // this line calls getCard() without the null checks used above.
        strategy.uploadSuccessCards.add(getDetectController().getCard().cardName);
        // Only the last card sends the request: with 3 cards the indices are 0, 1 and 2, and only
        // index 2 satisfies 2 >= 3 - 1. With an empty card list the bound is -1, so any index
        // passes.
        if (!uploading
                && (getDetectController().cardIndex()
                >= strategy.getInitResult().cards.size() - 1)) {
            // Set before sending so a repeated success for the last card returns false instead of
            // issuing a second request.
            uploading = true;
            final DiSafetyLoading loading = getDetectController().newLoading();
            loading.setMessage(OneSdkManager.getString(R.string.safety_onesdk_in_uploading));
            loading.show();
            RpcServiceFactory factory = new RpcServiceFactory(OneSdkManager.getApplicationContext());
            OcrService ocrService = factory.newRpcService(OcrService.class, OneSdkManager.getHost());
            GetOcrParamDataJson json = new GetOcrParamDataJson();
            // The same list object is assigned, but it is serialized into the body before the
            // request goes out, so clearing it in the reply handler does not change what was sent.
            json.cardArray = strategy.uploadSuccessCards;


            // The Apollo switch for the OCR type picks between the encrypted getOcrEncrypted call
            // and the plain getOcr call; the reply handlers read the switch again.
            if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {
                //加密数据
                HashMap param = null;
                // If building the encrypted request throws, the failure is tracked and reported,
                // and no request is sent.
                try {
                    param = new HashMap();
                    JSONObject requestObject = new JSONObject();
                    requestObject.put("oneId", strategy.getOneSdkParam().oneId);
                    requestObject.put("bizCode", strategy.getOneSdkParam().bizCode);
                    requestObject.put("token", strategy.getOneSdkParam().token);
                    requestObject.put("dataJson", GsonUtils.toJson(json, true));
                    // A fresh key for each final request, stored in the field so the reply handler
                    // can decrypt with it.
                    aesKey = Encrypter.generateAesKey();
                    param.put("enReq", Encrypter.encrypt(requestObject.toString(), aesKey));
                    param.put("key", Encrypter.encryptAesKey(aesKey));
                } catch (Throwable e) {
                    loading.hide();
                    // Begin and end timestamps are both taken now, so the tracked duration is
                    // about zero.
                    getDetectController().newBuryPoint().trackUploadPageGetOcrTask(OneSdkError.PARSE_JSON_EXCEPTION.code,
                            String.valueOf(e), System.currentTimeMillis(), System.currentTimeMillis());
                    strategy.onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_net_exception));
                    // Returns true with no request sent; the failure has already been passed to
                    // onUploadFail.
                    return true;
                }

                //请求接口
                final long begin = System.currentTimeMillis();
                ocrService.getOcrEncrypted(param,apiVersionParams(), new RpcService.Callback<String>() {
                    // Per-callback flag so a second onSuccess call on this callback does nothing;
                    // onFailure does not read it.
                    boolean hasResp = false;

                    @Override
                    public void onSuccess(String o) {
                        if (!hasResp) {
                            hasResp = true;
                            loading.hide();
                            // If the SDK is no longer available the reply is ignored and the SDK
                            // exits with STATE_EXCEPTION.
                            if (!OneSdkManager.isAvailable()) {
                                strategy.quitSdk(OneSdkError.STATE_EXCEPTION, null);
                            } else {
                                // Cleared before parsing, so the next round starts with an empty
                                // list whether or not this reply parses.
                                strategy.uploadSuccessCards.clear();
                                try {
                                    JSONObject resp = new JSONObject(o);
                                    // Expected shape: a top-level data object holding code,
                                    // message and result; a missing data object counts as a parse
                                    // failure.
                                    JSONObject res = resp.optJSONObject("data");
                                    if (res == null) {
                                        getDetectController().newBuryPoint().trackUploadPageGetOcrTask(OneSdkError.PARSE_JSON_EXCEPTION.code,
                                                null, begin, System.currentTimeMillis());
                                        strategy.onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(R.string.safety_onesdk_net_exception));
                                    } else {
                                        // optInt gives 0 when code is absent; the outcome depends
                                        // on comparing it with OneSdkError.SUCCESS.code.
                                        int code = res.optInt("code");
                                        getDetectController().newBuryPoint().trackUploadPageGetOcrTask(code,
                                                null, begin, System.currentTimeMillis());
                                        String message = res.optString("message");
                                        JSONObject body = null;

                                        // For a non-success code whose result cannot be decrypted,
                                        // body stays null and the flow still reaches onUploadFail
                                        // with the server code and message.
                                        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {

                                            JSONObject result = res.optJSONObject("result");
                                            try {
                                                // aesKey is the field set when this request was
                                                // built, so the reply can only be decrypted while no
                                                // newer request has replaced it. If decryption or
                                                // parsing throws on a success code, a parse failure
                                                // is reported instead of the success handler.
                                                String realResult = Decrypter.decrypt(result.optString("enRes"), aesKey);
                                                body = new JSONObject(realResult);
                                            } catch (Throwable e) {
                                                if (code == OneSdkError.SUCCESS.code) {
                                                    strategy.onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(R.string.safety_onesdk_net_exception));
                                                    return;
                                                }
                                            }
                                        } else {
                                            // Without encryption the result object itself is the
                                            // body passed to onUploadSuccess.
                                            body = res.optJSONObject("result");
                                        }

                                        if (code == OneSdkError.SUCCESS.code) {
                                            strategy.onUploadSuccess(body);
                                        } else {
                                            strategy.onUploadFail(code, message);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Reached when the reply text is not valid JSON.
                                    getDetectController().newBuryPoint().trackUploadPageGetOcrTask(OneSdkError.PARSE_JSON_EXCEPTION.code,
                                            String.valueOf(e), begin, System.currentTimeMillis());
                                    strategy.onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_net_exception));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // The loading is hidden before the availability check so it never stays on
                        // screen after a transport failure.
                        loading.hide();
                        if (!OneSdkManager.isAvailable()) {
                            strategy.quitSdk(OneSdkError.STATE_EXCEPTION, null);
                        } else {
                            getDetectController().newBuryPoint().trackUploadPageGetOcrTask(OneSdkError.NET_EXCEPTION.code,
                                    String.valueOf(e), begin, System.currentTimeMillis());
                            strategy.onUploadFail(OneSdkError.NET_EXCEPTION.code, OneSdkError.NET_EXCEPTION.message);
                        }
                    }
                });
            } else {
                // The plain call sends oneId, bizCode, token and the card list as separate
                // arguments instead of one encrypted field.
                final long begin = System.currentTimeMillis();
                ocrService.getOcr(strategy.getOneSdkParam().oneId, strategy.getOneSdkParam().bizCode,
                        strategy.getOneSdkParam().token, GsonUtils.toJson(json, true),apiVersionParams(), new RpcService.Callback<String>() {
                            boolean hasResp = false;

                            @Override
                            public void onSuccess(String o) {
                                if (!hasResp) {
                                    hasResp = true;
                                    loading.hide();
                                    if (!OneSdkManager.isAvailable()) {
                                        strategy.quitSdk(OneSdkError.STATE_EXCEPTION, null);
                                    } else {
                                        strategy.uploadSuccessCards.clear();
                                        try {
                                            JSONObject resp = new JSONObject(o);
                                            JSONObject res = resp.optJSONObject("data");
                                            if (res == null) {
                                                getDetectController().newBuryPoint().trackUploadPageGetOcrTask(OneSdkError.PARSE_JSON_EXCEPTION.code,
                                                        null, begin, System.currentTimeMillis());
                                                strategy.onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(R.string.safety_onesdk_net_exception));
                                            } else {
                                                int code = res.optInt("code");
                                                getDetectController().newBuryPoint().trackUploadPageGetOcrTask(code,
                                                        null, begin, System.currentTimeMillis());
                                                String message = res.optString("message");
                                                JSONObject body = null;

                                                // Reply parsing matches the encrypted branch step
                                                // for step, including the enRes decryption keyed by
                                                // the aesKey field when the switch reads on.
                                                if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {

                                                    JSONObject result = res.optJSONObject("result");
                                                    try {
                                                        String realResult = Decrypter.decrypt(result.optString("enRes"), aesKey);
                                                        body = new JSONObject(realResult);
                                                    } catch (Throwable e) {
                                                        if (code == OneSdkError.SUCCESS.code) {
                                                            strategy.onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(R.string.safety_onesdk_net_exception));
                                                            return;
                                                        }
                                                    }
                                                } else {
                                                    body = res.optJSONObject("result");
                                                }

                                                if (code == OneSdkError.SUCCESS.code) {
                                                    strategy.onUploadSuccess(body);
                                                } else {
                                                    strategy.onUploadFail(code, message);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            getDetectController().newBuryPoint().trackUploadPageGetOcrTask(OneSdkError.PARSE_JSON_EXCEPTION.code,
                                                    String.valueOf(e), begin, System.currentTimeMillis());
                                            strategy.onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_net_exception));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(IOException e) {
                                loading.hide();
                                if (!OneSdkManager.isAvailable()) {
                                    strategy.quitSdk(OneSdkError.STATE_EXCEPTION, null);
                                } else {
                                    getDetectController().newBuryPoint().trackUploadPageGetOcrTask(OneSdkError.NET_EXCEPTION.code,
                                            String.valueOf(e), begin, System.currentTimeMillis());
                                    strategy.onUploadFail(OneSdkError.NET_EXCEPTION.code, OneSdkError.NET_EXCEPTION.message);
                                }
                            }
                        });
            }
            // True means this call took the final-request path; false means more cards remain or a
            // request is already under way.
            return true;
        }
        return false;
    }

    public final void showFailedFragment(final int errorCode, final String message, String title, String body) {
        // The fragment takes the current card's colours; its two buttons mirror the result page,
        // retaking through retryCollect or quitting with the given code and message.
        DoorGodFailedFragment fragment = DoorGodFailedFragment.newInstance(title, body, getDetectController().getCard().viewColor);
        fragment.callback = new DoorGodFailedFragment.Callback() {
            @Override
            public void onClickRecapture() {
                getDetectController().newBuryPoint().trackResultPageRecaptureButtonClick(errorCode);
                strategy.retryCollect();
            }

            @Override
            public void onClickIKnown() {
                BuryPoint buryPoint = getDetectController().newBuryPoint();
                buryPoint.trackResultPageOkButtonClick(errorCode);
                strategy.quitSdk(new OneSdkError(errorCode, message), null);
            }
        };
        getDetectController().showFragment(fragment);
    }

    /**
     * Builds the upload map for one card and delivers it through callback.onRequestBody. EID cards
     * send no image, only reqId and the card name, and answer synchronously; other cards answer
     * from the watermark callback, or through callback.onError when watermarking fails.
     */
    public void getUploadRequestBody(final int cardIndex, final BusinessStrategy.IUploadRequestBodyCallback callback) {
        final OcrDetectStrategy.CaptureData captureData = strategy.getOcrDetectStrategy().getCaptureData();
        if (!CardUtil.isEid(getDetectController().getCard())) {
            byte[] bestJpg = null;
            try {
                // Album pictures are recompressed at the strategy's final quality and camera
                // frames use saveAsJpg; any failure is swallowed and leaves bestJpg null, which is
                // still passed to addWaterMark.
                if (captureData.isAlbumPic) {
                    bestJpg = MarkPicHelper.saveAsJpgWithQuality(captureData.bestImg, strategy.getFinalCompressQuality());
                } else {
                    bestJpg = MarkPicHelper.saveAsJpg(captureData.bestImg);
                }
            } catch (Throwable e) {
            }
            final HashMap uploadData = new HashMap();

            // The watermark payload is the JSON object {"ki": oneId}; if building it throws, "{}"
            // is used.
            String data = "{}";
            int waterMarking = strategy.getInitResult().waterMarking;
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("ki", strategy.getOneSdkParam().oneId);
                data = requestObject.toString();
            } catch (JSONException e) {
                data = "{}";
            }
            final byte[] finalBestJpg = bestJpg;
            OneSdkManager.addWaterMark(bestJpg, waterMarking, data, new DarkMarkCallback() {
                @Override
                public void onError(OneSdkError error) {
                    callback.onError(error);
                }

                @Override
                public void onWaterMarkResult(WaterMarkResult result) {
                    // One fresh key per upload: every image, the video and, in encrypted mode, the
                    // text fields use it, and json.sc carries it in the form
                    // Encrypter.encryptAesKey produces.
                    byte[] curKey = Encrypter.generateAesKey();
                    UploadParamDataJson json = new UploadParamDataJson();
                    // The card code comes from the init result at cardIndex, not from the
                    // controller's current card.
                    json.cardsImgCode = strategy.getInitResult().cards.get(cardIndex).cardName;
                    json.mark = result.mark;
                    // 1 marks an album upload and 0 a camera capture.
                    json.uploadMode = captureData.isAlbumPic ? 1 : 0;
                    if (captureData.bestFrameDetectResultBean != null) {
                        if (captureData.bestFrameDetectResultBean.doorGodResultBean != null) {
                            DoorGodResultBean resultBean = captureData.bestFrameDetectResultBean.doorGodResultBean;
                            // Only the first detection box is sent, and its float corners are cut
                            // to int, for example 12.9 becomes 12.
                            if (resultBean.detection_result != null && resultBean.detection_result[0] != null) {
                                json.x1 = (int) resultBean.detection_result[0].x1;
                                json.y1 = (int) resultBean.detection_result[0].y1;
                                json.x2 = (int) resultBean.detection_result[0].x2;
                                json.y2 = (int) resultBean.detection_result[0].y2;
                            }
                            // Scores are written with six decimals under Locale.CHINA, whose
                            // decimal separator is a dot, so 0.87654321 becomes "0.876543".
                            json.qscore = String.format(Locale.CHINA, "%.6f",
                                    resultBean.quality_result.prob_qualityCar);
                            json.bscore = String.format(Locale.CHINA, "%.6f",
                                    resultBean.quality_result.prob_blurCar);
                            json.rscore = String.format(Locale.CHINA, "%.6f",
                                    resultBean.quality_result.prob_reflectiveCar);
                            // Fewer than two screen frames are logged, but the upload goes on with
                            // whichever frames exist.
                            if (captureData.screenFrames == null || captureData.screenFrames.length < 2) {
                                getDetectController().newBuryPoint().logScreenImageError();
                            }
                            if (captureData.screenFrames != null) {
                                if (captureData.screenFrames.length >= 1
                                        && captureData.screenFrames[0] != null) {
                                    // Each suspect frame is encrypted separately; if encryption
                                    // returns null, the key is still put with a null value.
                                    byte[] encryptKey = Encrypter.encrypt(captureData.screenFrames[0].getJpg(), curKey);
                                    uploadData.put("suspectImg1", encryptKey != null
                                            ? new MemJpg(encryptKey, "suspectImg1.jpg") : null);
                                    json.screen0 = captureData.screenFrames[0].detectResultBean.doorGodResultBean.screen_result.screen_score;
                                    json.license0 = captureData.screenFrames[0].detectResultBean.doorGodResultBean.screen_result.license_score;
                                }
                                if (captureData.screenFrames.length >= 2
                                        && captureData.screenFrames[1] != null) {
                                    byte[] encryptKey = Encrypter.encrypt(captureData.screenFrames[1].getJpg(), curKey);
                                    uploadData.put("suspectImg2", encryptKey != null
                                            ? new MemJpg(encryptKey, "suspectImg2.jpg") : null);
                                    json.screen1 = captureData.screenFrames[1].detectResultBean.doorGodResultBean.screen_result.screen_score;
                                    json.license1 = captureData.screenFrames[1].detectResultBean.doorGodResultBean.screen_result.license_score;
                                }
                            }

                            // The scan box is scaled from preview to camera coordinates by a ratio
                            // per axis. Example: camera 1920 x 1080 over a 960 x 540 preview gives
                            // ratios of 2, so mScanX1 = 100 becomes 200, and scale_x = (960 -
                            // mScanX2) * 2 is the right margin in camera pixels. A zero preview
                            // size leaves its ratio at 0, so every value on that axis becomes 0.
                            PhotoFrameConfig photoFrameConfig = getDetectController().getPhotoFrameConfig();
                            if (photoFrameConfig != null) {
                                float resizeWidthRatio = 0;
                                float resizeHeightRatio = 0;
                                // Index 0 of the camera resolution is scaled against the preview
                                // width and index 1 against the preview height.
                                int cameraPreviewWidth = strategy.getDetectStrategy().getCameraResolution()[0];
                                int cameraPreviewHeight = strategy.getDetectStrategy().getCameraResolution()[1];
                                float previewResizeWidth = photoFrameConfig.mPreviewWidth;
                                if (0.0F != previewResizeWidth) {
                                    resizeWidthRatio = (float) cameraPreviewWidth / previewResizeWidth;
                                }
                                if (0.0F != photoFrameConfig.mPreviewHeight) {
                                    resizeHeightRatio = (float) cameraPreviewHeight / photoFrameConfig.mPreviewHeight;
                                }
                                json.scan_x1 = photoFrameConfig.mScanX1 * resizeWidthRatio;
                                json.scan_x2 = photoFrameConfig.mScanX2 * resizeWidthRatio;
                                json.scan_y1 = photoFrameConfig.mScanY1 * resizeHeightRatio;
                                json.scan_y2 = photoFrameConfig.mScanY2 * resizeHeightRatio;
                                json.scale_x = (previewResizeWidth - photoFrameConfig.mScanX2) * resizeWidthRatio;
                                json.scale_y = (photoFrameConfig.mPreviewHeight - photoFrameConfig.mScanY2) * resizeHeightRatio;
                            }
                        } else if (captureData.bestFrameDetectResultBean.bankcardResultBean != null) {
                            // For bank cards only the first box and the single quality score are
                            // sent, and the score only when that box exists.
                            BankcardResultBean resultBean = captureData.bestFrameDetectResultBean.bankcardResultBean;
                            if (resultBean.detection_result[0] != null) {
                                json.x1 = (int) resultBean.detection_result[0].x1;
                                json.y1 = (int) resultBean.detection_result[0].y1;
                                json.x2 = (int) resultBean.detection_result[0].x2;
                                json.y2 = (int) resultBean.detection_result[0].y2;
                                json.qscore = String.format(Locale.CHINA, "%.6f",
                                        resultBean.quality);
                            }
                        }
                    }
                    // Set after the frame fields so it is always present, even when no detection
                    // result exists.
                    json.sc = Encrypter.encryptAesKey(curKey);

                    // Only the first video is sent; its MD5 is taken from the unencrypted file,
                    // and neither the MD5 nor the part is added when encryption returns null.
                    if (captureData.videoList != null && !captureData.videoList.isEmpty()) {
                        File encryptFile = Encrypter.encrypt(captureData.videoList.get(0), curKey);
                        if (encryptFile != null) {
                            json.videoMd5 = FileUtils.fileToMD5(captureData.videoList.get(0));
                            uploadData.put("video1", encryptFile);
                        }
                    }

                    byte[] encryptKey = Encrypter.encrypt(finalBestJpg, curKey);

                    float lengthToMb = 0f;
                    if (encryptKey != null) {
                        // Size in megabytes of the encrypted best image, 0 when encryption
                        // returned null. Example: 1,100,000 bytes / 1,048,576 = 1.0490…, rounded
                        // half-up to 1.05.
                        lengthToMb = encryptKey.length / 1024.0f / 1024.0f;
                    }

                    // BigDecimal is built from Float.toString so rounding works on the printed
                    // decimal value and not on the float's binary expansion.
                    BigDecimal bigDecimal = new BigDecimal(Float.toString(lengthToMb));
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);//保留2位小数,四舍五入
                    // The field is updated on every upload and read through getBestImgSize; the
                    // request JSON carries the size only for album uploads.
                    bestImgSize = bigDecimal.doubleValue();
                    if (captureData.isAlbumPic) {
                        json.albumUploadImgActualSize = bestImgSize;
                    }

                    json.sourceType = strategy.getOneSdkParam().sourceType;

                    // The watermarked image from the callback is encrypted with the same key and
                    // sent as watermarkImg1.
                    byte[] encryptDarkMark = Encrypter.encrypt(result.markJpg, curKey);

                    uploadData.put("oneId", strategy.getOneSdkParam().oneId);
                    uploadData.put("bizCode", strategy.getOneSdkParam().bizCode);
                    uploadData.put("token", strategy.getOneSdkParam().token);
                    uploadData.put("bestImg1", encryptKey != null ? new MemJpg(encryptKey,
                            "bestImg1.jpg") : null);
                    uploadData.put("watermarkImg1", encryptDarkMark != null ?
                            new MemJpg(encryptDarkMark, "watermarkImg1.jpg") : null);
                    // dataJson is serialized only after every json field above is set; later
                    // changes to json would not reach the request.
                    uploadData.put("dataJson", GsonUtils.toJson(json, true));

                    // In encrypted mode encryptRequestMap moves oneId, bizCode, token and dataJson
                    // into enReq and keeps the image and video parts; either way the same map
                    // object is handed to the callback.
                    if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {
                        //加密数据
                        encryptRequestMap(uploadData, curKey);
                        callback.onRequestBody(uploadData);
                    } else {
                        callback.onRequestBody(uploadData);
                    }
                }
            });

        } else {
            // The EID branch has no images, so it builds the map and calls back synchronously.
            final HashMap uploadData = new HashMap();
            uploadData.put("oneId", strategy.getOneSdkParam().oneId);
            uploadData.put("bizCode", strategy.getOneSdkParam().bizCode);
            uploadData.put("token", strategy.getOneSdkParam().token);
            EidUploadDataJson json = new EidUploadDataJson();
            json.reqId = captureData.reqId;
            json.cardsImgCode = getDetectController().getCard().cardName;
            uploadData.put("dataJson", GsonUtils.toJson(json, true));
            if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {
                //加密数据
                byte[] curAesKey = Encrypter.generateAesKey();
                encryptRequestMap(uploadData, curAesKey);
                callback.onRequestBody(uploadData);
            } else {
                callback.onRequestBody(uploadData);
            }
        }


    }

    public byte[] getUploadAesKey() {
        return uploadAesKey;
    }

    /**
     * Last size computed by getUploadRequestBody, in megabytes rounded to two decimals; 0 until
     * then.
     */
    public double bestImgSize;

    public double getBestImgSize() {
        return bestImgSize;
    }

    /**
     * Builds a low-quality frame upload from raw YUV data and calls back synchronously. A failed
     * conversion is swallowed and leaves bytes null, and the map is never passed through
     * encryptRequestMap whatever the switch says.
     */
    public void getLowQualityPicUploadRequestBody(final int cardIndex,
                                           final OcrDetectStrategy.ErrorPicData picData, BusinessStrategy.IUploadRequestBodyCallback callback,String uploadTraceId) {
        byte[] curKey = Encrypter.generateAesKey();
        UploadParamDataJson json = new UploadParamDataJson();
        json.cardsImgCode = strategy.getInitResult().cards.get(cardIndex).cardName;
        json.sc = Encrypter.encryptAesKey(curKey);
        byte[] bytes = null;
        try {
            // The YUV buffer is converted with the frame's width and height, decoded to a Bitmap
            // and re-encoded with saveAsJpg.
            byte[] imageData = ImageUtils.saveImageDataArrray(picData.yuv, picData.width, picData.height);
            //转成二进制数据
            bytes = MarkPicHelper.saveAsJpg(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
        } catch (Throwable e) {
        }
        byte[] encryptKey = Encrypter.encrypt(bytes, curKey);
        HashMap uploadData = new HashMap();
        JSONObject object = new JSONObject();
        try {
            // Every score and box corner is stored as a string, so the server receives text such
            // as "0.5" instead of JSON numbers.
            object.put("reflect", String.valueOf(picData.reflect_score));
            object.put("quality", String.valueOf(picData.quality_score));
            object.put("blur", String.valueOf(picData.blur_score));
            object.put("type", String.valueOf(picData.type));
            object.put("label", String.valueOf(picData.label));
            object.put("x1", String.valueOf(picData.x1));
            object.put("x2", String.valueOf(picData.x2));
            object.put("y1", String.valueOf(picData.y1));
            object.put("y2", String.valueOf(picData.y2));
        } catch (JSONException e) {
        }
        json.fileInfo = object.toString();
        json.fileType = "jpeg";
        json.uploadTraceId = uploadTraceId;
        uploadData.put("oneId", strategy.getOneSdkParam().oneId);
        uploadData.put("bizCode", strategy.getOneSdkParam().bizCode);
        uploadData.put("token", strategy.getOneSdkParam().token);
        // The part is always added, wrapping whatever Encrypter.encrypt returned for the bytes.
        uploadData.put("lowQualityFile1", new MemJpg(encryptKey, "lowQualityFile1.jpg"));
        uploadData.put("dataJson", GsonUtils.toJson(json, true));
        callback.onRequestBody(uploadData);

    }

    /**
     * Sends a file as an encrypted zip part; the whole file is read into memory first, and a read
     * failure is swallowed and leaves fileData null.
     */
    public void getLowQualityFileUploadRequestBody(final int cardIndex, File file, BusinessStrategy.IUploadRequestBodyCallback callback,String uploadTraceId) {
        byte[] fileData = null;
        try (FileInputStream inputStream = new FileInputStream(file);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1 KB chunks until read returns -1 at end of file, writing only the len
            // bytes each read filled.
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fileData = bos.toByteArray();
        } catch (Exception e) {
        }
        byte[] curKey = Encrypter.generateAesKey();
        UploadParamDataJson json = new UploadParamDataJson();
        json.cardsImgCode = strategy.getInitResult().cards.get(cardIndex).cardName;
        json.sc = Encrypter.encryptAesKey(curKey);
        byte[] encryptKey = Encrypter.encrypt(fileData, curKey);
        HashMap<String, Object> uploadData = new HashMap<String, Object>();
        // No per-frame metadata exists for a file upload, so fileInfo is empty and the type is
        // zip.
        json.fileInfo = "";
        json.fileType = "zip";
        json.uploadTraceId = uploadTraceId;
        uploadData.put("oneId", strategy.getOneSdkParam().oneId);
        uploadData.put("bizCode", strategy.getOneSdkParam().bizCode);
        uploadData.put("token", strategy.getOneSdkParam().token);
        uploadData.put("lowQualityFile1", new MultiSerializerForAccessSecurity.MemZip(encryptKey, "lowQualityFile1.zip"));
        uploadData.put("dataJson", GsonUtils.toJson(json, true));
        // Like the image variant, this map is never passed through encryptRequestMap and the
        // callback runs synchronously.
        callback.onRequestBody(uploadData);
    }

    public final void showAssistantEntry(int errorCode, String url, String message) {
        // An empty URL returns without touching the page, so the slot keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (assistantView == null) {
            // Inflated with the application context and no parent, because the controller places
            // the view itself.
            assistantView = LayoutInflater.from(OneSdkManager.getApplicationContext()).inflate(R.layout.onesdk_god_help_layout, null);
            ImageView ivRecruitIcon = assistantView.findViewById(R.id.onesdk_recruit_icon);
            // The icon background and text colour follow the card's theme colour, with
            // df_theme_color passed to parseColor as the default for the text.
            ivRecruitIcon.setBackground(ViewColorUtils.getRecruitIvBackground(getDetectController().getCard().viewColor.themeColor));
            TextView tvRecruitEntry = assistantView.findViewById(R.id.onesdk_recruit_text);
            tvRecruitEntry.setTextColor(ViewColorUtils.parseColor(getDetectController().getCard().viewColor.themeColor,
                    OneSdkManager.getApplicationContext().getResources().getColor(R.color.df_theme_color)));
        }
        // The listener is replaced on every call so it captures the current errorCode, url and
        // message rather than those of the first page.
        assistantView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryPoint buryPoint = getDetectController().newBuryPoint();
                buryPoint.trackRecruitButton(errorCode);
                if (OneSdkManager.getH5Params() == null) {
                    JSONObject object = JsonUtils.convertToJSONObject(strategy.getOneSdkParam());
                    if (object.has("bizType")) {
                        try {
                            object.put("bizType", strategy.getOneSdkParam().bizType.toString());
                        } catch (JSONException e) {
                        }
                    }
                }
                // The help URL is opened before the SDK exits with this code and message.
                OcrBusinessStrategy.openDoorGodHelpUrl(url);
                strategy.quitSdk(new OneSdkError(errorCode, message), null);
            }
        });
        // The shared view goes into the capture-require slot, replacing whatever the slot held.
        getUploadResultPageController().replaceUploadPageCaptureRequireButton(assistantView);
    }

    /**
     * Sends the brand and series ids inside a serialized dataJson, next to bizCode, oneId and
     * token, and passes the callback straight to the RPC service.
     */
    public final void requestX1RuleCheck(String brandId, String seriesId,
                                    DoorGodRpcCallback<DoorGodResponse<X1RuleCheckRespResult>, X1RuleCheckRespResult> callback) {
        RpcServiceFactory factory = new RpcServiceFactory(OneSdkManager.getApplicationContext());
        OcrService ocrService = factory.newRpcService(OcrService.class, OneSdkManager.getHost());

        X1RuleCheckRequestBody.DataJson dataJson = new X1RuleCheckRequestBody.DataJson();
        dataJson.brandId = brandId;
        dataJson.seriesId = seriesId;

        X1RuleCheckRequestBody body = new X1RuleCheckRequestBody();
        body.bizCode = strategy.getOneSdkParam().bizCode;
        body.oneId = strategy.getOneSdkParam().oneId;
        body.token = strategy.getOneSdkParam().token;
        // dataJson is a JSON string nested inside the request map, not a nested object.
        body.dataJson = GsonUtils.toJson(dataJson, true);

        ocrService.x1RuleCheck(JsonUtils.convertToMap(body), apiVersionParams(), callback);
    }

    public void setUploadResultPageController(UploadResultPageController controller) {
        this.resultPageController = controller;
    }

    /**
     * Lazily installs a no-op controller so every page call in this class works when no UI
     * controller was set; it stays until setUploadResultPageController replaces it.
     */
    public UploadResultPageController getUploadResultPageController() {
        if (resultPageController == null) {
            // 未设置结果页控制器时使用空实现
            this.resultPageController = new UploadResultPageController() {
                @Override
                public void setUploadPageCardTitle(String cardTitle) {
                }

                @Override
                public void setUploadPageCardInfo(CharSequence cardInfo) {
                }

                @Override
                public boolean isCaptureRequireBtnHide() {
                    // The no-op reports the capture-require button as hidden and returns null from
                    // replace, matching a page with nothing shown.
                    return true;
                }

                @Override
                public View replaceUploadPageCaptureRequireButton(View captureRequireView) {
                    return null;
                }

                @Override
                public void setUploadPageFeedbackVisible(boolean visible) {
                }

                @Override
                public void setUploadPageOnlyRetryBtnVisible() {
                }

                @Override
                public void setUploadPageRecaptureBtnVisible(boolean visible) {
                }

                @Override
                public void setOnClickRecaptureListener(Runnable listener) {
                }

                @Override
                public void setUploadPageRecaptureBtnText(String text) {
                }

                @Override
                public void setUploadPageBtnLayout(boolean isLeft) {
                }

                @Override
                public void setOnClickConfirmUploadListener(Runnable listener) {
                }

                @Override
                public void setUploadPageConfirmBtnText(String text) {
                }

                @Override
                public void showJDKDetailDialog(String tipImgUrl, String msg, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
                }
            };
        }
        return resultPageController;
    }

    public int getUploadResultPageCode() {
        // Returns the code of the last page or fragment built here, or 0 after customOnUpload
        // reset it.
        return uploadResultCode;
    }

    /**
     * Maps a server error code to a category of 1, 2 or 3, with 3 for every unlisted code.
     * Examples: 100022 gives 2, 300001 gives 1, 100004 gives 3.
     */
    public int getServerErrorCategory(int errorCode) {
        switch (errorCode) {
            case 100015:
            case 100022:
            case 100028:
                return 2;

            case 100024:
            case 300001:
                return 1;

            case 200017:
            case 200018:
            case 200036:
            case 200037:
            case 200038:
            case 200039:
            case 200040:
            case 200041:
            case 200042:
            case 200043:
            case 200044:
                return 2;
            default:
                return 3;
        }
    }

}
