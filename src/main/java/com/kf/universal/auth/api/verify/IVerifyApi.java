package com.kf.universal.auth.api.verify;

import com.didichuxing.foundation.rpc.RpcService;
import com.kf.universal.auth.api.verify.bean.BindUrlBean;
import com.kf.universal.auth.api.verify.bean.IdentityBean;
import com.kf.universal.auth.api.verify.bean.UnionIdBean;
import com.kf.universal.auth.api.verify.bean.VerifyBean;

/**
 * 验签服务接口
 *
 */
public interface IVerifyApi {

    /**
     * 获取渠道列表信息
     */
    void getChannelList(String orderId, String token, int productId, boolean isDowngrade, int accountType, RpcService.Callback<VerifyBean> callback);

    /**
     * 获取渠道鉴权bindurl信息
     *
     * @param channelId 渠道id
     */
    void getChannelBindUrl(int channelId, String token, RpcService.Callback<BindUrlBean> callback);

    /**
     * 验证渠道权限
     *
     * @param channelId
     */
    void verifyIdentity(int channelId, String token, int productId, int type, String code, RpcService.Callback<IdentityBean> callback);
    /**
     * code换unionid
     *
     */
    void getUnionId(String appId, String code, RpcService.Callback<UnionIdBean> callback);



}
