/*
 * Runs one order-route HTTP call on an AsyncTask. onPreExecute reports the start on the main
 * thread; the background step posts the first byte array to the URL chosen by DidiSCTXUrls and
 * decodes the reply as a driver or passenger response. onPostExecute then hands the wrapped result
 * to the callback. Any failure becomes a null result with a fixed failure message, so the callback
 * gets onFinish on success and on failure alike.
 */
package com.didi.map.google;

import android.os.AsyncTask;

import com.didi.map.google.model.OrderRouteRes;
import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.squareup.wire.Wire;

public class OrderRouteCalculator extends AsyncTask<byte[], Void, OrderRouteRes> {
    private BizCategory category;
    private boolean isDriver;
    private IOrderRouteCallback callback;
    private boolean isEnvDebug;

    @Override
    protected OrderRouteRes doInBackground(byte[]... bytes) {
        return this.requestRoute(bytes);
    }

    @Override
    protected void onPostExecute(OrderRouteRes resultObj) {
        this.notifyResult(resultObj);
    }

    /**
     * The flags choose both the URL and the response type; like any AsyncTask, an instance runs
     * only once.
     */
    public OrderRouteCalculator(BizCategory bizCategory, boolean isDriver, IOrderRouteCallback callback, boolean isEnvDebug) {
        this.category = bizCategory;
        this.isDriver = isDriver;
        this.callback = callback;
        this.isEnvDebug = isEnvDebug;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    /**
     * Only the first array is sent. An empty argument list throws inside the try and so yields
     * null, as do a null body, a network error and a decode error.
     */
    private OrderRouteRes requestRoute(byte[]... requestBytes) {
        OrderRouteRes result = null;
        String url = DidiSCTXUrls.getOrderRouteUrl(this.category, this.isDriver, isEnvDebug);
        byte[] retBytes;
        if (this.isDriver) {
            try {
                retBytes = NetUtils.postRequest(url, requestBytes[0]);
                if (retBytes != null) {
                    DriverOrderRouteRes driverOrderRouteRes = (new Wire()).parseFrom(retBytes, DriverOrderRouteRes.class);
                    result = new OrderRouteRes(driverOrderRouteRes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                retBytes = NetUtils.postRequest(url, requestBytes[0]);
                if (retBytes != null) {
                    MapPassengeOrderRouteRes mapPassengerOrderRouteRes =
                            (new Wire()).parseFrom(retBytes, MapPassengeOrderRouteRes.class);
                    result = new OrderRouteRes(mapPassengerOrderRouteRes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * msg comes from the result when there is one; otherwise a fixed failure text is passed along
     * with null.
     */
    private void notifyResult(OrderRouteRes resultObj) {
        super.onPostExecute(resultObj);
        if (this.callback != null) {
            String msg = "接口请求失败";
            if (resultObj != null) {
                msg = resultObj.getMsg();
            }

            this.callback.onFinish(resultObj, msg);
        }

    }
}
