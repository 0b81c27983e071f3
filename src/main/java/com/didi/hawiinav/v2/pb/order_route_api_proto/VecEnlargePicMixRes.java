package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BYTES;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.OPTIONAL;

/**
 * Answer to the mixed enlargement request: ret (0 when fine), msg, and the serialized EnlargeMapResponse.
 */
public final class VecEnlargePicMixRes extends Message {


  @ProtoField(tag = 1, label = OPTIONAL, type = INT32)
  public final Integer ret;

  @ProtoField(tag = 2, label = OPTIONAL, type = STRING)
  public final String msg;

  @ProtoField(tag = 3, label = OPTIONAL, type = BYTES)
  public final ByteString data;

  public VecEnlargePicMixRes(Integer ret, String msg, ByteString data) {
    this.ret = ret;
    this.msg = msg;
    this.data = data;
  }

  private VecEnlargePicMixRes(Builder builder) {
    this(builder.ret, builder.msg, builder.data);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VecEnlargePicMixRes)) return false;
    VecEnlargePicMixRes o = (VecEnlargePicMixRes) other;
    return equals(ret, o.ret)
        && equals(msg, o.msg)
        && equals(data, o.data);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (ret != null ? ret.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<VecEnlargePicMixRes> {

    public Integer ret;
    public String msg;
    public ByteString data;

    public Builder() {
    }

    public Builder(VecEnlargePicMixRes message) {
      super(message);
      if (message == null) return;
      this.ret = message.ret;
      this.msg = message.msg;
      this.data = message.data;
    }

    public Builder ret(Integer ret) {
      this.ret = ret;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    @Override
    public VecEnlargePicMixRes build() {
      return new VecEnlargePicMixRes(this);
    }
  }
}
