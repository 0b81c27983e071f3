/*
 * A dependency object that keeps a reference to its parent dependency.
 */
package com.didi.bird.base

abstract class QUComponent(
    val parentDep: QUDependency
) : QUDependency
