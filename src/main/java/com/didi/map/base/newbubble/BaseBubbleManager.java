/*
 * Keeps one bubble marker per manager on a map, together with the collision group it is placed in.
 * Subclasses create the marker and store it in curMarker. clearBubble removes that marker from the
 * map. getCollisionGroup hands out the group, creating a default one from the map on first use
 * unless one was set.
 */
package com.didi.map.base.newbubble;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;

/**
 * 1. 管理气泡的显示
 */
@Keep
public abstract class BaseBubbleManager {

  @NonNull
  protected final DidiMap didiMap;

  @NonNull
  protected final Context context;

  @Nullable
  protected CollisionGroup collisionGroup;

  /**
   * Null whenever no bubble is on the map; isBubbleExist reads only this field.
   */
  @Nullable
  protected CollisionMarker curMarker;

  public BaseBubbleManager(@NonNull final Context context, @NonNull DidiMap didiMap) {
    this.context = context;
    this.didiMap = didiMap;
  }

  /**
   * 清除气泡
   */
  public void clearBubble() {
    if (curMarker != null) {
      curMarker.remove();
      curMarker = null;
    }
  }

  /**
   * 气泡所在的碰撞组，如果之前通过 {@link #setCollisionGroup(CollisionGroup)} 设置过，则取设定的，没设定则使用默认的
   *
   * @return 非空碰撞组
   */
  @NonNull
  public CollisionGroup getCollisionGroup() {
    // Created lazily, so passing null to setCollisionGroup makes the next call build a fresh
    // default group with the default collision engine.
    if (collisionGroup == null) {
      CollisionGroupOption option = new CollisionGroupOption();
      option.setUseDefaultCollisionEngine(true);
      collisionGroup = didiMap.addCollisionGroup(option);
    }
    return collisionGroup;
  }

  /**
   * 气泡是否已经存在了
   *
   * @return true 已经创建过气泡
   */
  public boolean isBubbleExist() {
    return curMarker != null;
  }

  /**
   * 设定气泡所在的碰撞组
   *
   * @param collisionGroup 气泡所在的碰撞组，可以传 null 使用默认的
   */
  public void setCollisionGroup(@Nullable CollisionGroup collisionGroup) {
    this.collisionGroup = collisionGroup;
  }

}
