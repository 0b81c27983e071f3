/*
 * Interactor contract for the share node that declares no members beyond QUInteractable.
 */
package com.lorretro.pubmodule.bird.share

import com.didi.bird.base.QUInteractable

interface KFSFCShareInteractable : QUInteractable
