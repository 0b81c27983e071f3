/*
 * Holds one share-result listener and one completion listener in a shared instance and fans each
 * WeChat SDK response out to them. dispatchResult first maps the response error code onto the
 * share listener's success, cancel or failure method, then hands the raw response to the
 * completion listener.
 */
package com.didi.sdk.wxapi;

import com.didi.sdk.util.SingletonHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryCallBack {
    /**
     * Single slot: each set call replaces the previous listener, and passing null stops delivery
     * to it.
     */
    private IWXShareResultListener shareResultListener = null;
    private IWXCompleteListener completeListener = null;
    private WXEntryCallBack(){

    }
    /**
     * The constructor is private, so the instance comes from SingletonHolder for this class.
     */
    public static WXEntryCallBack getInstance(){
        return SingletonHolder.getInstance(WXEntryCallBack.class);
    }

    public void setShareResultListener(IWXShareResultListener shareResultListener){
        this.shareResultListener = shareResultListener;
    }

    public void setCompleteListener(IWXCompleteListener completeListener){
        this.completeListener = completeListener;
    }

    public final void dispatchResult(BaseResp baseResp){
        if(shareResultListener!=null){

            switch(baseResp.errCode){
                case BaseResp.ErrCode.ERR_OK:{
                    shareResultListener.onSuccess(baseResp.errCode);
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL:{
                    shareResultListener.onCancel(baseResp.errCode);
                    break;
                }
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    shareResultListener.onFailure(baseResp.errCode);
                    break;
                // Any other error code reaches none of the share methods, though the completion
                // listener still gets the response.
                default:
                    break;
            }

        }
        if(completeListener!=null){
            completeListener.onComplete(baseResp);
        }
    }

    public interface IWXShareResultListener{
        void onSuccess(int errCode);
        void onFailure(int errCode);
        void onCancel(int errCode);
    }
    public interface IWXCompleteListener{
        void onComplete(BaseResp baseResp);
    }
}
