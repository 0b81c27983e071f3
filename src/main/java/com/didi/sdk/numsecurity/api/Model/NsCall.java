/*
 * Carries the caller, callee, order and session details of one call as public fields, with no
 * checks or defaults beyond Java's zero and null. toString renders every field as one line of
 * text.
 */
package com.didi.sdk.numsecurity.api.Model;

import com.didi.sdk.numsecurity.utils.NsConstant;
import com.zenvinia.sdk.sidebar.setup.store.ParamMapBuilder;

import java.io.Serializable;

public class NsCall implements Serializable {
    public int bizId;
    public String calledAvatarUrl;
    public String calledMobileNum;
    public String calledName;
    public NsConstant.BizRoleIdentity calledRole;
    public String callerMobileNum;
    public NsConstant.BizRoleIdentity callerRole;
    public int cityId;
    public String didiCustomerServiceNumber;
    public long orderEndTime;
    public String oriderId;
    public String token;
    public long uid;

    /**
     * Fields are appended in a fixed order, with String fields wrapped in single quotes. A null
     * String or role appends as null, so a missing callerMobileNum gives
     * NsCall{callerMobileNum='null', and so on.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NsCall{callerMobileNum='");
        sb.append(this.callerMobileNum);
        sb.append("', calledMobileNum='");
        sb.append(this.calledMobileNum);
        sb.append("', calledName='");
        sb.append(this.calledName);
        sb.append("', calledAvatarUrl='");
        sb.append(this.calledAvatarUrl);
        sb.append("', bizId=");
        sb.append(this.bizId);
        sb.append(", callerRole=");
        sb.append(this.callerRole);
        sb.append(", calledRole=");
        sb.append(this.calledRole);
        sb.append(", cityId=");
        sb.append(this.cityId);
        sb.append(", oriderId='");
        sb.append(this.oriderId);
        sb.append("', orderEndTime=");
        sb.append(this.orderEndTime);
        sb.append(", didiCustomerServiceNumber='");
        sb.append(this.didiCustomerServiceNumber);
        sb.append("', token='");
        sb.append(this.token);
        sb.append("', uid=");
        // The builder, uid and closing brace go to ParamMapBuilder, and its result is the returned
        // text.
        return ParamMapBuilder.appendAndBuild(sb, this.uid, '}');
    }
}
