/*
 * Dependency type the component implements; the builder casts to it for the interactor.
 */
package com.lorretro.pubmodule.bird.call

import com.didi.bird.base.QUDependency

interface KFPubPhoneOperationDependency : QUDependency
