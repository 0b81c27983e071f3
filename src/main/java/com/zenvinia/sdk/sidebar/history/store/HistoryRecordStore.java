/*
 * Singleton store that sends passenger history requests and turns each outcome into a message
 * dispatched under one action string per request. Each request method builds a query map from its
 * own fields, adds public and context parameters through CommonAPIPublicParamCombiner, and gets a
 * HistoryRecordService from getService with the context's default key. It then passes an anonymous
 * callback to the service. The callback dispatches a cancel message on network failure, a response
 * message on errno 0, and a data message for any other errno unless the login check consumed it.
 * Listeners must therefore tell these three message kinds apart on the same action.
 */
package com.zenvinia.sdk.sidebar.history.store;

import android.content.Context;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.SingletonHolder;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonFormSerializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.compatible.SideBarAdapterStore;
import com.zenvinia.sdk.sidebar.history.model.HistoryOrdersResponse;
import com.zenvinia.sdk.sidebar.history.model.InvoiceOrder;
import com.zenvinia.sdk.sidebar.history.model.OrderSessionIdsResponse;
import com.zenvinia.sdk.sidebar.sdk.api.model.CommonDispatchMessage;
import com.zenvinia.sdk.sidebar.sdk.commonapi.CommonAPIPublicParamCombiner;
import com.zenvinia.sdk.sidebar.sdk.commonapi.Consts;
import com.zenvinia.sdk.sidebar.util.SideBarBusinessUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryRecordStore extends SideBarAdapterStore {


    /**
     * Kept private so that instances come only through getInstance.
     */
    private HistoryRecordStore() {

    }

    public static HistoryRecordStore getInstance() {
        // Returns the instance SingletonHolder keeps for this class, so all callers share one
        // store and its dispatch targets.
        return SingletonHolder.getInstance(HistoryRecordStore.class);
    }

    /**
     * 获取历史行程
     */

    public final void requestHistoryRecords(final Context context, int pageNum, String timeMode, long ut) {
        final Map<String, String> params = new HashMap<String, String>();
        // Every query value must be a String, so the page number and the ut timestamp are
        // converted with String.valueOf.
        params.put("pagenum", String.valueOf(pageNum));
        params.put("timemode", timeMode);
        params.put("ut", String.valueOf(ut));
        // These two fields are fixed for every history request, whatever the caller passes.
        params.put("platform", "lorretro");
        params.put("sort_special", "1");
        CommonAPIPublicParamCombiner.addPublicParams(params);
        CommonAPIPublicParamCombiner.addContextParams(params, context);
        // The service is looked up again on each call rather than cached, using the default key
        // derived from this context.
        HistoryRecordService service = getService(context, HistoryRecordService.class, Consts.getDefaultKey(context));
        // HistoryRecordService marks this callback for the main thread, so the handlers below run
        // there and can dispatch directly.
        service.getHistoryRecords(params, new RpcService.Callback<HistoryOrdersResponse>() {
            @Override
            public void onSuccess(HistoryOrdersResponse result) {
                handleHistoryOrdersResponse(result);
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure has no response body, so only a cancel message is sent under
                // the history action.
                Message msg = CommonDispatchMessage.createCancelMessage();
                dispatchMessage("com.didi.passenger.ACTION_GET_HISTORY_RECORDS", msg);
            }

            private void handleHistoryOrdersResponse(HistoryOrdersResponse response) {
                // Only errno 0 counts as success; any non-zero code goes through the login check
                // first.
                if (response.errno == 0) {
                    Message result = CommonDispatchMessage.createResponseMessage(response);
                    dispatchMessage("com.didi.passenger.ACTION_GET_HISTORY_RECORDS", result);
                } else {
                    // errors already handled by the common business handler are not dispatched again
                    if (!SideBarBusinessUtil.redirectToLoginIfNeeded(
                            context instanceof FragmentActivity ? (FragmentActivity) context : null, response)) {
                        // The login check gets the context only when it is a FragmentActivity,
                        // otherwise null; when it returns false the error response itself is
                        // dispatched as a data message.
                        Message result = CommonDispatchMessage.createDataMessage(response);
                        dispatchMessage("com.didi.passenger.ACTION_GET_HISTORY_RECORDS", result);
                    }
                }
            }

        });
    }

    /**
     * 删除历史行程
     */
    public final void deleteRecord(final Context context, String oid) {
        final Map<String, String> params = new HashMap<String, String>();
        // The order id goes into the map as given, before the shared public and context parameters
        // are added.
        params.put("oid", oid);
        CommonAPIPublicParamCombiner.addPublicParams(params);
        CommonAPIPublicParamCombiner.addContextParams(params, context);
        HistoryRecordService service = getService(context, HistoryRecordService.class, Consts.getDefaultKey(context));
        service.deleteRecords(params, new RpcService.Callback<BaseObject>() {
            @Override
            public void onSuccess(BaseObject result) {

                handleDeleteResponse(result);
            }

            @Override
            public void onFailure(IOException e) {
                // A failed delete request is reported the same way as a failed history request: a
                // cancel message under the delete action.
                Message msg = CommonDispatchMessage.createCancelMessage();
                dispatchMessage("com.didi.passenger.ACTION_DELETE_HISTORY_RECORDS", msg);
            }

            private void handleDeleteResponse(BaseObject response) {
                // The delete response is a plain BaseObject, so only errno decides between success
                // and the error path.
                if (response.errno == 0) {
                    Message result = CommonDispatchMessage.createResponseMessage(response);
                    dispatchMessage("com.didi.passenger.ACTION_DELETE_HISTORY_RECORDS", result);
                } else {
                    // Same login redirect check as for history; a consumed error dispatches
                    // nothing under the delete action.
                    if (!SideBarBusinessUtil.redirectToLoginIfNeeded(
                            context instanceof FragmentActivity ? (FragmentActivity) context : null, response)) {
                        Message result = CommonDispatchMessage.createDataMessage(response);
                        dispatchMessage("com.didi.passenger.ACTION_DELETE_HISTORY_RECORDS", result);
                    }
                }
            }

        });
    }


    /**
     * Service interface whose paths are absolute, including the passenger or im prefix; every
     * callback here is marked for the main thread.
     */
    public interface HistoryRecordService extends RpcService {
        
        @Get
        @Path(a = "/passenger/deleteorder")
        @Serialization(a = GsonSerializer.class)
        @Deserialization(a = GsonDeserializer.class)
        Object deleteRecords(@QueryParameter(a = "") Map<String, String> params,
                             @TargetThread(a = ThreadType.MAIN) Callback<BaseObject> callback);

        @Get
        @Path(a = "/passenger/history")
        @Serialization(a = GsonSerializer.class)
        @Deserialization(a = GsonDeserializer.class)
        Object getHistoryRecords(@QueryParameter(a = "") Map<String, String> params,
                                 @TargetThread(a = ThreadType.MAIN) Callback<HistoryOrdersResponse> callback);

        /**
         * POST call: the orders list is form-serialized as the "orders" body parameter by
         * GsonFormSerializer, while the map still travels as query parameters.
         */
        @Path(a = "/passenger/invoice")
        @Post
        @Serialization(a = GsonFormSerializer.class)
        @Deserialization(a = GsonDeserializer.class)
        Object getInvoiceResponse(@QueryParameter(a = "") Map<String, String> params,
                                  @BodyParameter(a = "orders") List<InvoiceOrder> orders,
                                  @TargetThread(a = ThreadType.MAIN) Callback<BaseObject> callback);

        /**
         * Lives under the im path rather than passenger; its OrderSessionIdsResponse is the type
         * that HistoryRecordStore$3 casts its result to.
         */
        @Get
        @Path(a = "/im/getsessionids")
        @Serialization(a = GsonSerializer.class)
        @Deserialization(a = GsonDeserializer.class)
        Object getOrderSessionIdsResponse(@QueryParameter(a = "") Map<String, String> params,
                                          @TargetThread(a = ThreadType.MAIN) Callback<OrderSessionIdsResponse> callback);
    }

}
