package com.lorretro.djcar.business.inservice.page

import com.didi.bird.base.QUInteractable

/**
 * @description: KFDJInService Page Interactable Interface
 */
interface KFDJInServiceInteractable : QUInteractable
