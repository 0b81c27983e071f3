/*
 * Immutable protobuf message, encoded through the Wire library, that holds twelve optional fields:
 * order and travel ids, an order stage, start and end times, link ids and points, a distance, a
 * reason text and a traffic status. Instances come either from the public all-fields constructor
 * or from a Builder whose build() hands its values to that constructor. Equality and the cached
 * hash walk the same twelve fields in the same order.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TripJamInfo
  extends Message
{
  /**
   * These defaults are constants for callers only; neither constructor applies them, so an unset
   * field stays null.
   */
  public static final Integer DEFAULT_DISTANCE = Integer.valueOf(0);
  public static final Long DEFAULT_ENDLINKID;
  public static final Long DEFAULT_ENDTIME;
  public static final String DEFAULT_ORDERID = "";
  public static final Integer DEFAULT_ORDERSTAGE;
  public static final String DEFAULT_REASON = "";
  public static final Long DEFAULT_STARTLINKID;
  public static final Long DEFAULT_STARTTIME;
  public static final Integer DEFAULT_TRAFFICSTATUS;
  public static final String DEFAULT_TRAVELID = "";
  /**
   * Tag numbers, not declaration order, identify each field in the encoded bytes; tags 1 to 12 are
   * each used once, and renumbering one would stop already-encoded messages from mapping back to
   * the same field.
   */
  @ProtoField(tag=9)
  public final DoublePoint endPoint;
  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public final Integer orderStage;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public final String orderId;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public final String reason;
  @ProtoField(tag=5, type=Message.Datatype.INT64)
  public final Long startLinkId;
  @ProtoField(tag=6)
  public final DoublePoint startPoint;
  @ProtoField(tag=4, type=Message.Datatype.INT64)
  public final Long startTime;
  @ProtoField(tag=12, type=Message.Datatype.INT32)
  public final Integer trafficStatus;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String travelId;
  @ProtoField(tag=10, type=Message.Datatype.INT32)
  public final Integer distance;
  @ProtoField(tag=8, type=Message.Datatype.INT64)
  public final Long endLinkId;
  @ProtoField(tag=7, type=Message.Datatype.INT64)
  public final Long endTime;
  
  /**
   * Static initializers run top to bottom, so order matters here: DEFAULT_ENDTIME reads
   * DEFAULT_STARTLINKID and DEFAULT_ENDLINKID reads DEFAULT_ENDTIME, and moving a line above its
   * source would leave it null. All Long defaults end up as one boxed 0L, and
   * DEFAULT_TRAFFICSTATUS shares DEFAULT_DISTANCE's 0.
   */
  static
  {
    DEFAULT_ORDERSTAGE = Integer.valueOf(0);
    DEFAULT_STARTTIME = Long.valueOf(0L);
    DEFAULT_STARTLINKID = Long.valueOf(0L);
    DEFAULT_ENDTIME = DEFAULT_STARTLINKID;
    DEFAULT_ENDLINKID = DEFAULT_ENDTIME;
    DEFAULT_TRAFFICSTATUS = DEFAULT_DISTANCE;
  }
  
  /**
   * Called only from Builder.build(); the values go through the public constructor first, then
   * setBuilder hands the builder to the Wire base class.
   */
  private TripJamInfo(Builder builder)
  {
    this(builder.orderId, builder.travelId, builder.orderStage, builder.startTime, builder.startLinkId, builder.startPoint, builder.endTime, builder.endLinkId, builder.endPoint, builder.distance, builder.reason, builder.trafficStatus);
    setBuilder(builder);
  }
  
  /**
   * Each argument is stored as given, with no null check or default substitution.
   */
  public TripJamInfo(String orderId, String travelId, Integer orderStage, Long startTime, Long startLinkId, DoublePoint startPoint, Long endTime, Long endLinkId, DoublePoint endPoint, Integer distance, String reason, Integer trafficStatus)
  {
    this.orderId = orderId;
    this.travelId = travelId;
    this.orderStage = orderStage;
    this.startTime = startTime;
    this.startLinkId = startLinkId;
    this.startPoint = startPoint;
    this.endTime = endTime;
    this.endLinkId = endLinkId;
    this.endPoint = endPoint;
    this.distance = distance;
    this.reason = reason;
    this.trafficStatus = trafficStatus;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof TripJamInfo)) {
      return false;
    }
    TripJamInfo info = (TripJamInfo)other;
    // The base class's two-argument equals is null-safe, so two null fields count as equal.
    return (equals(this.orderId, info.orderId)) && (equals(this.travelId, info.travelId)) && (equals(this.orderStage, info.orderStage)) && (equals(this.startTime, info.startTime)) && (equals(this.startLinkId, info.startLinkId)) && (equals(this.startPoint, info.startPoint)) && (equals(this.endTime, info.endTime)) && (equals(this.endLinkId, info.endLinkId)) && (equals(this.endPoint, info.endPoint)) && (equals(this.distance, info.distance)) && (equals(this.reason, info.reason)) && (equals(this.trafficStatus, info.trafficStatus));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the base class field, with 0 meaning not yet computed, so a message
    // whose fields hash to 0 (for example all null) is recomputed on every call. Example: with
    // only distance = 2 set, result stays 0 until distance gives 2, then reason and trafficStatus
    // multiply it by 37 twice, giving 2738.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.orderId != null ? this.orderId.hashCode() : 0;
      result = result * 37 + (this.travelId != null ? this.travelId.hashCode() : 0);
      result = result * 37 + (this.orderStage != null ? this.orderStage.hashCode() : 0);
      result = result * 37 + (this.startTime != null ? this.startTime.hashCode() : 0);
      result = result * 37 + (this.startLinkId != null ? this.startLinkId.hashCode() : 0);
      result = result * 37 + (this.startPoint != null ? this.startPoint.hashCode() : 0);
      result = result * 37 + (this.endTime != null ? this.endTime.hashCode() : 0);
      result = result * 37 + (this.endLinkId != null ? this.endLinkId.hashCode() : 0);
      result = result * 37 + (this.endPoint != null ? this.endPoint.hashCode() : 0);
      result = result * 37 + (this.distance != null ? this.distance.hashCode() : 0);
      result = result * 37 + (this.reason != null ? this.reason.hashCode() : 0);
      result = result * 37 + (this.trafficStatus != null ? this.trafficStatus.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  /**
   * Mutable builder: fields can be set directly or through the chained setters, each returning
   * this, and nothing is validated.
   */
  public static final class Builder
    extends Message.Builder<TripJamInfo>
  {
    public Integer distance;
    public DoublePoint endPoint;
    public Long endLinkId;
    public Long endTime;
    public String orderId;
    public Integer orderStage;
    public String reason;
    public Long startTime;
    public DoublePoint startPoint;
    public Long startLinkId;
    public Integer trafficStatus;
    public String travelId;
    
    public Builder() {}
    
    public Builder(TripJamInfo info)
    {
      // super(info) runs before the null check, so a null argument yields an empty builder;
      // otherwise the message's field references are copied into the builder, which can then be
      // edited without changing the message.
      super(info);
      if (info == null) {
        return;
      }
      this.orderId = info.orderId;
      this.travelId = info.travelId;
      this.orderStage = info.orderStage;
      this.startTime = info.startTime;
      this.startLinkId = info.startLinkId;
      this.startPoint = info.startPoint;
      this.endTime = info.endTime;
      this.endLinkId = info.endLinkId;
      this.endPoint = info.endPoint;
      this.distance = info.distance;
      this.reason = info.reason;
      this.trafficStatus = info.trafficStatus;
    }
    
    public Builder distance(Integer distance)
    {
      this.distance = distance;
      return this;
    }
    
    public Builder endLinkId(Long endLinkId)
    {
      this.endLinkId = endLinkId;
      return this;
    }
    
    public Builder endPoint(DoublePoint endPoint)
    {
      this.endPoint = endPoint;
      return this;
    }
    
    public Builder endTime(Long endTime)
    {
      this.endTime = endTime;
      return this;
    }
    
    public Builder orderId(String orderId)
    {
      this.orderId = orderId;
      return this;
    }
    
    public Builder orderStage(Integer orderStage)
    {
      this.orderStage = orderStage;
      return this;
    }
    
    public Builder reason(String reason)
    {
      this.reason = reason;
      return this;
    }
    
    public Builder startLinkId(Long startLinkId)
    {
      this.startLinkId = startLinkId;
      return this;
    }
    
    public Builder startPoint(DoublePoint startPoint)
    {
      this.startPoint = startPoint;
      return this;
    }
    
    public Builder startTime(Long startTime)
    {
      this.startTime = startTime;
      return this;
    }
    
    public Builder trafficStatus(Integer trafficStatus)
    {
      this.trafficStatus = trafficStatus;
      return this;
    }
    
    public Builder travelId(String travelId)
    {
      this.travelId = travelId;
      return this;
    }
    
    @Override
    public TripJamInfo build()
    {
      // Each call makes a new message from the builder's current state, so the builder can be
      // changed and built again.
      return new TripJamInfo(this);
    }
  }
}
