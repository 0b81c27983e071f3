/*
 * Runs three kinds of background requests against a remote REST gateway on one shared pool of five
 * threads: a vendor query that decrypts returned credentials and reports them to an AuthListener,
 * a trace upload, and a config query whose result is saved through ConfigStore. Every public
 * method does work only while LogUtils2.isDebugEnabled() returns true. Each task first asks a
 * per-context RequestLimiter whether its own numeric code is limited, and records that code as
 * well. A finished vendor query hands its AuthTraceRecord to uploadTrack or recordTrack, so one
 * vendor query submits a second task to the pool. Exceptions are caught inside each task and
 * logged.
 */
package com.mobile.auth;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthListener;
import com.mobile.auth.gatewayauth.model.AuthTraceRecord;
import com.mobile.auth.gatewayauth.model.ConfigResponse;
import com.mobile.auth.gatewayauth.model.TrackParams;
import com.mobile.auth.gatewayauth.model.VendorAccessInfo;
import com.mobile.auth.gatewayauth.model.VendorQueryResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AuthRequestManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile AuthRequestManager instance;
    private ExecutorService executor;
    private Context context;

    private AuthRequestManager(Context context) {
        // Five threads are shared by every task from all three request methods; extra submissions
        // wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(5);
        // Kept for the singleton's lifetime and passed to every RequestLimiter, RequestBuilder and
        // ConfigStore call.
        this.context = context;
    }

    /**
     * Double-checked locking: only the context from the first call is stored, and context
     * arguments on later calls are ignored.
     */
    public static AuthRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthRequestManager.class) {
                if (instance == null) {
                    instance = new AuthRequestManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 查询厂商信息并回调结果
     */
    public void queryVendor(final AuthListener listener) {
        // Nothing is submitted unless LogUtils2.isDebugEnabled() is true, and in that case the listener is
        // never called.
        if (LogUtils2.isDebugEnabled()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Both start empty so the catch block can pass on whatever response text was
                    // read; an exception before the response arrives gives the listener an empty
                    // string.
                    String sessionId = "";
                    String responseJsonStr = "";
                    try {
                        // When limited the task returns quietly, so the listener gets neither
                        // onSuccess nor onFailure.
                        if (RequestLimiter.forContext(context).isLimited(2)) {
                            return;
                        }
                        // Recorded before the network call, so a request that later throws still
                        // counts toward the limit.
                        RequestLimiter.forContext(context).record(2);
                        // The same session id goes into the request and is later the key for
                        // decrypting the three vendor fields, so both uses must share this one
                        // value.
                        sessionId = RequestBuilder.newSessionId();
                        AuthTraceRecord authTraceRecord = new AuthTraceRecord();
                        authTraceRecord.setAction("alibaba.aliqin.pns.vendor.query");
                        authTraceRecord.setStartTime(TimeUtils.now());
                        responseJsonStr = TopApiClient.queryVendorList(RequestBuilder.buildRequest(context, sessionId, new TrackParams()));
                        authTraceRecord.setEndTime(TimeUtils.now());
                        // The elapsed time is measured from the parsed start time to the current
                        // clock, not from the end time set just above.
                        authTraceRecord.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils.parseMillis(authTraceRecord.getStartTime())));
                        VendorQueryResponse vendorQueryResponse = JSON.parseObject(responseJsonStr, VendorQueryResponse.class);
                        //返回实体判空
                        if (vendorQueryResponse != null && vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response() != null && vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getResult() != null) {
                            // Only the first entry of the module list is used; any further entries
                            // are ignored.
                            if (vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getResult().getModule_list() != null && vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getResult().getModule_list().getModule() != null && !vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getResult().getModule_list().getModule().isEmpty() && vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getResult().getModule_list().getModule().get(0) != null) {
                                VendorAccessInfo vendorAccessInfo = new VendorAccessInfo();
                                vendorAccessInfo.setRequestId(vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getRequest_id());
                                // Each of the three encrypted fields is decrypted with the session
                                // id of this request.
                                vendorAccessInfo.setVendorAccessId(ValueDecryptor.decrypt(vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getResult().getModule_list().getModule().get(0).getVendor_access_id(), sessionId));
                                vendorAccessInfo.setVendorAccessSecret(ValueDecryptor.decrypt(vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getResult().getModule_list().getModule().get(0).getVendor_access_secret(), sessionId));
                                vendorAccessInfo.setVendorKey(ValueDecryptor.decrypt(vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getResult().getModule_list().getModule().get(0).getVendor_key(), sessionId));
                                authTraceRecord.setSuccess(true);
                                authTraceRecord.setRequestId(vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getRequest_id());
                                //上传
                                uploadTrack(authTraceRecord, "", vendorAccessInfo.getVendorKey());
                                // The listener receives the VendorAccessInfo as a JSON string
                                // holding the request id and the three decrypted values.
                                listener.onSuccess(JSON.toJSONString(vendorAccessInfo));
                            } else {
                                authTraceRecord.setSuccess(false);
                                authTraceRecord.setFailRet(responseJsonStr);
                                // Reached when the response has a result but its module list is
                                // missing, empty or starts with null; the raw response is kept as
                                // the failure text.
                                authTraceRecord.setRequestId(vendorQueryResponse.getAlibaba_aliqin_pns_vendor_query_response().getRequest_id());
                                //上传
                                uploadTrack(authTraceRecord, "", "");
                                listener.onFailure(responseJsonStr);
                            }
                        } else {
                            authTraceRecord.setFailRet(responseJsonStr);
                            authTraceRecord.setSuccess(false);
                            //上传
                            recordTrack(authTraceRecord);
                            listener.onFailure(responseJsonStr);
                        }
                    } catch (Exception e) {
                        // Any exception is logged, and the listener receives a failure.
                        LogUtils2.logDebug(ExceptionUtils.describe(e));
                        listener.onFailure(responseJsonStr);
                    }
                }
            });
        }
    }

    /**
     * 上传调用轨迹
     */
    public void recordTrack(final AuthTraceRecord trackRecords) {
        // Forwards to uploadTrack with empty access id and vendor key.
        if (LogUtils2.isDebugEnabled()) {
            uploadTrack(trackRecords, "", "");
        }

    }

    /**
     * 上传调用轨迹
     */
    public void uploadTrack(final AuthTraceRecord authTraceRecord, final String accessId, final String vendorKey) {
        if (LogUtils2.isDebugEnabled()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Unlike the other two tasks, code 1 is recorded only after the upload
                        // call returns, so an upload that throws is not counted.
                        if (RequestLimiter.forContext(context).isLimited(1)) {
                            return;
                        }
                        String sessionId = "";
                        sessionId = RequestBuilder.newSessionId();
                        // The built request string is turned into UTF-8 bytes, encrypted, and sent
                        // as the upload_info parameter.
                        TopApiClient.uploadUserTrackInfo(EncryptUtils.encrypt(RequestBuilder.buildRequest(context, sessionId, authTraceRecord, accessId, vendorKey).getBytes("UTF-8")));
                        RequestLimiter.forContext(context).record(1);
                    } catch (Exception e) {
                        LogUtils2.logDebug(ExceptionUtils.describe(e));
                    }
                }
            });
        }
    }


    /**
     * 通过API获取模块信息
     *
     * @param imsi imsi
     */
    public void queryConfig(final String imsi) {
        if (LogUtils2.isDebugEnabled()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Code 3 is checked and then recorded before the config request is sent.
                        if (RequestLimiter.forContext(context).isLimited(3)) {
                            return;
                        }
                        RequestLimiter.forContext(context).record(3);
                        String rsp = TopApiClient.getSdkConfig(RequestBuilder.buildRequest(context, imsi));
                        ConfigResponse configResponse = JSON.parseObject(rsp, ConfigResponse.class);

                        if (configResponse != null) {
                            if (configResponse.getAlibaba_aliqin_psc_query_config_response() != null && configResponse.getAlibaba_aliqin_psc_query_config_response().getResult() != null) {
                                // The model is stored only when it is non-null and the result code
                                // equals "OK"; that success also resets the limiter.
                                if (configResponse.getAlibaba_aliqin_psc_query_config_response().getResult().getModel() != null && "OK".equals(configResponse.getAlibaba_aliqin_psc_query_config_response().getResult().getCode())) {
                                    ConfigStore.putConfig(context, JSON.toJSONString(configResponse.getAlibaba_aliqin_psc_query_config_response().getResult().getModel()));
                                    RequestLimiter.forContext(context).reset();
                                }
                            } else if (configResponse.getError_response() != null) {
                                // Error code 22 sets the blocked flag and error code 7 stores the
                                // device id; any other code changes nothing.
                                if (configResponse.getError_response().getCode() == 22) {
                                    ConfigStore.setBlocked(context, true);
                                } else if (configResponse.getError_response().getCode() == 7) {
                                    ConfigStore.putDeviceId(context, DeviceIdProvider.getDeviceId());
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils2.logDebug(ExceptionUtils.describe(e));
                    }
                }
            });
        }

    }

}
