/*
 * Adds to the generic component contract a way to supply the collision group used for avoidance.
 */
package com.didi.map.flow.component.curveroute

import com.didi.common.map.model.collision.CollisionGroup
import com.didi.map.flow.component.IComponent

interface ICurveRouteComponent<T> : IComponent<T> {
    //设置避让用的碰撞分组
    fun setCollisionGroup(collisionGroup: CollisionGroup?)
}
