/*
 * Interactable contract for the cancel-service page, adding nothing to QUInteractable.
 */
package com.lorretro.djcar.business.cancel.page

import com.didi.bird.base.QUInteractable

interface KFDJCancelServiceInteractable : QUInteractable
