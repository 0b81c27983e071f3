package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.OPTIONAL;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * The mixed enlargement request: order, business, driver, city, map version, the pictures, their size and the visitor.
 */
public final class VecEnlargePicMixReq extends Message {

  public static final List<EnlargePic> DEFAULT_ENLARGE_PIC = Collections.emptyList();

  @ProtoField(tag = 1, label = OPTIONAL, type = STRING)
  public final String orderId;

  @ProtoField(tag = 2, label = OPTIONAL, type = INT32)
  public final Integer bizType;

  @ProtoField(tag = 3, label = OPTIONAL, type = UINT64)
  public final Long driverId;

  @ProtoField(tag = 4, label = OPTIONAL, type = INT32)
  public final Integer cityId;

  @ProtoField(tag = 5, label = OPTIONAL, type = STRING)
  public final String map_version;

  @ProtoField(tag = 6, label = REPEATED, messageType = EnlargePic.class)
  public final List<EnlargePic> enlarge_pic;

  @ProtoField(tag = 7, label = OPTIONAL, type = INT32)
  public final Integer width;

  @ProtoField(tag = 8, label = OPTIONAL, type = INT32)
  public final Integer height;

  @ProtoField(tag = 9, label = OPTIONAL, messageType = VisitorInfo.class)
  public final VisitorInfo visitorInfo;

  public VecEnlargePicMixReq(String orderId, Integer bizType, Long driverId, Integer cityId, String map_version, List<EnlargePic> enlarge_pic, Integer width, Integer height, VisitorInfo visitorInfo) {
    this.orderId = orderId;
    this.bizType = bizType;
    this.driverId = driverId;
    this.cityId = cityId;
    this.map_version = map_version;
    this.enlarge_pic = immutableCopyOf(enlarge_pic);
    this.width = width;
    this.height = height;
    this.visitorInfo = visitorInfo;
  }

  private VecEnlargePicMixReq(Builder builder) {
    this(builder.orderId, builder.bizType, builder.driverId, builder.cityId, builder.map_version, builder.enlarge_pic, builder.width, builder.height, builder.visitorInfo);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VecEnlargePicMixReq)) return false;
    VecEnlargePicMixReq o = (VecEnlargePicMixReq) other;
    return equals(orderId, o.orderId)
        && equals(bizType, o.bizType)
        && equals(driverId, o.driverId)
        && equals(cityId, o.cityId)
        && equals(map_version, o.map_version)
        && equals(enlarge_pic, o.enlarge_pic)
        && equals(width, o.width)
        && equals(height, o.height)
        && equals(visitorInfo, o.visitorInfo);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (orderId != null ? orderId.hashCode() : 0);
      result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
      result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
      result = result * 37 + (cityId != null ? cityId.hashCode() : 0);
      result = result * 37 + (map_version != null ? map_version.hashCode() : 0);
      result = result * 37 + (enlarge_pic != null ? enlarge_pic.hashCode() : 1);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (visitorInfo != null ? visitorInfo.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<VecEnlargePicMixReq> {

    public String orderId;
    public Integer bizType;
    public Long driverId;
    public Integer cityId;
    public String map_version;
    public List<EnlargePic> enlarge_pic;
    public Integer width;
    public Integer height;
    public VisitorInfo visitorInfo;

    public Builder() {
    }

    public Builder(VecEnlargePicMixReq message) {
      super(message);
      if (message == null) return;
      this.orderId = message.orderId;
      this.bizType = message.bizType;
      this.driverId = message.driverId;
      this.cityId = message.cityId;
      this.map_version = message.map_version;
      this.enlarge_pic = copyOf(message.enlarge_pic);
      this.width = message.width;
      this.height = message.height;
      this.visitorInfo = message.visitorInfo;
    }

    public Builder orderId(String orderId) {
      this.orderId = orderId;
      return this;
    }

    public Builder bizType(Integer bizType) {
      this.bizType = bizType;
      return this;
    }

    public Builder driverId(Long driverId) {
      this.driverId = driverId;
      return this;
    }

    public Builder cityId(Integer cityId) {
      this.cityId = cityId;
      return this;
    }

    public Builder map_version(String map_version) {
      this.map_version = map_version;
      return this;
    }

    public Builder enlarge_pic(List<EnlargePic> enlarge_pic) {
      this.enlarge_pic = checkForNulls(enlarge_pic);
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder height(Integer height) {
      this.height = height;
      return this;
    }

    public Builder visitorInfo(VisitorInfo visitorInfo) {
      this.visitorInfo = visitorInfo;
      return this;
    }

    @Override
    public VecEnlargePicMixReq build() {
      return new VecEnlargePicMixReq(this);
    }
  }
}
