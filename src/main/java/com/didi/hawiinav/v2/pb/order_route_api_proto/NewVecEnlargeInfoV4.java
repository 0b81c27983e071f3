package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb.EnlargeCodeInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.OPTIONAL;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * Vector (v4) part of an enlargement request: links, following-intersection and exit links, the picture codes, and the version.
 */
public final class NewVecEnlargeInfoV4 extends Message {

  public static final List<Long> DEFAULT_LINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_MULTI_INTER_INS = Collections.emptyList();
  public static final List<Long> DEFAULT_MULTI_INTER_OUTS = Collections.emptyList();
  public static final List<Long> DEFAULT_EXIT_LINK_IDS = Collections.emptyList();
  public static final List<EnlargeCodeInfo> DEFAULT_CODES = Collections.emptyList();

  @ProtoField(tag = 1, label = REPEATED, type = UINT64)
  public final List<Long> links;

  @ProtoField(tag = 2, label = REPEATED, type = UINT64)
  public final List<Long> multi_inter_ins;

  @ProtoField(tag = 3, label = REPEATED, type = UINT64)
  public final List<Long> multi_inter_outs;

  @ProtoField(tag = 4, label = REPEATED, type = UINT64)
  public final List<Long> exit_link_ids;

  @ProtoField(tag = 5, label = REPEATED, messageType = EnlargeCodeInfo.class)
  public final List<EnlargeCodeInfo> codes;

  @ProtoField(tag = 6, label = OPTIONAL, type = INT32)
  public final Integer version;

  public NewVecEnlargeInfoV4(List<Long> links, List<Long> multi_inter_ins, List<Long> multi_inter_outs, List<Long> exit_link_ids, List<EnlargeCodeInfo> codes, Integer version) {
    this.links = immutableCopyOf(links);
    this.multi_inter_ins = immutableCopyOf(multi_inter_ins);
    this.multi_inter_outs = immutableCopyOf(multi_inter_outs);
    this.exit_link_ids = immutableCopyOf(exit_link_ids);
    this.codes = immutableCopyOf(codes);
    this.version = version;
  }

  private NewVecEnlargeInfoV4(Builder builder) {
    this(builder.links, builder.multi_inter_ins, builder.multi_inter_outs, builder.exit_link_ids, builder.codes, builder.version);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewVecEnlargeInfoV4)) return false;
    NewVecEnlargeInfoV4 o = (NewVecEnlargeInfoV4) other;
    return equals(links, o.links)
        && equals(multi_inter_ins, o.multi_inter_ins)
        && equals(multi_inter_outs, o.multi_inter_outs)
        && equals(exit_link_ids, o.exit_link_ids)
        && equals(codes, o.codes)
        && equals(version, o.version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (links != null ? links.hashCode() : 1);
      result = result * 37 + (multi_inter_ins != null ? multi_inter_ins.hashCode() : 1);
      result = result * 37 + (multi_inter_outs != null ? multi_inter_outs.hashCode() : 1);
      result = result * 37 + (exit_link_ids != null ? exit_link_ids.hashCode() : 1);
      result = result * 37 + (codes != null ? codes.hashCode() : 1);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<NewVecEnlargeInfoV4> {

    public List<Long> links;
    public List<Long> multi_inter_ins;
    public List<Long> multi_inter_outs;
    public List<Long> exit_link_ids;
    public List<EnlargeCodeInfo> codes;
    public Integer version;

    public Builder() {
    }

    public Builder(NewVecEnlargeInfoV4 message) {
      super(message);
      if (message == null) return;
      this.links = copyOf(message.links);
      this.multi_inter_ins = copyOf(message.multi_inter_ins);
      this.multi_inter_outs = copyOf(message.multi_inter_outs);
      this.exit_link_ids = copyOf(message.exit_link_ids);
      this.codes = copyOf(message.codes);
      this.version = message.version;
    }

    public Builder links(List<Long> links) {
      this.links = checkForNulls(links);
      return this;
    }

    public Builder multi_inter_ins(List<Long> multi_inter_ins) {
      this.multi_inter_ins = checkForNulls(multi_inter_ins);
      return this;
    }

    public Builder multi_inter_outs(List<Long> multi_inter_outs) {
      this.multi_inter_outs = checkForNulls(multi_inter_outs);
      return this;
    }

    public Builder exit_link_ids(List<Long> exit_link_ids) {
      this.exit_link_ids = checkForNulls(exit_link_ids);
      return this;
    }

    public Builder codes(List<EnlargeCodeInfo> codes) {
      this.codes = checkForNulls(codes);
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public NewVecEnlargeInfoV4 build() {
      return new NewVecEnlargeInfoV4(this);
    }
  }
}
