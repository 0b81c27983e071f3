package com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.OPTIONAL;

/**
 * A raster enlargement: the URLs of its arrow and background pictures.
 */
public final class RasterEnlargeMap extends Message {


  @ProtoField(tag = 1, label = OPTIONAL, type = STRING)
  public final String arrowPicUrl;

  @ProtoField(tag = 2, label = OPTIONAL, type = STRING)
  public final String bkPicUrl;

  public RasterEnlargeMap(String arrowPicUrl, String bkPicUrl) {
    this.arrowPicUrl = arrowPicUrl;
    this.bkPicUrl = bkPicUrl;
  }

  private RasterEnlargeMap(Builder builder) {
    this(builder.arrowPicUrl, builder.bkPicUrl);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RasterEnlargeMap)) return false;
    RasterEnlargeMap o = (RasterEnlargeMap) other;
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

  public static final class Builder extends Message.Builder<RasterEnlargeMap> {

    public String arrowPicUrl;
    public String bkPicUrl;

    public Builder() {
    }

    public Builder(RasterEnlargeMap message) {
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
    public RasterEnlargeMap build() {
      return new RasterEnlargeMap(this);
    }
  }
}
