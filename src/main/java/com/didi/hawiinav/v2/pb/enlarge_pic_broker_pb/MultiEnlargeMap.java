/*
 * Wire protobuf message describing enlarge pictures: a required version enum, a required type
 * enum, one repeated list of RasterEnlargeMap and three repeated lists of VectorEnlargeMap. It is
 * built through the nested Builder, which checks the two enums before calling the private
 * constructor. The constructor passes each list through immutableCopyOf. Equality and hashing
 * cover all six fields, so two maps match only when both enums and all four lists do.
 */
package com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.ENUM;
import static com.squareup.wire.Message.Label.REPEATED;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class MultiEnlargeMap extends Message {

  /**
   * Declared defaults per field: RasterPic, SingleEnlarge and an empty list for each repeated
   * field. The constructor does not apply them, so an enum left unset stays null here.
   */
  public static final EnlargeVersionEnum DEFAULT_ENLARGE_VERSION = EnlargeVersionEnum.RasterPic;
  public static final EnlargeTypeEnum DEFAULT_ENLARGE_TYPE = EnlargeTypeEnum.SingleEnlarge;
  public static final List<RasterEnlargeMap> DEFAULT_RASTER_PIC = Collections.emptyList();
  public static final List<VectorEnlargeMap> DEFAULT_VEC_PIC_1 = Collections.emptyList();
  public static final List<VectorEnlargeMap> DEFAULT_VEC_PIC_3 = Collections.emptyList();
  public static final List<VectorEnlargeMap> DEFAULT_VEC_PIC_4 = Collections.emptyList();

  @ProtoField(tag = 1, label = REQUIRED, type = ENUM)
  public final EnlargeVersionEnum enlarge_version;

  @ProtoField(tag = 2, label = REQUIRED, type = ENUM)
  public final EnlargeTypeEnum enlarge_type;

  @ProtoField(tag = 3, label = REPEATED, messageType = RasterEnlargeMap.class)
  public final List<RasterEnlargeMap> raster_pic;

  /**
   * The names run 1, 3, 4 while the tags run 4, 5, 6; the tag, not the name, identifies each field
   * on the wire.
   */
  @ProtoField(tag = 4, label = REPEATED, messageType = VectorEnlargeMap.class)
  public final List<VectorEnlargeMap> vec_pic_1;

  @ProtoField(tag = 5, label = REPEATED, messageType = VectorEnlargeMap.class)
  public final List<VectorEnlargeMap> vec_pic_3;

  @ProtoField(tag = 6, label = REPEATED, messageType = VectorEnlargeMap.class)
  public final List<VectorEnlargeMap> vec_pic_4;

  public MultiEnlargeMap(EnlargeVersionEnum enlarge_version, EnlargeTypeEnum enlarge_type, List<RasterEnlargeMap> raster_pic, List<VectorEnlargeMap> vec_pic_1, List<VectorEnlargeMap> vec_pic_3, List<VectorEnlargeMap> vec_pic_4) {
    this.enlarge_version = enlarge_version;
    this.enlarge_type = enlarge_type;
    this.raster_pic = immutableCopyOf(raster_pic);
    this.vec_pic_1 = immutableCopyOf(vec_pic_1);
    this.vec_pic_3 = immutableCopyOf(vec_pic_3);
    this.vec_pic_4 = immutableCopyOf(vec_pic_4);
  }

  private MultiEnlargeMap(Builder builder) {
    this(builder.enlarge_version, builder.enlarge_type, builder.raster_pic, builder.vec_pic_1, builder.vec_pic_3, builder.vec_pic_4);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiEnlargeMap)) return false;
    MultiEnlargeMap o = (MultiEnlargeMap) other;
    return equals(enlarge_version, o.enlarge_version)
        && equals(enlarge_type, o.enlarge_type)
        && equals(raster_pic, o.raster_pic)
        && equals(vec_pic_1, o.vec_pic_1)
        && equals(vec_pic_3, o.vec_pic_3)
        && equals(vec_pic_4, o.vec_pic_4);
  }

  @Override
  public int hashCode() {
    // Cached like the other messages, with 0 meaning not computed. Null and empty lists both add
    // 1. With null enums and four empty lists, the result goes 0, 0, then 1, 38, 1407 and 52060.
    int result = hashCode;
    if (result == 0) {
      result = enlarge_version != null ? enlarge_version.hashCode() : 0;
      result = result * 37 + (enlarge_type != null ? enlarge_type.hashCode() : 0);
      result = result * 37 + (raster_pic != null ? raster_pic.hashCode() : 1);
      result = result * 37 + (vec_pic_1 != null ? vec_pic_1.hashCode() : 1);
      result = result * 37 + (vec_pic_3 != null ? vec_pic_3.hashCode() : 1);
      result = result * 37 + (vec_pic_4 != null ? vec_pic_4.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<MultiEnlargeMap> {

    public EnlargeVersionEnum enlarge_version;
    public EnlargeTypeEnum enlarge_type;
    public List<RasterEnlargeMap> raster_pic;
    public List<VectorEnlargeMap> vec_pic_1;
    public List<VectorEnlargeMap> vec_pic_3;
    public List<VectorEnlargeMap> vec_pic_4;

    public Builder() {
    }

    /**
     * Starts from an existing map's values; a null message gives an empty builder.
     */
    public Builder(MultiEnlargeMap message) {
      super(message);
      if (message == null) return;
      this.enlarge_version = message.enlarge_version;
      this.enlarge_type = message.enlarge_type;
      this.raster_pic = copyOf(message.raster_pic);
      this.vec_pic_1 = copyOf(message.vec_pic_1);
      this.vec_pic_3 = copyOf(message.vec_pic_3);
      this.vec_pic_4 = copyOf(message.vec_pic_4);
    }

    public Builder enlarge_version(EnlargeVersionEnum enlarge_version) {
      this.enlarge_version = enlarge_version;
      return this;
    }

    public Builder enlarge_type(EnlargeTypeEnum enlarge_type) {
      this.enlarge_type = enlarge_type;
      return this;
    }

    public Builder raster_pic(List<RasterEnlargeMap> raster_pic) {
      // Each list setter rejects a list holding null elements.
      this.raster_pic = checkForNulls(raster_pic);
      return this;
    }

    public Builder vec_pic_1(List<VectorEnlargeMap> vec_pic_1) {
      this.vec_pic_1 = checkForNulls(vec_pic_1);
      return this;
    }

    public Builder vec_pic_3(List<VectorEnlargeMap> vec_pic_3) {
      this.vec_pic_3 = checkForNulls(vec_pic_3);
      return this;
    }

    public Builder vec_pic_4(List<VectorEnlargeMap> vec_pic_4) {
      this.vec_pic_4 = checkForNulls(vec_pic_4);
      return this;
    }

    @Override
    public MultiEnlargeMap build() {
      // Throws if enlarge_version or enlarge_type is still null; the four lists are optional.
      checkRequiredFields();
      return new MultiEnlargeMap(this);
    }
  }
}
