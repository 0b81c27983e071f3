package com.fennevex.pay.pay.model.pay;

/** What the password component is opened with: the user's token, what for and the usage scene. */
public class DDPSDKPasswordParams extends AbsParams {
    public String token;
    public BizType bizType;
    public int usageScene;
}
