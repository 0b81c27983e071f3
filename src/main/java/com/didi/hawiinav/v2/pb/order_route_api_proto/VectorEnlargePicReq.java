package com.didi.hawiinav.v2.pb.order_route_api_proto;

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
 * A vector (v1) enlargement request: the links, version, map version, phone, picture size, app version and business.
 */
public final class VectorEnlargePicReq extends Message {

  public static final List<Long> DEFAULT_INLINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_OUTLINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_PASSLINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_INTERINLINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_CONFUSING_INTERINLINKS = Collections.emptyList();

  @ProtoField(tag = 1, label = REPEATED, type = UINT64)
  public final List<Long> inLinks;

  @ProtoField(tag = 2, label = REPEATED, type = UINT64)
  public final List<Long> outLinks;

  @ProtoField(tag = 3, label = REPEATED, type = UINT64)
  public final List<Long> passLinks;

  @ProtoField(tag = 4, label = REPEATED, type = UINT64)
  public final List<Long> interInLinks;

  @ProtoField(tag = 5, label = REPEATED, type = UINT64)
  public final List<Long> confusing_interInLinks;

  @ProtoField(tag = 6, label = OPTIONAL, type = INT32)
  public final Integer version;

  @ProtoField(tag = 7, label = OPTIONAL, type = STRING)
  public final String mapVersion;

  @ProtoField(tag = 8, label = OPTIONAL, type = STRING)
  public final String phone;

  @ProtoField(tag = 9, label = OPTIONAL, type = INT32)
  public final Integer width;

  @ProtoField(tag = 10, label = OPTIONAL, type = INT32)
  public final Integer height;

  @ProtoField(tag = 11, label = OPTIONAL, type = STRING)
  public final String app_version;

  @ProtoField(tag = 12, label = OPTIONAL, type = INT32)
  public final Integer biz_type;

  public VectorEnlargePicReq(List<Long> inLinks, List<Long> outLinks, List<Long> passLinks, List<Long> interInLinks, List<Long> confusing_interInLinks, Integer version, String mapVersion, String phone, Integer width, Integer height, String app_version, Integer biz_type) {
    this.inLinks = immutableCopyOf(inLinks);
    this.outLinks = immutableCopyOf(outLinks);
    this.passLinks = immutableCopyOf(passLinks);
    this.interInLinks = immutableCopyOf(interInLinks);
    this.confusing_interInLinks = immutableCopyOf(confusing_interInLinks);
    this.version = version;
    this.mapVersion = mapVersion;
    this.phone = phone;
    this.width = width;
    this.height = height;
    this.app_version = app_version;
    this.biz_type = biz_type;
  }

  private VectorEnlargePicReq(Builder builder) {
    this(builder.inLinks, builder.outLinks, builder.passLinks, builder.interInLinks, builder.confusing_interInLinks, builder.version, builder.mapVersion, builder.phone, builder.width, builder.height, builder.app_version, builder.biz_type);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VectorEnlargePicReq)) return false;
    VectorEnlargePicReq o = (VectorEnlargePicReq) other;
    return equals(inLinks, o.inLinks)
        && equals(outLinks, o.outLinks)
        && equals(passLinks, o.passLinks)
        && equals(interInLinks, o.interInLinks)
        && equals(confusing_interInLinks, o.confusing_interInLinks)
        && equals(version, o.version)
        && equals(mapVersion, o.mapVersion)
        && equals(phone, o.phone)
        && equals(width, o.width)
        && equals(height, o.height)
        && equals(app_version, o.app_version)
        && equals(biz_type, o.biz_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (inLinks != null ? inLinks.hashCode() : 1);
      result = result * 37 + (outLinks != null ? outLinks.hashCode() : 1);
      result = result * 37 + (passLinks != null ? passLinks.hashCode() : 1);
      result = result * 37 + (interInLinks != null ? interInLinks.hashCode() : 1);
      result = result * 37 + (confusing_interInLinks != null ? confusing_interInLinks.hashCode() : 1);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (mapVersion != null ? mapVersion.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (biz_type != null ? biz_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<VectorEnlargePicReq> {

    public List<Long> inLinks;
    public List<Long> outLinks;
    public List<Long> passLinks;
    public List<Long> interInLinks;
    public List<Long> confusing_interInLinks;
    public Integer version;
    public String mapVersion;
    public String phone;
    public Integer width;
    public Integer height;
    public String app_version;
    public Integer biz_type;

    public Builder() {
    }

    public Builder(VectorEnlargePicReq message) {
      super(message);
      if (message == null) return;
      this.inLinks = copyOf(message.inLinks);
      this.outLinks = copyOf(message.outLinks);
      this.passLinks = copyOf(message.passLinks);
      this.interInLinks = copyOf(message.interInLinks);
      this.confusing_interInLinks = copyOf(message.confusing_interInLinks);
      this.version = message.version;
      this.mapVersion = message.mapVersion;
      this.phone = message.phone;
      this.width = message.width;
      this.height = message.height;
      this.app_version = message.app_version;
      this.biz_type = message.biz_type;
    }

    public Builder inLinks(List<Long> inLinks) {
      this.inLinks = checkForNulls(inLinks);
      return this;
    }

    public Builder outLinks(List<Long> outLinks) {
      this.outLinks = checkForNulls(outLinks);
      return this;
    }

    public Builder passLinks(List<Long> passLinks) {
      this.passLinks = checkForNulls(passLinks);
      return this;
    }

    public Builder interInLinks(List<Long> interInLinks) {
      this.interInLinks = checkForNulls(interInLinks);
      return this;
    }

    public Builder confusing_interInLinks(List<Long> confusing_interInLinks) {
      this.confusing_interInLinks = checkForNulls(confusing_interInLinks);
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder mapVersion(String mapVersion) {
      this.mapVersion = mapVersion;
      return this;
    }

    public Builder phone(String phone) {
      this.phone = phone;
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

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder biz_type(Integer biz_type) {
      this.biz_type = biz_type;
      return this;
    }

    @Override
    public VectorEnlargePicReq build() {
      return new VectorEnlargePicReq(this);
    }
  }
}
