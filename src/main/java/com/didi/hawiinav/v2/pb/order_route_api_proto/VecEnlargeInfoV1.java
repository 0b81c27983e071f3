package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.OPTIONAL;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * Vector (v1) part of an enlargement request: in, out, passed, next-intersection and confusing links, and the version.
 */
public final class VecEnlargeInfoV1 extends Message {

  public static final List<Long> DEFAULT_INLINKIDS = Collections.emptyList();
  public static final List<Long> DEFAULT_OUTLINKIDS = Collections.emptyList();
  public static final List<Long> DEFAULT_PASSLINKIDS = Collections.emptyList();
  public static final List<Long> DEFAULT_NEXTINTERINLINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_CONFUSINGINTERLINKS = Collections.emptyList();

  @ProtoField(tag = 1, label = REPEATED, type = UINT64)
  public final List<Long> inLinkIds;

  @ProtoField(tag = 2, label = REPEATED, type = UINT64)
  public final List<Long> outLinkIds;

  @ProtoField(tag = 3, label = REPEATED, type = UINT64)
  public final List<Long> passLinkIds;

  @ProtoField(tag = 4, label = REPEATED, type = UINT64)
  public final List<Long> nextInterInLinks;

  @ProtoField(tag = 5, label = REPEATED, type = UINT64)
  public final List<Long> confusingInterLinks;

  @ProtoField(tag = 6, label = OPTIONAL, type = INT32)
  public final Integer version;

  public VecEnlargeInfoV1(List<Long> inLinkIds, List<Long> outLinkIds, List<Long> passLinkIds, List<Long> nextInterInLinks, List<Long> confusingInterLinks, Integer version) {
    this.inLinkIds = immutableCopyOf(inLinkIds);
    this.outLinkIds = immutableCopyOf(outLinkIds);
    this.passLinkIds = immutableCopyOf(passLinkIds);
    this.nextInterInLinks = immutableCopyOf(nextInterInLinks);
    this.confusingInterLinks = immutableCopyOf(confusingInterLinks);
    this.version = version;
  }

  private VecEnlargeInfoV1(Builder builder) {
    this(builder.inLinkIds, builder.outLinkIds, builder.passLinkIds, builder.nextInterInLinks, builder.confusingInterLinks, builder.version);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VecEnlargeInfoV1)) return false;
    VecEnlargeInfoV1 o = (VecEnlargeInfoV1) other;
    return equals(inLinkIds, o.inLinkIds)
        && equals(outLinkIds, o.outLinkIds)
        && equals(passLinkIds, o.passLinkIds)
        && equals(nextInterInLinks, o.nextInterInLinks)
        && equals(confusingInterLinks, o.confusingInterLinks)
        && equals(version, o.version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (inLinkIds != null ? inLinkIds.hashCode() : 1);
      result = result * 37 + (outLinkIds != null ? outLinkIds.hashCode() : 1);
      result = result * 37 + (passLinkIds != null ? passLinkIds.hashCode() : 1);
      result = result * 37 + (nextInterInLinks != null ? nextInterInLinks.hashCode() : 1);
      result = result * 37 + (confusingInterLinks != null ? confusingInterLinks.hashCode() : 1);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<VecEnlargeInfoV1> {

    public List<Long> inLinkIds;
    public List<Long> outLinkIds;
    public List<Long> passLinkIds;
    public List<Long> nextInterInLinks;
    public List<Long> confusingInterLinks;
    public Integer version;

    public Builder() {
    }

    public Builder(VecEnlargeInfoV1 message) {
      super(message);
      if (message == null) return;
      this.inLinkIds = copyOf(message.inLinkIds);
      this.outLinkIds = copyOf(message.outLinkIds);
      this.passLinkIds = copyOf(message.passLinkIds);
      this.nextInterInLinks = copyOf(message.nextInterInLinks);
      this.confusingInterLinks = copyOf(message.confusingInterLinks);
      this.version = message.version;
    }

    public Builder inLinkIds(List<Long> inLinkIds) {
      this.inLinkIds = checkForNulls(inLinkIds);
      return this;
    }

    public Builder outLinkIds(List<Long> outLinkIds) {
      this.outLinkIds = checkForNulls(outLinkIds);
      return this;
    }

    public Builder passLinkIds(List<Long> passLinkIds) {
      this.passLinkIds = checkForNulls(passLinkIds);
      return this;
    }

    public Builder nextInterInLinks(List<Long> nextInterInLinks) {
      this.nextInterInLinks = checkForNulls(nextInterInLinks);
      return this;
    }

    public Builder confusingInterLinks(List<Long> confusingInterLinks) {
      this.confusingInterLinks = checkForNulls(confusingInterLinks);
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public VecEnlargeInfoV1 build() {
      return new VecEnlargeInfoV1(this);
    }
  }
}
