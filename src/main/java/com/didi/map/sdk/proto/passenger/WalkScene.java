/*
 * Two-value protobuf enum whose getValue returns the wire number: START is 0, END is 1.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

public enum WalkScene
  implements ProtoEnum
{
  START(0),
  END(1);
  
  private final int value;
  
  private WalkScene(int value)
  {
    this.value = value;
  }
  
  @Override
  public int getValue()
  {
    return this.value;
  }
}
