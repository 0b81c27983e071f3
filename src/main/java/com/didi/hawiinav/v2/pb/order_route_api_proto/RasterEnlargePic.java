package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.OPTIONAL;

/**
 * Raster part of an enlargement request: the URLs of the arrow and background pictures.
 */
public final class RasterEnlargePic extends Message {


  @ProtoField(tag = 1, label = OPTIONAL, type = STRING)
  public final String arrowPicUrl;

  @ProtoField(tag = 2, label = OPTIONAL, type = STRING)
  public final String bkPicUrl;

  public RasterEnlargePic(String arrowPicUrl, String bkPicUrl) {
    this.arrowPicUrl = arrowPicUrl;
    this.bkPicUrl = bkPicUrl;
  }

  private RasterEnlargePic(Builder builder) {
    this(builder.arrowPicUrl, builder.bkPicUrl);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RasterEnlargePic)) return false;
    RasterEnlargePic o = (RasterEnlargePic) other;
    return equals(arrowPicUrl, o.arrowPicUrl)
        && equals(bkPicUrl, o.bkPicUrl);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (arrowPicUrl != null ? arrowPicUrl.hashCode() : 0);
      result = result * 37 + (bkPicUrl != null ? bkPicUrl.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RasterEnlargePic> {

    public String arrowPicUrl;
    public String bkPicUrl;

    public Builder() {
    }

    public Builder(RasterEnlargePic message) {
      super(message);
      if (message == null) return;
      this.arrowPicUrl = message.arrowPicUrl;
      this.bkPicUrl = message.bkPicUrl;
    }

    public Builder arrowPicUrl(String arrowPicUrl) {
      this.arrowPicUrl = arrowPicUrl;
      return this;
    }

    public Builder bkPicUrl(String bkPicUrl) {
      this.bkPicUrl = bkPicUrl;
      return this;
    }

    @Override
    public RasterEnlargePic build() {
      return new RasterEnlargePic(this);
    }
  }
}
