/*
 * Runs a user face-verification flow through the DiFace SDK and hands the outcome back in the
 * app's own result type. startUserFaceVerify initializes DiFace with the app context, builds a
 * DiFaceParam from the setup params, driver info and last known location, and then starts
 * detection. When detection returns, convertResult maps the DiFaceResult into a
 * UserFaceVerifyResult. On success the server is notified through FaceServiceBiz before the
 * caller's callback runs. isSuccess and isTokenInvalid let callers classify a result.
 */
package com.didi.sdk.foundation.face

import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.FaceVerifyServiceProvider
import com.didi.sdk.business.api.FaceVerifyServiceProvider.FaceSetupParams
import com.didi.sdk.business.api.FaceVerifyServiceProvider.UserFaceVerifyCallback
import com.didi.sdk.business.api.FaceVerifyServiceProvider.UserFaceVerifyResult
import com.didi.sdk.business.api.LocationService
import com.didi.sdk.business.api.LocationServiceProvider.Location
import com.didi.sdk.business.api.LogService
import com.didichuxing.diface.DiFace
import com.didichuxing.diface.DiFaceConfig
import com.didichuxing.diface.DiFaceParam
import com.didichuxing.diface.core.DiFaceResult

object FaceVerifyHelper {
    /**
     * Style value given to every DiFaceParam; nothing in this object reassigns it.
     */
    private var DEFAULT_STYLE = 1

    /**
     * Passed to DiFace init as the debug flag; nothing in this object sets it to true.
     */
    private var DEBUG = false

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Theme



    /**
     * Initializes DiFace on every call before starting detection. With a null callback the result
     * is still converted, logged and, on success, reported, but no caller receives it.
     */
    @JvmOverloads
    fun startUserFaceVerify(@NonNull params: FaceSetupParams, @Nullable callback: UserFaceVerifyCallback? = null) {
        //init
        DiFace.init(DiFaceConfig.Builder().setContext(ContextProviderService.getInstance().context).setDebug(DEBUG).build())
        // start face
        LogService.getInstance().logNotice("FaceVerifyHelper -> ", "start" + ". bizCode = " + params.bizCode)
        DiFace.startDetection(buildDiFaceParam(params), object : DiFace.IDiFaceCallback {
            override fun onResult(dFaceResult: DiFaceResult?) {
                val verifyResult = convertResult(dFaceResult)
                // A null DiFaceResult gives no converted result, so neither the server notice nor
                // the callback happens.
                verifyResult?.let {
                    if (isSuccess(verifyResult)) {
                        // The session id is read from the raw result; the converted result carries
                        // the same value in message.
                        FaceServiceBiz().notifyFaceServiceStatus(params.bizCode, dFaceResult!!.sessionId)
                    }
                    callback?.handleCallback(it)
                }
            }
        })
    }

    /**
     * Matches only when both the result code and the status, which holds the sub code, equal those
     * of USER_TOKEN_INVALIDATE.
     */
    fun isTokenInvalid(result: UserFaceVerifyResult?): Boolean {
        val target = DiFaceResult.ResultCode.USER_TOKEN_INVALIDATE
        return result != null && result.resultCode == target.resultCode && result.status == target.subCode
    }

    /**
     * Only the result code is compared against 3; status is ignored.
     */
    fun isSuccess(result: UserFaceVerifyResult?): Boolean {
        return result != null && result.resultCode == 3
    }

    private fun buildDiFaceParam(setupParams: FaceSetupParams): DiFaceParam {
        val diFaceParam: DiFaceParam = DiFaceParam()
        diFaceParam.setStyle(DEFAULT_STYLE)
        diFaceParam.setBizCode(setupParams.bizCode)
        val token: String? = setupParams.accessToken
        // A null or empty access token falls back to the driver name from DriverInfoService as the
        // token.
        if (!TextUtils.isEmpty(token)) {
            //不为空使用传进来的token
            diFaceParam.setToken(token)
        } else {
            diFaceParam.setToken(DriverInfoService.getInstance().driverName)
        }
        diFaceParam.setSessionId(setupParams.sessionId)
        if (!TextUtils.isEmpty(setupParams.extra)) {
            diFaceParam.setUserInfo(setupParams.extra)
        }
        // Guide notes are set when either the title or the content is non-empty, so one of them
        // may be passed empty or null.
        if (!TextUtils.isEmpty(setupParams.guideNotesTitle) || !TextUtils.isEmpty(setupParams.guideNotesContent)) {
            diFaceParam.setGuideNotes(setupParams.guideNotesTitle, setupParams.guideNotesContent)
        }
        // With no known location, lat and lng stay unset; otherwise the doubles are sent as
        // strings.
        val lastKnownLocation: Location? = LocationService.getInstance().location
        if (lastKnownLocation != null) {
            diFaceParam.setLat(lastKnownLocation.latitude.toString() + "")
            diFaceParam.setLng(lastKnownLocation.longitude.toString() + "")
        }
        return diFaceParam
    }

    /**
     * Returns null only for a null input. A result without a ResultCode leaves resultCode, status
     * and resultData unset but still carries message and bizCode.
     */
    private fun convertResult(result: DiFaceResult?): FaceVerifyServiceProvider.UserFaceVerifyResult? {
        var verifyResult: UserFaceVerifyResult? = null
        if (result != null) {
            verifyResult = UserFaceVerifyResult()
            // message carries the session id, not a readable text.
            verifyResult.message = result.sessionId
            verifyResult.bizCode = result.toUniCode()
            if (result.resultCode != null) {
                verifyResult!!.resultCode = result.resultCode.resultCode
                verifyResult!!.status = result.resultCode.subCode
                verifyResult!!.resultData = result.resultCode.resultMessage
                LogService.getInstance().logNotice("FaceVerifyHelper -> ", "result: " + result.resultCode.resultCode + ", " + result.resultCode.subCode + ", " + result.resultCode.resultMessage)
            } else {
                LogService.getInstance().logNotice("FaceVerifyHelper -> ", "result: " + "null")
            }
        }
        return verifyResult
    }
}
