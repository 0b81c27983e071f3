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
 * A vector (v3) crossing request: the links, picture type and size, version, business, user, map and app versions.
 */
public final class CrossServerRequest extends Message {

  public static final List<Long> DEFAULT_PASSLINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_EXTEND_INLINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_EXTEND_OUTLINKS = Collections.emptyList();
  public static final List<Long> DEFAULT_MULTI_INTER_INS = Collections.emptyList();
  public static final List<Long> DEFAULT_MULTI_INTER_OUTS = Collections.emptyList();
  public static final List<Long> DEFAULT_EXIT_LINK_IDS = Collections.emptyList();

  @ProtoField(tag = 1, label = OPTIONAL, type = UINT64)
  public final Long inlink;

  @ProtoField(tag = 2, label = OPTIONAL, type = UINT64)
  public final Long outlink;

  @ProtoField(tag = 3, label = REPEATED, type = UINT64)
  public final List<Long> passlinks;

  @ProtoField(tag = 4, label = REPEATED, type = UINT64)
  public final List<Long> extend_inlinks;

  @ProtoField(tag = 5, label = REPEATED, type = UINT64)
  public final List<Long> extend_outlinks;

  @ProtoField(tag = 6, label = REPEATED, type = UINT64)
  public final List<Long> multi_inter_ins;

  @ProtoField(tag = 7, label = REPEATED, type = UINT64)
  public final List<Long> multi_inter_outs;

  @ProtoField(tag = 8, label = REPEATED, type = UINT64)
  public final List<Long> exit_link_ids;

  @ProtoField(tag = 9, label = OPTIONAL, type = INT32)
  public final Integer type;

  @ProtoField(tag = 10, label = OPTIONAL, type = INT32)
  public final Integer width;

  @ProtoField(tag = 11, label = OPTIONAL, type = INT32)
  public final Integer height;

  @ProtoField(tag = 12, label = OPTIONAL, type = INT32)
  public final Integer version;

  @ProtoField(tag = 13, label = OPTIONAL, type = INT32)
  public final Integer biz_type;

  @ProtoField(tag = 14, label = OPTIONAL, type = STRING)
  public final String uid;

  @ProtoField(tag = 15, label = OPTIONAL, type = STRING)
  public final String map_version;

  @ProtoField(tag = 16, label = OPTIONAL, type = STRING)
  public final String app_version;

  public CrossServerRequest(Long inlink, Long outlink, List<Long> passlinks, List<Long> extend_inlinks, List<Long> extend_outlinks, List<Long> multi_inter_ins, List<Long> multi_inter_outs, List<Long> exit_link_ids, Integer type, Integer width, Integer height, Integer version, Integer biz_type, String uid, String map_version, String app_version) {
    this.inlink = inlink;
    this.outlink = outlink;
    this.passlinks = immutableCopyOf(passlinks);
    this.extend_inlinks = immutableCopyOf(extend_inlinks);
    this.extend_outlinks = immutableCopyOf(extend_outlinks);
    this.multi_inter_ins = immutableCopyOf(multi_inter_ins);
    this.multi_inter_outs = immutableCopyOf(multi_inter_outs);
    this.exit_link_ids = immutableCopyOf(exit_link_ids);
    this.type = type;
    this.width = width;
    this.height = height;
    this.version = version;
    this.biz_type = biz_type;
    this.uid = uid;
    this.map_version = map_version;
    this.app_version = app_version;
  }

  private CrossServerRequest(Builder builder) {
    this(builder.inlink, builder.outlink, builder.passlinks, builder.extend_inlinks, builder.extend_outlinks, builder.multi_inter_ins, builder.multi_inter_outs, builder.exit_link_ids, builder.type, builder.width, builder.height, builder.version, builder.biz_type, builder.uid, builder.map_version, builder.app_version);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CrossServerRequest)) return false;
    CrossServerRequest o = (CrossServerRequest) other;
    return equals(inlink, o.inlink)
        && equals(outlink, o.outlink)
        && equals(passlinks, o.passlinks)
        && equals(extend_inlinks, o.extend_inlinks)
        && equals(extend_outlinks, o.extend_outlinks)
        && equals(multi_inter_ins, o.multi_inter_ins)
        && equals(multi_inter_outs, o.multi_inter_outs)
        && equals(exit_link_ids, o.exit_link_ids)
        && equals(type, o.type)
        && equals(width, o.width)
        && equals(height, o.height)
        && equals(version, o.version)
        && equals(biz_type, o.biz_type)
        && equals(uid, o.uid)
        && equals(map_version, o.map_version)
        && equals(app_version, o.app_version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (inlink != null ? inlink.hashCode() : 0);
      result = result * 37 + (outlink != null ? outlink.hashCode() : 0);
      result = result * 37 + (passlinks != null ? passlinks.hashCode() : 1);
      result = result * 37 + (extend_inlinks != null ? extend_inlinks.hashCode() : 1);
      result = result * 37 + (extend_outlinks != null ? extend_outlinks.hashCode() : 1);
      result = result * 37 + (multi_inter_ins != null ? multi_inter_ins.hashCode() : 1);
      result = result * 37 + (multi_inter_outs != null ? multi_inter_outs.hashCode() : 1);
      result = result * 37 + (exit_link_ids != null ? exit_link_ids.hashCode() : 1);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (biz_type != null ? biz_type.hashCode() : 0);
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (map_version != null ? map_version.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CrossServerRequest> {

    public Long inlink;
    public Long outlink;
    public List<Long> passlinks;
    public List<Long> extend_inlinks;
    public List<Long> extend_outlinks;
    public List<Long> multi_inter_ins;
    public List<Long> multi_inter_outs;
    public List<Long> exit_link_ids;
    public Integer type;
    public Integer width;
    public Integer height;
    public Integer version;
    public Integer biz_type;
    public String uid;
    public String map_version;
    public String app_version;

    public Builder() {
    }

    public Builder(CrossServerRequest message) {
      super(message);
      if (message == null) return;
      this.inlink = message.inlink;
      this.outlink = message.outlink;
      this.passlinks = copyOf(message.passlinks);
      this.extend_inlinks = copyOf(message.extend_inlinks);
      this.extend_outlinks = copyOf(message.extend_outlinks);
      this.multi_inter_ins = copyOf(message.multi_inter_ins);
      this.multi_inter_outs = copyOf(message.multi_inter_outs);
      this.exit_link_ids = copyOf(message.exit_link_ids);
      this.type = message.type;
      this.width = message.width;
      this.height = message.height;
      this.version = message.version;
      this.biz_type = message.biz_type;
      this.uid = message.uid;
      this.map_version = message.map_version;
      this.app_version = message.app_version;
    }

    public Builder inlink(Long inlink) {
      this.inlink = inlink;
      return this;
    }

    public Builder outlink(Long outlink) {
      this.outlink = outlink;
      return this;
    }

    public Builder passlinks(List<Long> passlinks) {
      this.passlinks = checkForNulls(passlinks);
      return this;
    }

    public Builder extend_inlinks(List<Long> extend_inlinks) {
      this.extend_inlinks = checkForNulls(extend_inlinks);
      return this;
    }

    public Builder extend_outlinks(List<Long> extend_outlinks) {
      this.extend_outlinks = checkForNulls(extend_outlinks);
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

    public Builder type(Integer type) {
      this.type = type;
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

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder biz_type(Integer biz_type) {
      this.biz_type = biz_type;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder map_version(String map_version) {
      this.map_version = map_version;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    @Override
    public CrossServerRequest build() {
      return new CrossServerRequest(this);
    }
  }
}
