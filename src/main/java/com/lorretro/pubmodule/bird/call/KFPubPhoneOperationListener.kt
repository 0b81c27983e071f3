/*
 * Listener type the builder casts its incoming listener to for the interactor.
 */
package com.lorretro.pubmodule.bird.call

import com.didi.bird.base.QUListener

interface KFPubPhoneOperationListener : QUListener
