/*
 * Wire protobuf reply carrying a required return code and message plus an optional MultiEnlargeMap
 * payload. It is built through the nested Builder, which checks the two required fields, and is
 * compared and hashed over all three fields.
 */
package com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class EnlargeMapResponse extends Message {

  public static final Integer DEFAULT_RET_CODE = 0;
  public static final String DEFAULT_RET_MSG = "";

  /**
   * 返回码
   */
  @ProtoField(tag = 1, label = REQUIRED, type = INT32)
  public final Integer ret_code;

  /**
   * 错误信息
   */
  @ProtoField(tag = 2, label = REQUIRED, type = STRING)
  public final String ret_msg;

  @ProtoField(tag = 3)
  public final MultiEnlargeMap enlargeMap;

  public EnlargeMapResponse(Integer ret_code, String ret_msg, MultiEnlargeMap enlargeMap) {
    this.ret_code = ret_code;
    this.ret_msg = ret_msg;
    this.enlargeMap = enlargeMap;
  }

  /**
   * Used only by build(), after the required-field check; the public constructor does no such
   * check.
   */
  private EnlargeMapResponse(Builder builder) {
    this(builder.ret_code, builder.ret_msg, builder.enlargeMap);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnlargeMapResponse)) return false;
    EnlargeMapResponse o = (EnlargeMapResponse) other;
    return equals(ret_code, o.ret_code)
        && equals(ret_msg, o.ret_msg)
        && equals(enlargeMap, o.enlargeMap);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not computed. Code 0,
    // message "" and no map give 0, then 0*37+0 = 0, then 0*37+0 = 0, so that response is rehashed
    // on every call.
    int result = hashCode;
    if (result == 0) {
      result = ret_code != null ? ret_code.hashCode() : 0;
      result = result * 37 + (ret_msg != null ? ret_msg.hashCode() : 0);
      result = result * 37 + (enlargeMap != null ? enlargeMap.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<EnlargeMapResponse> {

    public Integer ret_code;
    public String ret_msg;
    public MultiEnlargeMap enlargeMap;

    public Builder() {
    }

    /**
     * Starts from an existing response's values; a null message gives an empty builder.
     */
    public Builder(EnlargeMapResponse message) {
      super(message);
      if (message == null) return;
      this.ret_code = message.ret_code;
      this.ret_msg = message.ret_msg;
      this.enlargeMap = message.enlargeMap;
    }

    /**
     * 返回码
     */
    public Builder ret_code(Integer ret_code) {
      this.ret_code = ret_code;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder ret_msg(String ret_msg) {
      this.ret_msg = ret_msg;
      return this;
    }

    public Builder enlargeMap(MultiEnlargeMap enlargeMap) {
      this.enlargeMap = enlargeMap;
      return this;
    }

    @Override
    public EnlargeMapResponse build() {
      // Throws if ret_code or ret_msg is still null; enlargeMap may be left unset.
      checkRequiredFields();
      return new EnlargeMapResponse(this);
    }
  }
}
