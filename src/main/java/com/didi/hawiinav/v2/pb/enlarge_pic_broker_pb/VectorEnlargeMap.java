package com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BYTES;
import static com.squareup.wire.Message.Label.OPTIONAL;

/**
 * A vector enlargement: the engine's binary data of it.
 */
public final class VectorEnlargeMap extends Message {


  @ProtoField(tag = 1, label = OPTIONAL, type = BYTES)
  public final ByteString binary_data;

  public VectorEnlargeMap(ByteString binary_data) {
    this.binary_data = binary_data;
  }

  private VectorEnlargeMap(Builder builder) {
    this(builder.binary_data);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VectorEnlargeMap)) return false;
    VectorEnlargeMap o = (VectorEnlargeMap) other;
    return equals(binary_data, o.binary_data);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (binary_data != null ? binary_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<VectorEnlargeMap> {

    public ByteString binary_data;

    public Builder() {
    }

    public Builder(VectorEnlargeMap message) {
      super(message);
      if (message == null) return;
      this.binary_data = message.binary_data;
    }

    public Builder binary_data(ByteString binary_data) {
      this.binary_data = binary_data;
      return this;
    }

    @Override
    public VectorEnlargeMap build() {
      return new VectorEnlargeMap(this);
    }
  }
}
