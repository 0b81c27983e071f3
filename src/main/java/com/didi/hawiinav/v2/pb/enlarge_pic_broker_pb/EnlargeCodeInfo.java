/*
 * Wire protobuf message holding one required main picture type code and a repeated list of assist
 * type codes. Instances are immutable, built through the nested Builder, and compared and hashed
 * by both fields.
 */
package com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Label.REPEATED;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class EnlargeCodeInfo extends Message {

  public static final Integer DEFAULT_TYPE = 0;
  public static final List<Integer> DEFAULT_ASSIST_TYPE = Collections.emptyList();

  /**
   * 主图类型
   */
  @ProtoField(tag = 1, label = REQUIRED, type = INT32)
  public final Integer type;

  /**
   * 辅图类型
   */
  @ProtoField(tag = 2, label = REPEATED, type = INT32)
  public final List<Integer> assist_type;

  public EnlargeCodeInfo(Integer type, List<Integer> assist_type) {
    this.type = type;
    this.assist_type = immutableCopyOf(assist_type);
  }

  private EnlargeCodeInfo(Builder builder) {
    this(builder.type, builder.assist_type);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnlargeCodeInfo)) return false;
    EnlargeCodeInfo o = (EnlargeCodeInfo) other;
    return equals(type, o.type)
        && equals(assist_type, o.assist_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means not yet computed. A null list adds
    // 1, and an empty list also hashes to 1, so type 5 with either gives 5*37+1 = 186.
    int result = hashCode;
    if (result == 0) {
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (assist_type != null ? assist_type.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<EnlargeCodeInfo> {

    public Integer type;
    public List<Integer> assist_type;

    public Builder() {
    }

    public Builder(EnlargeCodeInfo message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.assist_type = copyOf(message.assist_type);
    }

    /**
     * 主图类型
     */
    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    /**
     * 辅图类型
     */
    public Builder assist_type(List<Integer> assist_type) {
      // Rejects a list that holds null elements.
      this.assist_type = checkForNulls(assist_type);
      return this;
    }

    /**
     * Throws if type, the REQUIRED field, is still null; assist_type may stay unset.
     */
    @Override
    public EnlargeCodeInfo build() {
      checkRequiredFields();
      return new EnlargeCodeInfo(this);
    }
  }
}
