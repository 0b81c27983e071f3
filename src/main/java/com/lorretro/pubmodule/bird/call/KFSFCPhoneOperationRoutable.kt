/*
 * Marker routable contract the router implements; it declares no members.
 */
package com.lorretro.pubmodule.bird.call

import com.didi.bird.base.QURoutable

interface KFSFCPhoneOperationRoutable : QURoutable
