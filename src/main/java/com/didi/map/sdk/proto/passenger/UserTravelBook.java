/*
 * Immutable Wire protobuf message holding a source and destination point, a book type, start and
 * arrival times, a scene type, a passenger id and a city id. It is built either through the
 * eight-argument constructor or through a Builder whose build() passes its fields to that
 * constructor. Equality and the cached hash cover the same eight fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserTravelBook
  extends Message
{
  /**
   * Each default after the first two aliases an earlier one, so all Long defaults are one boxed 0L
   * and DEFAULT_SCENETYPE is DEFAULT_BOOKTYPE's 0. Initializers run top to bottom, so each alias
   * must stay below its source. No constructor applies these defaults.
   */
  public static final Integer DEFAULT_BOOKTYPE = Integer.valueOf(0);
  public static final Long DEFAULT_STARTTIME = Long.valueOf(0L);
  public static final Long DEFAULT_ARRIVALTIME = DEFAULT_STARTTIME;
  public static final Integer DEFAULT_SCENETYPE = DEFAULT_BOOKTYPE;
  public static final Long DEFAULT_PASSENGERID = DEFAULT_ARRIVALTIME;
  public static final Long DEFAULT_CITYID = DEFAULT_PASSENGERID;
  @ProtoField(tag=6, type=Message.Datatype.INT32)
  public final Integer sceneType;
  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public final Integer bookType;
  @ProtoField(tag=1)
  public final DoublePoint srcPoint;
  @ProtoField(tag=8, type=Message.Datatype.INT64)
  public final Long cityId;
  @ProtoField(tag=5, type=Message.Datatype.INT64)
  public final Long arrivalTime;
  @ProtoField(tag=2)
  public final DoublePoint dstPoint;
  @ProtoField(tag=4, type=Message.Datatype.INT64)
  public final Long startTime;
  /**
   * Encoded as UINT64 but held in a signed Long, so ids above Long.MAX_VALUE appear negative in
   * Java.
   */
  @ProtoField(tag=7, type=Message.Datatype.UINT64)
  public final Long passengerId;
  
  /**
   * The fields go through the public constructor first, then setBuilder hands the builder to the
   * Wire base class.
   */
  private UserTravelBook(Builder builder)
  {
    this(builder.srcPoint, builder.dstPoint, builder.bookType, builder.startTime, builder.arrivalTime, builder.sceneType, builder.passengerId, builder.cityId);
    setBuilder(builder);
  }
  
  public UserTravelBook(DoublePoint srcPoint, DoublePoint dstPoint, Integer bookType, Long startTime, Long arrivalTime, Integer sceneType, Long passengerId, Long cityId)
  {
    this.srcPoint = srcPoint;
    this.dstPoint = dstPoint;
    this.bookType = bookType;
    this.startTime = startTime;
    this.arrivalTime = arrivalTime;
    this.sceneType = sceneType;
    this.passengerId = passengerId;
    this.cityId = cityId;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof UserTravelBook)) {
      return false;
    }
    UserTravelBook book = (UserTravelBook)other;
    return (equals(this.srcPoint, book.srcPoint)) && (equals(this.dstPoint, book.dstPoint)) && (equals(this.bookType, book.bookType)) && (equals(this.startTime, book.startTime)) && (equals(this.arrivalTime, book.arrivalTime)) && (equals(this.sceneType, book.sceneType)) && (equals(this.passengerId, book.passengerId)) && (equals(this.cityId, book.cityId));
  }
  
  @Override
  public int hashCode()
  {
    // A computed hash of 0, such as when every field is null, is never cached and is recomputed on
    // each call. Example: with only cityId = 5 set, every earlier step yields 0 and the last gives
    // 0 * 37 + 5 = 5.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.srcPoint != null ? this.srcPoint.hashCode() : 0;
      result = result * 37 + (this.dstPoint != null ? this.dstPoint.hashCode() : 0);
      result = result * 37 + (this.bookType != null ? this.bookType.hashCode() : 0);
      result = result * 37 + (this.startTime != null ? this.startTime.hashCode() : 0);
      result = result * 37 + (this.arrivalTime != null ? this.arrivalTime.hashCode() : 0);
      result = result * 37 + (this.sceneType != null ? this.sceneType.hashCode() : 0);
      result = result * 37 + (this.passengerId != null ? this.passengerId.hashCode() : 0);
      result = result * 37 + (this.cityId != null ? this.cityId.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<UserTravelBook>
  {
    public Integer bookType;
    public Long arrivalTime;
    public Long cityId;
    public DoublePoint dstPoint;
    public Long passengerId;
    public Integer sceneType;
    public DoublePoint srcPoint;
    public Long startTime;
    
    public Builder() {}
    
    public Builder(UserTravelBook book)
    {
      // super(book) runs before the null check, so a null book gives an empty builder; otherwise
      // the builder starts from the message's field references.
      super(book);
      if (book == null) {
        return;
      }
      this.srcPoint = book.srcPoint;
      this.dstPoint = book.dstPoint;
      this.bookType = book.bookType;
      this.startTime = book.startTime;
      this.arrivalTime = book.arrivalTime;
      this.sceneType = book.sceneType;
      this.passengerId = book.passengerId;
      this.cityId = book.cityId;
    }
    
    public Builder arrivalTime(Long arrivalTime)
    {
      this.arrivalTime = arrivalTime;
      return this;
    }
    
    public Builder bookType(Integer bookType)
    {
      this.bookType = bookType;
      return this;
    }
    
    @Override
    public UserTravelBook build()
    {
      // No field is required, so unset fields become null, and each call returns a new message.
      return new UserTravelBook(this);
    }
    
    public Builder cityId(Long cityId)
    {
      this.cityId = cityId;
      return this;
    }
    
    public Builder dstPoint(DoublePoint dstPoint)
    {
      this.dstPoint = dstPoint;
      return this;
    }
    
    public Builder passengerId(Long passengerId)
    {
      this.passengerId = passengerId;
      return this;
    }
    
    public Builder sceneType(Integer sceneType)
    {
      this.sceneType = sceneType;
      return this;
    }
    
    public Builder srcPoint(DoublePoint srcPoint)
    {
      this.srcPoint = srcPoint;
      return this;
    }
    
    public Builder startTime(Long startTime)
    {
      this.startTime = startTime;
      return this;
    }
  }
}
