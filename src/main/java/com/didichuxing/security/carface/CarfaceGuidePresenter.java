/*
 * Guide page presenter for car capture that takes its wording and its animation from the outer
 * strategy's guide result. attachView sets the action text, naming one angle or either end for
 * white-listed users, and then shows the plate-number dialog.
 */
package com.didichuxing.security.carface;

import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.guide.GuideActivity;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;

class CarfaceGuidePresenter extends GuidePresenterImpl {
    public final CarfaceBusinessStrategy outerStrategy;

    public CarfaceGuidePresenter(final CarfaceBusinessStrategy strategy, GuideActivity activity, PageParams pageParams){
        super(activity, pageParams);

        outerStrategy = strategy;
    }

    @Override
    public final void attachView(IGuideView view) {
        super.attachView(view);
        if (!outerStrategy.guideResult.whiteUser) {
            guideView.setActionText("请拍摄" + outerStrategy.guideResult.angle);
        } else {
            guideView.setActionText("请拍摄车头/车尾");
        }
        guideView.showDialog(outerStrategy.guideResult.plateNo, outerStrategy.guideResult.sceneType);
    }

    public final int getGuideRawRes() {
        // Any doubleFlashSwitch other than "0" wins over the scene type; otherwise sceneType "0"
        // picks the normal guide, and any other value, null included, picks the random one.
        if (!outerStrategy.guideResult.doubleFlashSwitch.equals("0")) {
            return R.raw.car_guide_closedoubleflash;
        }
        if ("0".equals(outerStrategy.guideResult.sceneType)) {
            return R.raw.carface_car_guide_normal;
        } else {
            return R.raw.carface_car_guide_random;
        }
    }
}
