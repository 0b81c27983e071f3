/*
 * Holds the client-side state of one payment order and turns it into HTTP calls on a
 * PayApiService, which HttpManager builds from the host plus a path prefix chosen by subclasses.
 * Subclasses supply the request bodies through four build methods, which read the protected
 * selection fields: coupon, times card, channel list and user choice. getPayInfo and changePayInfo
 * pass each response through applyPayInfo, which rewrites those fields from the server's bill
 * detail. They also pass it through updateBrandCoupon, whose result is sent with the next
 * changePayInfo or prepay. The setters let callers change the selection between these requests.
 */
package com.kf.universal.pay.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.kf.universal.base.http.HttpManager;
import com.kf.universal.base.http.callback.HttpCallback;
import com.kf.universal.base.http.callback.PayServiceCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.sdk.method.model.DeductionInfo;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;
import com.kf.universal.pay.sdk.method.model.PayInfo;
import com.kf.universal.pay.sdk.method.model.PayStatus;
import com.kf.universal.pay.sdk.method.model.PrepayInfo;
import com.kf.universal.pay.sdk.method.model.SubChannel;
import com.kf.universal.pay.sdk.method.model.UniversalPayChannelResponse;
import com.kf.universal.pay.sdk.net.api.nontrip.PayApiService;
import com.kf.universal.pay.sdk.net.api.trip.GetBillDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbsUniversalPayHttp implements IUniversalPayHttp {

    private static final String TAG = "AbsUniversalPayHttp";
    /**
     * Selected channel ids as strings, in the form "id" or "id+subId". The list is rebuilt from
     * each pay-info response and joined by getPayChannels.
     */
    protected List<String> channelIds = new ArrayList<String>();

    /**
     * 用户选择的渠道
     */
    protected String userSelect;
    protected String payChannel;
    protected String couponId;
    protected String timesCardId;
    protected String goodsId;
    protected int cartAction;
    protected String cartOutTradeIds;
    /**
     * 上下文
     */
    private Context context;
    public UniversalPayParams params;
    private HttpManager httpManager;
    private PayApiService apiService;
    private boolean destroyed;
    /**
     * Brand coupon id taken from the last pay-info response. It is reset to empty when a pay-info
     * request fails while a callback is present, and is null before any response.
     */
    private String brandCouponId;

    /**
     * 构造函数
     */
    public AbsUniversalPayHttp(Context context, UniversalPayParams params, String preurl) {
        // A null params object is rejected first, because the host, oid, tokens and trade id are
        // all read from it.
        if (params == null) {
            throw new RuntimeException("host cannot to be null");
        }
        this.context = context;
        this.params = params;
        // An empty host is replaced in the caller's params object itself, not in a copy; the
        // kf.pay.host property, read here, names that default.
        if(TextUtils.isEmpty(this.params.host)) {
            this.params.host = System.getProperty("kf.pay.host", "https://pay.example").replaceAll("/$", "");
        }
        // The base URL is the host followed by the subclass prefix; the trailing slash is stripped
        // only from the property-supplied default.
        this.httpManager = new HttpManager(context, params, this.params.host + preurl);
        this.apiService = httpManager.create(PayApiService.class);
    }

    @Override
    public void getPayInfo(final PayServiceCallback<PayInfo> callback) {
        final Object getPayInfo = buildGetPayInfo();
        this.apiService.getPayInfo(httpManager.toParams(getPayInfo), new HttpCallback<>(context, PayInfo.class, new PayServiceCallback() {
            @Override
            public void onSuccess(Object o) {
                handlePayInfo((PayInfo) o);
            }

            @Override
            public void onFail(com.kf.universal.base.http.model.Error error) {
                if (callback != null) {
                    brandCouponId = "";
                    callback.onFail(error);
                }
            }

            private void handlePayInfo(PayInfo data) {
                // The response is applied to this object even when callback is null; only the
                // brand coupon update and the callback itself depend on it.
                applyPayInfo(data);
                if (callback != null) {
                    updateBrandCoupon(data);
                    callback.onSuccess(data);
                }
            }
        }));
    }

    @Override
    public void setPayMethod(int type, String code) {
        // Builds the same "type+code" form that applyPayInfo uses: type 150 with code "a" gives
        // "150+a", and an empty code gives just "150". userSelect and payChannel always end up
        // equal.
        if (TextUtils.isEmpty(code)) {
            userSelect = String.valueOf(type);
            payChannel = String.valueOf(type);
        } else {
            userSelect = type + "+" + code;
            payChannel = type + "+" + code;
        }
    }

    @Override
    public void changePayInfo(int changeType, final PayServiceCallback<PayInfo> callback) {
        // Sends the brand coupon found in the previous response; it is still null if no pay-info
        // response has yet been handled with a callback.
        Object changePayInfo = buildChangePayInfo(brandCouponId, changeType);
        apiService.changePayInfo(httpManager.toParams(changePayInfo), new HttpCallback<>(context, PayInfo.class, new PayServiceCallback() {
            @Override
            public void onSuccess(Object o) {
                handlePayInfo((PayInfo) o);
            }

            @Override
            public void onFail(com.kf.universal.base.http.model.Error error) {
                if (callback != null) {
                    brandCouponId = "";
                    callback.onFail(error);
                }
            }

            private void handlePayInfo(PayInfo data) {
                applyPayInfo(data);
                if (callback != null) {
                    updateBrandCoupon(data);
                    callback.onSuccess(data);

                }
            }
        }));
    }

    private void updateBrandCoupon(PayInfo data) {
        // Takes the brandCouponId of the first non-null deduction whose channelId is 106. When
        // none matches, the previous value is kept.
        if(data == null || data.billDetail == null || data.billDetail.deductions == null) {
            return;
        }
        for(DeductionInfo info : data.billDetail.deductions) {
            if(info == null ) {
                continue;
            }
            if(info != null && info.channelId == 106) {
                brandCouponId = info.brandCouponId;
                return;
            }
        }
    }

    @Override
    public void setCouponID(String couponID) {
        this.couponId = couponID;
    }

    @Override
    public void setTimesCardID(String timesCardID) {
        this.timesCardId = timesCardID;
    }

    @Override
    public void setGoodsID(String goodID) {
        this.goodsId = goodID;
    }

    @Override
    public void setGoodsCartAction(int action) {
        this.cartAction = action;
    }

    @Override
    public void setOutTradeId(String outTradeId) {
        this.cartOutTradeIds = outTradeId;
    }

    @Override
    public void addChannelId(int channelId) {
        channelIds.add(String.valueOf(channelId));
    }

    @Override
    public void removeChannelID(int channelId) {
        // Removes every matching entry, because addChannelId does not prevent duplicates.
        Iterator<String> itor = channelIds.iterator();
        String channel;
        while (itor.hasNext()) {
            channel = itor.next();
            if (String.valueOf(channelId).equals(channel)) {
                itor.remove();
            }
        }
    }

    @Override
    public void prepay(String inputPwd, final PayServiceCallback<PrepayInfo> callback) {
        // Uses the brand coupon and selection fields as left by the last pay-info response and the
        // setters.
        Object prepay = buildPrepay(brandCouponId, inputPwd);
        apiService.prePay(httpManager.toParams(prepay), new HttpCallback<>(context, PrepayInfo.class, callback));
    }

    @Override
    public void getBillDetail(final PayServiceCallback<PayBillDetail> callback) {
        GetBillDetail billDetailParam = new GetBillDetail();
        // Unlike the other requests, this body is built here from oid and outToken rather than by
        // the subclass.
        billDetailParam.oid = params.oid;
        billDetailParam.token = params.outToken;
        apiService.getBillDetail(httpManager.toParams(billDetailParam),
                new HttpCallback<>(context, PayBillDetail.class, callback));

    }

    @Override
    public void getPayStatus(final PayServiceCallback<PayStatus> callback) {
        Object getPayStatus = buildGetPayStatus();
        apiService.getPayStatus(httpManager.toParams(getPayStatus), new HttpCallback<>(context, PayStatus.class, callback));
    }


    /**
     * Each build method returns a request body object that HttpManager.toParams converts. They run
     * on every call and read the current field values.
     */
    abstract Object buildChangePayInfo(String brandCouponId, int changeType);

    abstract Object buildPrepay(String brandCouponId, String inputPwd);


    abstract Object buildGetPayInfo();

    abstract Object buildGetPayStatus();

    /**
     * 获取多个渠道的合集
     *
     * @return 渠道
     */
    public final String getPayChannels() {
        if (channelIds == null || channelIds.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<String> itor = channelIds.iterator();
        synchronized (itor) {
            while (itor != null && itor.hasNext()) {
                builder.append(itor.next() + ",");
            }

        }
        // Joins the ids with commas and drops the trailing one, so ["150+a", "3"] becomes
        // "150+a,3".
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    /**
     * Clears the channel list, then derives couponId, timesCardId and payChannel from the bill
     * detail, replacing values set earlier through the setters. If billDetail is null, only
     * outTradeId can change and the channel list stays empty.
     */
    protected final void applyPayInfo(PayInfo data) {
        channelIds.clear();

        if (data.billDetail != null) {
            DeductionInfo[] deductions = data.billDetail.deductions;

            boolean hasCouponId = false;
            boolean hasTimesCardId = false;
            // Deduction type 1 supplies the coupon, type 5 with status 1 supplies the times card,
            // and type 6 is skipped. When several deductions match, the last one wins.
            if (deductions!= null && deductions.length > 0) {
                for (DeductionInfo info : deductions) {
                    /**
                     * 判断用户选择的是否优惠券不优惠券
                     */
                    if (info.type == 1) {
                        couponId = info.couponId;
                        hasCouponId = true;
                        continue;
                    }
                    if(info.type == 6) {
                        // type==6: 无需处理
                        continue;
                    }
                    /**
                     * 判断是否使用次卡
                     */
                    if (info.type == 5 &&
                            info.status == 1) {
                        timesCardId = info.deduction_id;
                        hasTimesCardId = true;
                        continue;
                    }
                }
            }
            // A missing coupon or times card is stored as an empty string, not null.
            if(!hasCouponId) {
                couponId = "";
            }
            if(!hasTimesCardId) {
                timesCardId = "";
            }

            boolean hasExternalChan = false;
            UniversalPayChannelResponse[] externalChannels = data.billDetail.externalChannels;
            if (externalChannels != null && externalChannels.length > 0) {
                for (UniversalPayChannelResponse channel : externalChannels) {
                    // For a selected external channel with a matching sub channel, such as
                    // channel_id 150 and selected_sub_id "a", both payChannel and the list get
                    // "150+a". If the selected sub id matches none, payChannel stays "150" and
                    // nothing is added to the list.
                    if (channel.selected == 1) {
                        payChannel = channel.channel_id + "";
                        hasExternalChan = true;
                        if(!TextUtils.isEmpty(channel.selected_sub_id) && channel.sub_channels != null
                                && channel.sub_channels.length > 0) {
                            for(SubChannel subChannel : channel.sub_channels) {
                                if(subChannel.sub_id.equals(channel.selected_sub_id)) {
                                    payChannel = channel.channel_id + "+" + subChannel.sub_id;
                                    channelIds.add(channel.channel_id + "+" + subChannel.sub_id);
                                }
                            }
                        } else {
                            channelIds.add(channel.channel_id + "");
                        }
                        continue;
                    }
                }
            }
            if(!hasExternalChan) {
                payChannel = "";
            }

            // Selected internal channels are added after the external ones, so payChannel ends up
            // as the last selected internal channel when there is one.
            UniversalPayChannelResponse[] InternalChannels = data.billDetail.internalChannels;

            if (InternalChannels != null && InternalChannels.length > 0) {
                for (UniversalPayChannelResponse channel : InternalChannels) {
                    if (channel.selected == 1) {
                        payChannel = channel.channel_id + "";
                        channelIds.add(channel.channel_id + "");
                        continue;
                    }
                }
            }
        }

        // Only a non-empty trade id overwrites the one in the shared params, which later request
        // bodies read.
        if (!TextUtils.isEmpty(data.outTradeId)) {
            params.outTradeId =  data.outTradeId;
        }
    }
}
