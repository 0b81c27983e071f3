package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Label.OPTIONAL;

/**
 * One enlargement asked for in every form the navigation has: raster, vector v1, v3 and v4.
 */
public final class EnlargePic extends Message {


  @ProtoField(tag = 1, label = OPTIONAL, messageType = RasterEnlargePic.class)
  public final RasterEnlargePic rasterEnlargePic;

  @ProtoField(tag = 2, label = OPTIONAL, messageType = VecEnlargeInfoV1.class)
  public final VecEnlargeInfoV1 vecEnlargeInfoV1;

  @ProtoField(tag = 3, label = OPTIONAL, messageType = NewVecEnlargeInfoV3.class)
  public final NewVecEnlargeInfoV3 vecEnlargeInfoV3;

  @ProtoField(tag = 4, label = OPTIONAL, messageType = NewVecEnlargeInfoV4.class)
  public final NewVecEnlargeInfoV4 vecEnlargeInfoV4;

  public EnlargePic(RasterEnlargePic rasterEnlargePic, VecEnlargeInfoV1 vecEnlargeInfoV1, NewVecEnlargeInfoV3 vecEnlargeInfoV3, NewVecEnlargeInfoV4 vecEnlargeInfoV4) {
    this.rasterEnlargePic = rasterEnlargePic;
    this.vecEnlargeInfoV1 = vecEnlargeInfoV1;
    this.vecEnlargeInfoV3 = vecEnlargeInfoV3;
    this.vecEnlargeInfoV4 = vecEnlargeInfoV4;
  }

  private EnlargePic(Builder builder) {
    this(builder.rasterEnlargePic, builder.vecEnlargeInfoV1, builder.vecEnlargeInfoV3, builder.vecEnlargeInfoV4);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnlargePic)) return false;
    EnlargePic o = (EnlargePic) other;
    return equals(rasterEnlargePic, o.rasterEnlargePic)
        && equals(vecEnlargeInfoV1, o.vecEnlargeInfoV1)
        && equals(vecEnlargeInfoV3, o.vecEnlargeInfoV3)
        && equals(vecEnlargeInfoV4, o.vecEnlargeInfoV4);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (rasterEnlargePic != null ? rasterEnlargePic.hashCode() : 0);
      result = result * 37 + (vecEnlargeInfoV1 != null ? vecEnlargeInfoV1.hashCode() : 0);
      result = result * 37 + (vecEnlargeInfoV3 != null ? vecEnlargeInfoV3.hashCode() : 0);
      result = result * 37 + (vecEnlargeInfoV4 != null ? vecEnlargeInfoV4.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<EnlargePic> {

    public RasterEnlargePic rasterEnlargePic;
    public VecEnlargeInfoV1 vecEnlargeInfoV1;
    public NewVecEnlargeInfoV3 vecEnlargeInfoV3;
    public NewVecEnlargeInfoV4 vecEnlargeInfoV4;

    public Builder() {
    }

    public Builder(EnlargePic message) {
      super(message);
      if (message == null) return;
      this.rasterEnlargePic = message.rasterEnlargePic;
      this.vecEnlargeInfoV1 = message.vecEnlargeInfoV1;
      this.vecEnlargeInfoV3 = message.vecEnlargeInfoV3;
      this.vecEnlargeInfoV4 = message.vecEnlargeInfoV4;
    }

    public Builder rasterEnlargePic(RasterEnlargePic rasterEnlargePic) {
      this.rasterEnlargePic = rasterEnlargePic;
      return this;
    }

    public Builder vecEnlargeInfoV1(VecEnlargeInfoV1 vecEnlargeInfoV1) {
      this.vecEnlargeInfoV1 = vecEnlargeInfoV1;
      return this;
    }

    public Builder vecEnlargeInfoV3(NewVecEnlargeInfoV3 vecEnlargeInfoV3) {
      this.vecEnlargeInfoV3 = vecEnlargeInfoV3;
      return this;
    }

    public Builder vecEnlargeInfoV4(NewVecEnlargeInfoV4 vecEnlargeInfoV4) {
      this.vecEnlargeInfoV4 = vecEnlargeInfoV4;
      return this;
    }

    @Override
    public EnlargePic build() {
      return new EnlargePic(this);
    }
  }
}
