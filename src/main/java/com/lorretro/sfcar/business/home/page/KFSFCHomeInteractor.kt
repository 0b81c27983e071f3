package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.global.IPaddingGetter
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.business.const_.KFSFCPageOmegaName
import com.lorretro.sfcar.business.home.emotionCommunicate.KFSFCHomeCommunicationListener
import com.lorretro.sfcar.business.home.feeds.KFSFCHomeFeedsListener
import com.lorretro.sfcar.business.home.fromtoposition.KFSFCHomePositionListener
import com.lorretro.sfcar.business.home.progressorder.KFSFCHomeProgressOrderListener
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.map.KFSFCMapSceneFactory
import com.lorretro.sfcar.common.map.util.KFSFCMapParamUtils
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetListener
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper

/**
 * 顺风车首页 Interactor: switches the map to the home scene, hands it to the children and keeps
 * the map padding the panel leaves free.
 */
class KFSFCHomeInteractor(
    listener: KFSFCHomeListener? = null,
    presentable: KFSFCHomePresentable? = null,
    dependency: KFSFCHomeDependency? = null
) : QUInteractor<KFSFCHomePresentable, KFSFCHomeRoutable, KFSFCHomeListener, KFSFCHomeDependency>(
    listener, presentable, dependency
),
    KFSFCHomeInteractable,
    QUListener,
    KFSFCHomePresentableListener,
    KFSFCHomePositionListener,
    KFSFCHomeCommunicationListener,
    KFSFCHomeProgressOrderListener,
    KFSFCHomeFeedsListener,
    KFSFCMapResetListener {

    private var homeMapScene: KFSFCMapSceneAdapter? = null

    /**
     * Left, top and right insets are fixed; bottom follows the panel height from
     * setMapBottomPadding.
     */
    private val mapPadding = Padding(KotlinUtils.getDp(20), KotlinUtils.getDp(88), KotlinUtils.getDp(20), 0)

    override fun didBecomeActive() {
        super.didBecomeActive()
        KFSFCOmegaHelper.putGlobalPage(KFSFCPageOmegaName.Home.value)
        if (homeMapScene == null) {
            homeMapScene = KFSFCMapSceneFactory.getHomeMapScene(getPageFragment())
        }
        homeMapScene?.homeMapScene?.switchHomeMapScene(KFSFCMapParamUtils.getPsgHomePageSceneParam().apply {
            paddingGetter = IPaddingGetter { mapPadding }
        })
        router.setPageScene(homeMapScene)
    }

    override fun willResignActive() {
        super.willResignActive()
        KFSFCOmegaHelper.resetGlobalPage()
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    override fun setMapBottomPadding(paddingBottom: Int) {
        mapPadding.bottom = paddingBottom
    }

    override fun getHomePositionPagePadding(): Padding {
        return mapPadding
    }

    override fun getPagePadding(): Padding {
        return mapPadding
    }

    override fun getMapScene(): KFSFCMapSceneAdapter? {
        return homeMapScene
    }
}
