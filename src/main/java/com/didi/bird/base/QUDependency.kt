/*
 * Marker interface with no members, implemented by dependency objects such as QUComponent.
 */
package com.didi.bird.base

interface QUDependency
