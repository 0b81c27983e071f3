/*
 * Creates the map scene objects used across the DJ pages and returns each one through its
 * interface. Every call builds a new instance with no caching, so a caller should keep the object
 * it gets back. The home and in-service scenes receive the fragment as given, even if it is null.
 * The confirm, wait and end scenes take no arguments.
 */
package com.lorretro.djcar.business.common.map

import androidx.fragment.app.Fragment
import com.lorretro.djcar.business.common.map.listener.IKFDJConfirmMapScene
import com.lorretro.djcar.business.common.map.listener.IKFDJEndMapPageScene
import com.lorretro.djcar.business.common.map.listener.IKFDJHomeMapScene
import com.lorretro.djcar.business.common.map.listener.IKFDJInServiceMapScene
import com.lorretro.djcar.business.common.map.listener.IKFDJWaitRspMapScene
import com.lorretro.djcar.business.common.map.mapscene.KFDJConfirmMapScene
import com.lorretro.djcar.business.common.map.mapscene.KFDJEndMapScene
import com.lorretro.djcar.business.common.map.mapscene.KFDJHomeMapScene
import com.lorretro.djcar.business.common.map.mapscene.KFDJInServiceMapScene
import com.lorretro.djcar.business.common.map.mapscene.KFDJWaitRspMapScene

object KFDJMapSceneFactory {
    fun getHomeMapScene(fragment: Fragment?): IKFDJHomeMapScene {
        return KFDJHomeMapScene(fragment)
    }

    fun getInServiceMapScene(fragment: Fragment?): IKFDJInServiceMapScene {
        return KFDJInServiceMapScene(fragment)
    }

    /**
     * No fragment is tied to this scene here; the estimate helper passes its fragment later, when
     * it starts POI selection.
     */
    fun getConfirmMapScene(): IKFDJConfirmMapScene {
        return KFDJConfirmMapScene()
    }

    fun getWaitMapScene(): IKFDJWaitRspMapScene {
        return KFDJWaitRspMapScene()
    }

    fun getEndServiceMapScene(): IKFDJEndMapPageScene {
        return KFDJEndMapScene()
    }
}
